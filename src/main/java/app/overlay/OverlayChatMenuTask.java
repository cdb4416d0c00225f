/*
 * Builds and shows one prompt anchored on the tab at index 2, choosing its content from checks
 * made in order: chat when chat is enabled and the tab's type is 2, recognition when recognition
 * is enabled and the type is 3, otherwise notifications. Each prompt appears at most once per
 * saved key, and a shown prompt is added to the shared overlays list. A prompt already seen is
 * skipped, and the walkthrough continues either through the next state listener or through the
 * callback's onDismiss. Nothing runs once OverlayMenu.cancelled is set.
 */
package app.overlay;

import android.graphics.Color;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import app.DimenIds;
import app.StringIds;
import app.UrlOpener;
import app.ui.overlay.target.prompt.TapPrompt;

import com.cybenex.dashboard.customviews.DashboardTabItem;

/**
 * Shows the prompt for the third tab: chat, recognition or notifications.
 */
public class OverlayChatMenuTask implements Runnable {
    /**
     * Source of every value the prompts use; run() reads these fields each time it runs.
     */
    public final OverlayChatMenuListener menuListener;

    public OverlayChatMenuTask(OverlayChatMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void run() {
        // The flag is read when the delayed task runs, not when it was posted, so a cancel during
        // the 100 ms delay stops the prompt from appearing.
        if (!OverlayMenu.cancelled) {
            // Both conditions must hold; with chat enabled but another type at index 2, control
            // falls to the recognition test and then to notifications.
            if (UrlOpener.isChatEnabled(menuListener.activity) && DashboardTabItem.typeAt(menuListener.bottomNavigation, 2) == 2) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so both colour strings must be valid colours; the accent string fills both
                // accent slots.
                TapPrompt.Builder builder = new TapPrompt.Builder(menuListener.activity)
                        .setTarget(menuListener.bottomNavigation.getViewAtPosition(2))
                        .setPrimaryColor(Color.parseColor(menuListener.primaryColor))
                        .setAccentColor(Color.parseColor(menuListener.accentColor))
                        .setSecondaryAccentColor(Color.parseColor(menuListener.accentColor))
                        .setPadding(DimenIds.overlay_paddingSmall)
                        .setTitle(menuListener.activity.getResources().getString(StringIds.messages))
                        .setEmphasized(true)
                        .setMessage(menuListener.activity.getResources().getString(StringIds.overlay_action_menu_msg))
                        .setInterpolator(new FastOutSlowInInterpolator())
                        .setStateListener(OverlayMenu.createChatListener(menuListener.activity, menuListener.bottomNavigation, menuListener.primaryColor, menuListener.accentColor, menuListener.overlays, menuListener.listener));
                // The key is recorded only after show() returns, and the returned prompt is kept
                // in the overlays list shared along the chain.
                if (!OverlayMenu.wasShown(menuListener.activity, "overlay_menu_chat")) {
                    menuListener.overlays.add(builder.show());
                    OverlayMenu.markShown(menuListener.activity, "overlay_menu_chat");
                } else if (builder.getStateListener() != null) {
                    builder.getStateListener().onStateChanged(null, 8);
                }
            } else if (UrlOpener.isRecognitionEnabled(menuListener.activity) && DashboardTabItem.typeAt(menuListener.bottomNavigation, 2) == 3) {
                TapPrompt.Builder builder = new TapPrompt.Builder(menuListener.activity)
                        .setTarget(menuListener.bottomNavigation.getViewAtPosition(2))
                        .setPrimaryColor(Color.parseColor(menuListener.primaryColor))
                        .setAccentColor(Color.parseColor(menuListener.accentColor))
                        .setSecondaryAccentColor(Color.parseColor(menuListener.accentColor))
                        .setPadding(DimenIds.overlay_paddingSmall)
                        .setTitle(menuListener.activity.getResources().getString(StringIds.overlay_recognition))
                        .setMessage(menuListener.activity.getResources().getString(StringIds.overlay_recognition_msg))
                        .setInterpolator(new FastOutSlowInInterpolator())
                        .setStateListener(OverlayMenu.createRecognitionListener(menuListener.activity, menuListener.bottomNavigation, menuListener.primaryColor, menuListener.accentColor, menuListener.overlays, menuListener.listener));
                // Same once-only rule as the chat step, under its own key.
                if (!OverlayMenu.wasShown(menuListener.activity, "overlay_menu_recognition")) {
                    menuListener.overlays.add(builder.show());
                    OverlayMenu.markShown(menuListener.activity, "overlay_menu_recognition");
                } else if (builder.getStateListener() != null) {
                    builder.getStateListener().onStateChanged(null, 8);
                }
            } else {
                // Used for every other case, including chat and recognition both disabled. Its key
                // is shared with the other notification steps, so a notification prompt seen in
                // any of them is not shown here again.
                TapPrompt.Builder builder = new TapPrompt.Builder(menuListener.activity)
                        .setTarget(menuListener.bottomNavigation.getViewAtPosition(2))
                        .setPrimaryColor(Color.parseColor(menuListener.primaryColor))
                        .setAccentColor(Color.parseColor(menuListener.accentColor))
                        .setSecondaryAccentColor(Color.parseColor(menuListener.accentColor))
                        .setPadding(DimenIds.overlay_paddingSmall)
                        .setTitle(menuListener.activity.getResources().getString(StringIds.overlay_notifications))
                        .setMessage(menuListener.activity.getResources().getString(StringIds.overlay_notifications_msg))
                        .setInterpolator(new FastOutSlowInInterpolator())
                        .setStateListener(new OverlayDismissAdapter(this));
                if (!OverlayMenu.wasShown(menuListener.activity, "overlay_menu_notification")) {
                    menuListener.overlays.add(builder.show());
                    OverlayMenu.markShown(menuListener.activity, "overlay_menu_notification");
                } else {
                    // With the notification prompt skipped, the callback's onDismiss is called
                    // directly here.
                    menuListener.listener.onDismiss();
                }
            }
        }
    }
}
