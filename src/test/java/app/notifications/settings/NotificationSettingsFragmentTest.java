/*
 * Opens the notification settings from the last bottom tab of a logged-in dashboard and checks the
 * settings against the seeded permissions object. The coach-mark prefs are set first so that no
 * overlay stands over the tab and the settings link. The online test flips one switch and reads
 * back what the server stored. The offline test removes the active network and checks that a
 * change is reverted with the check-internet toast and that nothing is posted.
 */
package app.notifications.settings;

import static com.cybenex.app.AppTesting.idleUntil;
import static com.cybenex.app.AppTesting.logIn;
import static com.cybenex.app.AppTesting.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.fragment.app.Fragment;

import app.IdRes;
import app.R;
import app.chat.ui.NotificationsFragment;
import app.prefs.JalleRelPrefs;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.RestStandIn;

/**
 * The notification settings, from the notifications tab: the twelve switches show the user's permissions, a
 * change is sent, and offline the change is set back with the app's message.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsFragmentTest {

    /**
     * Twelve permission flags with both values in use. This lets each asserted switch be told
     * apart from its neighbours, and it shows whether a POST carries the flags that did not
     * change.
     */
    public static final String SEED = "{\"hubs\": [{\"key\": \"acme\", \"company\": \"Acme\", \"tenant\": \"acme\"}],"
            + " \"users\": [{\"id\": 7, \"email\": \"ann@acme.test\", \"firstName\": \"Ann\", \"lastName\": \"Lee\", \"langCode\": \"en\"}],"
            + " \"data\": {\"menu\": [], \"notification\": [{\"id\": 14, \"message\": \"Welcome to Acme\", \"sentOn\": \"2026-01-04T08:00:00Z\"}],"
            + " \"user/notification-permission\": {\"permissions\": {\"receivePushFlag\": true, \"receivePushContentComments\": true,"
            + " \"receivePushContentCommentsAfterYou\": false, \"receivePushContentLikes\": true, \"receivePushContentLikesAfterYou\": false,"
            + " \"receivePushSocialComments\": true, \"receivePushSocialCommentsAfterYou\": true, \"receivePushSocialLikes\": false,"
            + " \"receivePushSocialLikesAfterYou\": false, \"receivePushIM\": true, \"receiveEmailFlag\": false, \"receiveEmailAutomated\": true}}}}";

    public RestStandIn server;

    @Before
    public void setUp() throws Exception {
        server = startServer(SEED);
        // the coach marks over the dashboard's menus and the settings link were seen before
        JalleRelPrefs.saveBooleanPref(RuntimeEnvironment.getApplication(), "overlay_menu_menus", true);
        JalleRelPrefs.saveBooleanPref(RuntimeEnvironment.getApplication(), "overlay_notification_config", true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls every fragment for a visible instance of the type; when several match, the last one in
     * the manager's list wins. found[0] is never cleared, so once set, later polls still succeed.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T shown(DashboardActivity dashboard, Class<T> type) throws InterruptedException {
        Object[] found = new Object[1];
        idleUntil(type.getSimpleName(), () -> {
            for (Fragment fragment : dashboard.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.isVisible()) {
                    found[0] = fragment;
                }
            }
            return found[0] != null;
        });
        // The unchecked cast holds because only fragments that passed isInstance are stored.
        return (T) found[0];
    }

    /** Logs Ann in, opens the notifications tab and its settings. */
    public NotificationSettingsFragment openSettings() throws Exception {
        Intent intent = logIn(server, "ann@acme.test");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
        AHBottomNavigation tabs = dashboard.findViewById(IdRes.bottom_navigation);
        // The last position of the bottom navigation is clicked as the notifications tab.
        tabs.getViewAtPosition(tabs.getItemsCount() - 1).performClick();
        NotificationsFragment notifications = shown(dashboard, NotificationsFragment.class);
        // The toolbar's settings item only exists once its menu is inflated, so the action is
        // performed only after it appears.
        idleUntil("the settings link", () -> notifications.toolbar.getMenu().findItem(IdRes.action_settings) != null);
        notifications.toolbar.getMenu().performIdentifierAction(IdRes.action_settings, 0);
        NotificationSettingsFragment settings = shown(dashboard, NotificationSettingsFragment.class);
        // Returns only after the fragment reports the permissions loaded, so the switches already
        // reflect the seed when the tests read them.
        idleUntil("the permissions", settings::isLoaded);
        return settings;
    }

    /**
     * Reads, under the server's lock, the permissions object that the server holds for this path.
     * After a POST this is whatever the app sent.
     */
    public JsonObject sentPermissions() {
        synchronized (server) {
            return server.objects.get("user/notification-permission").getAsJsonObject().getAsJsonObject("permissions");
        }
    }

    @Test
    public void theSwitchesShowThePermissionsAndAChangeIsSent() throws Exception {
        NotificationSettingsFragment settings = openSettings();
        // Each switch mirrors one seed flag. For example, socialLikesSwitch is unchecked because
        // receivePushSocialLikes is false.
        assertTrue(settings.generalNotificationSwitch.isChecked());
        assertFalse(settings.contentCommentsAfterYouSwitch.isChecked());
        assertTrue(settings.socialCommentsAfterYouSwitch.isChecked());
        assertFalse(settings.socialLikesSwitch.isChecked());
        assertTrue(settings.instantMessagingSwitch.isChecked());
        assertFalse(settings.emailSwitch.isChecked());
        assertTrue(settings.emailDigestsSwitch.isChecked());

        // Checking the switch sends the change at once, with no save step.
        settings.socialLikesSwitch.setChecked(true);
        idleUntil("the change to be sent", () -> server.requests.contains("POST app/user/notification-permission"));
        idleUntil("the change to be saved", () -> sentPermissions().get("receivePushSocialLikes").getAsBoolean());
        // Flags that were not touched still arrive as true, so the POST carries the whole
        // permissions object and not just the changed flag.
        assertTrue(sentPermissions().get("receivePushFlag").getAsBoolean());
        assertTrue(sentPermissions().get("receiveEmailAutomated").getAsBoolean());
    }

    @Test
    public void offlineTheChangeIsSetBackWithTheAppsMessage() throws Exception {
        NotificationSettingsFragment settings = openSettings();
        ConnectivityManager connectivity = (ConnectivityManager) settings.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the fragment treats itself as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        // The switch is set back to unchecked, the permissions model keeps false, a neighbouring
        // switch keeps its state, and the check-internet toast is shown.
        settings.contentCommentsAfterYouSwitch.setChecked(true);
        assertFalse(settings.contentCommentsAfterYouSwitch.isChecked());
        assertFalse(settings.permissions.getReceivePushContentCommentsAfterYou());
        assertTrue(settings.socialCommentsAfterYouSwitch.isChecked());
        assertEquals(settings.getString(R.string.check_internet), ShadowToast.getTextOfLatestToast());

        // The email switch keeps its new state offline. No POST is made for either change.
        settings.emailSwitch.setChecked(true);
        assertTrue(settings.emailSwitch.isChecked());
        assertFalse(server.requests.contains("POST app/user/notification-permission"));
    }
}
