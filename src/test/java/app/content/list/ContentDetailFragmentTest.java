package app.content.list;

import static app.chat.ui.FeedTesting.layOut;
import static app.chat.ui.FeedTesting.openHomeFeed;
import static app.chat.ui.FeedTesting.seed;
import static com.cybenex.app.AppTesting.idleUntil;
import static com.cybenex.app.AppTesting.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.IdRes;
import app.UrlOpener;
import app.chat.ui.FeedFragment;
import app.dashboard.adapters.UnifiedFeedAdapter;
import app.engagement.dialogs.FlagDialog;
import app.engagement.dialogs.ShareDialog;

import com.cybenex.dashboard.newmodels.UnifiedFeed;
import com.cybenex.dashboard.newmodels.apppermissionmodels.AppPermissions;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.RestStandIn;

/**
 * The content detail, from the program's start: Ann logs in, taps the event "Summer party" in the home
 * feed and sees it (GET content/{id}) with its body, attachment, date, place and attendees; she likes it, opens its
 * comments, answers yes, adds it to her calendar, shares it through both rows of the share dialog, opens a link of
 * its body and flags it (a second flag is refused). When the server can't be reached her like goes back and her
 * answer stays; without the calendar permission the event is not added.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentDetailFragmentTest {

    public static final String PERMISSIONS = "{\"feed\": {\"isEnabled\": true}}";

    /**
     * The event the detail loads. rsvpCount 3 becomes "3 attendees", rsvpStatus 2 is the answer
     * the offline test expects to remain, likeCount 1 rises to 2 after a like, and the
     * description's link is the one the link check opens.
     */
    public static final String EVENT = "{\"id\": 201, \"type\": 2, \"title\": \"Summer party\","
            + " \"description\": \"<p>Join us at <a href=\\\"http://example.com/party\\\">the venue</a></p>\","
            + " \"startedOn\": \"2026-07-01T17:00:00.000Z\", \"endedOn\": \"2026-07-01T20:00:00.000Z\", \"where\": \"Main hall\","
            + " \"canRsvp\": true, \"showRsvp\": true, \"rsvpCount\": 3, \"rsvpStatus\": 2,"
            + " \"createdBy\": {\"id\": 8, \"firstName\": \"Bob\", \"lastName\": \"Ray\"},"
            + " \"attachments\": [{\"id\": 1, \"fileName\": \"agenda.pdf\", \"fileUrl\": \"http://127.0.0.1:9/agenda.pdf\"}],"
            + " \"likeCount\": 1, \"liked\": false, \"likedUsers\": [{\"id\": 8, \"firstName\": \"Bob\", \"lastName\": \"Ray\"}],"
            + " \"commentCount\": 2, \"canShareExternally\": true,"
            + " \"permissions\": {\"canLike\": true, \"canComment\": true, \"canViewComment\": true, \"canViewAll\": true, \"canFlag\": true}}";

    public RestStandIn server;

    @After
    public void tearDown() {
        // Only IllegalStateException is caught, so any other failure while stopping still fails
        // the test.
        try {
            server.stop();
        } catch (IllegalStateException alreadyStopped) {
            // the test stopped it to cut the app off
        }
    }

    /** A calendar provider with one calendar that keeps the events written to it. */
    public static class FakeCalendar extends ContentProvider {
        /**
         * Static, so the tests can read what the provider stored. openEvent clears it so that rows
         * from an earlier test never count.
         */
        public static final List<ContentValues> events = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query, whatever its selection, answers the same single row: one primary
            // calendar with id 4, which gives the app a calendar to write to.
            MatrixCursor cursor = new MatrixCursor(new String[]{CalendarContract.Calendars._ID, CalendarContract.Calendars.IS_PRIMARY});
            cursor.addRow(new Object[]{4L, 1});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Stores the values as given and returns a URI ending in the new row count, for
            // example /1 for the first event, so a caller that parses the id gets a number.
            events.add(values);
            return Uri.withAppendedPath(uri, String.valueOf(events.size()));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates change nothing and report zero rows.
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes change nothing and report zero rows.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /** Logs Ann in, taps the event's card in the home feed and returns the detail once it has loaded. */
    public ContentDetailFragment openEvent() throws Exception {
        // The list is cleared before registering, and the provider takes the calendar authority so
        // that the app's content resolver reaches it.
        FakeCalendar.events.clear();
        Robolectric.setupContentProvider(FakeCalendar.class, CalendarContract.AUTHORITY);
        // The single feed entry has containerType 0, which the loop below looks for. The rsvp
        // collection starts with one answer of status 2 from user 7.
        server = startServer(seed("[{\"feedType\": 0, \"containerType\": 0, \"content\": {\"id\": 201, \"title\": \"Summer party\", \"type\": 2}}]",
                "\"content\": [" + EVENT + "],"
                        + " \"content/action/201/like\": [{\"id\": 8, \"firstName\": \"Bob\", \"lastName\": \"Ray\"}],"
                        + " \"content/event/201/rsvp\": [{\"id\": 1, \"status\": 2, \"user\": {\"id\": 7, \"firstName\": \"Ann\", \"lastName\": \"Lee\"}}],"
                        + " \"user/apppermission\": " + PERMISSIONS));
        FeedFragment feed = openHomeFeed(server);
        // Set directly so UrlOpener holds the same permissions the server serves, ready for the
        // link check later.
        UrlOpener.appPermissions = new Gson().fromJson(PERMISSIONS, AppPermissions.class);
        layOut(feed.rvFeed);
        // Keeps the last position whose item has containerType 0, skipping null items. If nothing
        // matches, position stays -1.
        int position = -1;
        for (int i = 0; i < feed.feedItems.size(); i++) {
            UnifiedFeed item = feed.feedItems.get(i);
            if (item != null && item.getContainerType() == 0) {
                position = i;
            }
        }
        ((UnifiedFeedAdapter.ContentViewHolder) feed.rvFeed.findViewHolderForAdapterPosition(position)).contentView.performClick();
        FragmentActivity activity = feed.getActivity();
        // Both conditions are needed, because the fragment can be attached before its content has
        // loaded.
        idleUntil("the event's detail", () -> find(activity, ContentDetailFragment.class) != null
                && find(activity, ContentDetailFragment.class).content != null);
        ContentDetailFragment detail = find(activity, ContentDetailFragment.class);
        // Lays out the detail's root view so the views it holds are measured before the tests
        // click or read them.
        layOut(detail.view);
        return detail;
    }

    /**
     * Returns the first fragment of the given type among the activity's top-level support
     * fragments, or null if there is none. Child fragments are not searched.
     */
    public static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** Presses the positive button of the alert the app shows last. */
    public static void confirmLastAlert() {
        // Keeps the last AlertDialog in shown order that is still showing, so an older alert
        // already dismissed is skipped. It asserts that one exists, presses its positive button
        // and idles so the work of that click runs.
        AlertDialog alert = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                alert = (AlertDialog) dialog;
            }
        }
        assertNotNull(alert);
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Picks the flag item of the detail's toolbar menu, as a tap on it does. */
    public static void pickFlag(ContentDetailFragment detail) {
        // Sends the item through the activity as the options panel would, so the fragment's own
        // menu handling runs.
        detail.getActivity().onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, detail.aboutMenuItem);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void anEventFromTheFeedShowsItsBodyAndCanBeLikedAnsweredAndAddedToTheCalendar() throws Exception {
        ContentDetailFragment detail = openEvent();

        assertTrue(server.requests.contains("GET app/content/201"));
        assertEquals("Summer party", detail.titleView.getText().toString());
        assertEquals("Bob Ray", detail.userNameView.getText().toString());
        // The web view received its HTML as Base64 data, so it is decoded before the body text is
        // searched.
        String html = new String(Base64.decode(shadowOf(detail.webView).getLastLoadData().data, Base64.DEFAULT), "UTF-8");
        assertTrue(html.contains("Join us at"));
        assertEquals(1, detail.rvAttachment.getAdapter().getItemCount());
        assertEquals("Main hall", detail.eventAddressView.getText().toString());
        // Only the year is checked, so the assertion holds whatever time zone or date format the
        // device uses.
        assertTrue(detail.eventDateView.getText().toString().contains("2026"));
        assertEquals("3 attendees", detail.attendeesView.getText().toString());

        // Liking posts the like action. Once loading ends, the count goes from 1 to 2 and the
        // liked drawable is shown.
        detail.rlLike.performClick();
        idleUntil("the like", () -> detail.content.isLiked() && !detail.content.isLoading());
        assertTrue(server.requests.contains("POST app/content/action/201/like"));
        assertEquals(2, detail.content.getLikeCount());
        assertEquals(detail.likedDrawable, detail.likeIcon.getDrawable());

        detail.rlComment.performClick();
        // The comment row starts the comments activity for id 201 in comment mode.
        Intent comments = shadowOf(detail.getActivity()).getNextStartedActivity();
        assertEquals("com.cybenex.content.activities.CommentsAndLikesActivity", comments.getComponent().getClassName());
        assertEquals(201, comments.getExtras().getInt("extra_id"));
        assertTrue(comments.getExtras().getBoolean("extra_is_for_comment"));

        // Pressing yes changes the action status from the seeded 2 to 1, and afterwards only the
        // yes button has a background.
        detail.yesButton.performClick();
        idleUntil("the answer", () -> detail.content.getActionStatus() == 1);
        // The single stored answer now has status 1.
        assertEquals(1, server.collection("content/event/201/rsvp").get(0).get("status").getAsInt());
        // kept with Ann, in place of her earlier answer
        assertEquals(1, server.collection("content/event/201/rsvp").size());
        assertEquals(7, server.collection("content/event/201/rsvp").get(0).getAsJsonObject("user").get("id").getAsInt());
        assertNotNull(detail.yesButton.getBackground());
        assertNull(detail.maybeButton.getBackground());

        // With both calendar permissions granted, the click asks for confirmation. Confirming
        // writes one event with the title, place and start time taken from EVENT.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        detail.calendarIcon.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        confirmLastAlert();
        assertEquals(1, FakeCalendar.events.size());
        assertEquals("Summer party", FakeCalendar.events.get(0).getAsString(CalendarContract.Events.TITLE));
        assertEquals("Main hall", FakeCalendar.events.get(0).getAsString(CalendarContract.Events.EVENT_LOCATION));
        // The start is compared in epoch milliseconds from the same UTC instant EVENT carries, so
        // any zone shift in the app's conversion would fail here.
        assertEquals(Long.valueOf(java.time.Instant.parse("2026-07-01T17:00:00Z").toEpochMilli()),
                FakeCalendar.events.get(0).getAsLong(CalendarContract.Events.DTSTART));
        assertEquals("The event was added to your calendar", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theEventIsSharedFromBothRowsItsLinksOpenAndItCanBeFlaggedOnce() throws Exception {
        ContentDetailFragment detail = openEvent();

        // Both share rows are reached from the same share button. Each must end in a chooser whose
        // inner send intent carries the server's share link for id 201.
        for (int row : new int[]{IdRes.rlInternalShare, IdRes.rlExternalShare}) {
            detail.internalShareLayout.performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            ShareDialog dialog = find(detail.getActivity(), ShareDialog.class);
            dialog.view.findViewById(row).performClick();
            Intent[] chooser = new Intent[1];
            // getNextStartedActivity removes the intent from the queue, so the one-element array
            // keeps the intent the lambda polled.
            idleUntil("the share sheet", () -> (chooser[0] = shadowOf(detail.getActivity()).getNextStartedActivity()) != null);
            assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
            Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(server.baseUrl() + "/share/201", share.getStringExtra(Intent.EXTRA_TEXT));
        }
        // Each row posts one share action, two in all, and the external row also reloads the
        // content, which gives a second GET.
        assertEquals(2, server.requests.stream().filter("POST app/content/action/201/share"::equals).count());
        idleUntil("the reload after the external share", () -> server.requests.stream().filter("GET app/content/201"::equals).count() == 2);

        WebViewClient client = shadowOf(detail.webView).getWebViewClient();
        // Calling the client directly plays the role of a tap on the link. A true result means the
        // app handles the link itself: it starts a chooser around a view intent and records the
        // click as user activity.
        assertTrue(client.shouldOverrideUrlLoading(detail.webView, "http://example.com/party"));
        Intent link = shadowOf(detail.getActivity()).getNextStartedActivity();
        Intent view = link.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.com/party", view.getDataString());
        idleUntil("the link click tracked", () -> server.requests.contains("POST app/user/activity"));

        // EVENT grants canFlag, and the flag item is visible.
        assertTrue(detail.aboutMenuItem.isVisible());
        pickFlag(detail);
        FlagDialog flag = find(detail.getActivity(), FlagDialog.class);
        flag.commentInput.setText("Not for everyone");
        flag.sendButton.performClick();
        idleUntil("the flag", () -> detail.content.isFlagged());
        // A content flag is stored under flag/201 with type 0 and the typed reason.
        assertEquals(0, server.collection("flag/201").get(0).get("type").getAsInt());
        assertEquals("Not for everyone", server.collection("flag/201").get(0).get("comment").getAsString());

        // The second flag attempt is refused on the device with a toast, so the server still saw
        // only one flag post.
        pickFlag(detail);
        assertEquals("You have already flagged this content", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.requests.stream().filter("POST app/flag/201"::equals).count());
    }

    @Test
    public void withoutTheServerTheLikeGoesBackAndTheAnswerStaysAndWithoutPermissionNoEventIsAdded() throws Exception {
        ContentDetailFragment detail = openEvent();
        // From here on every request fails, which is why tearDown catches a second stop.
        server.stop();

        detail.rlLike.performClick();
        // The icon turns liked at once, before the request answers. When the request fails, the
        // like, the count and the icon all go back.
        assertEquals(detail.likedDrawable, detail.likeIcon.getDrawable());
        idleUntil("the like to go back", () -> !detail.content.isLoading());
        assertFalse(detail.content.isLiked());
        assertEquals(1, detail.content.getLikeCount());
        assertEquals(detail.likeDrawable, detail.likeIcon.getDrawable());

        detail.yesButton.performClick();
        // Waits for the load state that ends the spinner, then checks that the answer is still the
        // seeded 2.
        idleUntil("the answer to fail", () -> detail.viewModel.getUiState().getValue() == app.api.LoadState.CIRCULAR_LOADING_COMPLETED);
        assertEquals(2, detail.content.getActionStatus());

        // With the permissions denied, confirming the alert makes the app request them instead,
        // and no row reaches FakeCalendar.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        detail.calendarIcon.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        confirmLastAlert();
        // the fragment's request code travels in the low 16 bits of the activity's
        assertEquals(3, shadowOf(detail.getActivity()).getLastRequestedPermission().requestCode & 0xffff);
        assertEquals(0, FakeCalendar.events.size());
    }
}
