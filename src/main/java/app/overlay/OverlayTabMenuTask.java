/*
 * Builds and shows one prompt anchored on the tab at index 3: recognition when it is enabled and
 * that tab's type is 3, otherwise notifications. Each prompt appears at most once per saved key,
 * and a shown prompt is added to the shared overlays list. When the recognition prompt was already
 * seen, the callback's onDismiss runs first, then the next listener is called with no prompt and
 * state 8. Nothing runs once OverlayMenu.cancelled is set.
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
 * Shows the prompt for the fourth tab: recognition or notifications.
 */
public class OverlayTabMenuTask implements Runnable {
    public final OverlayTabMenuListener menuListener;

    public OverlayTabMenuTask(OverlayTabMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void run() {
        // Read at run time, so a cancel during the 100 ms delay suppresses this step.
        if (!OverlayMenu.cancelled) {

            // With recognition disabled, or any other type at index 3, the notification branch is
            // used.
            if (UrlOpener.isRecognitionEnabled(menuListener.activity) && DashboardTabItem.typeAt(menuListener.bottomNavigation, 3) == 3) {
                TapPrompt.Builder builder = new TapPrompt.Builder(menuListener.activity)
                        .setTarget(menuListener.bottomNavigation.getViewAtPosition(3))
                        .setPrimaryColor(Color.parseColor(menuListener.primaryColor))
                        .setAccentColor(Color.parseColor(menuListener.accentColor))
                        .setSecondaryAccentColor(Color.parseColor(menuListener.accentColor))
                        .setPadding(DimenIds.overlay_paddingSmall)
                        .setTitle(menuListener.activity.getResources().getString(StringIds.overlay_recognition))
                        .setMessage(menuListener.activity.getResources().getString(StringIds.overlay_recognition_msg))
                        .setInterpolator(new FastOutSlowInInterpolator())
                        .setStateListener(OverlayMenu.createRecognitionListener(menuListener.activity, menuListener.bottomNavigation, menuListener.primaryColor, menuListener.accentColor, menuListener.overlays, menuListener.listener));
                if (!OverlayMenu.wasShown(menuListener.activity, "overlay_menu_recognition")) {
                    menuListener.overlays.add(builder.show());
                    OverlayMenu.markShown(menuListener.activity, "overlay_menu_recognition");
                } else {
                    // On this path onDismiss runs first, and the recognition listener is then
                    // called with state 8, so both happen.
                    menuListener.listener.onDismiss();
                    if (builder.getStateListener() != null) {
                        builder.getStateListener().onStateChanged(null, 8);
                    }
                }
            } else {
                TapPrompt.Builder builder = new TapPrompt.Builder(menuListener.activity)
                        .setTarget(menuListener.bottomNavigation.getViewAtPosition(3))
                        .setPrimaryColor(Color.parseColor(menuListener.primaryColor))
                        .setAccentColor(Color.parseColor(menuListener.accentColor))
                        .setSecondaryAccentColor(Color.parseColor(menuListener.accentColor))
                        .setPadding(DimenIds.overlay_paddingSmall)
                        .setTitle(menuListener.activity.getResources().getString(StringIds.overlay_notifications))
                        .setMessage(menuListener.activity.getResources().getString(StringIds.overlay_notifications_msg))
                        .setInterpolator(new FastOutSlowInInterpolator())
                        .setStateListener(new OverlayDismissListener(this));
                // The notification key is shared with the chat and fallback steps, so a
                // notification prompt seen there is skipped here and onDismiss is called directly.
                if (!OverlayMenu.wasShown(menuListener.activity, "overlay_menu_notification")) {
                    menuListener.overlays.add(builder.show());
                    OverlayMenu.markShown(menuListener.activity, "overlay_menu_notification");
                } else {
                    menuListener.listener.onDismiss();
                }
            }
        }
    }
}
