/*
 * Shows the notifications prompt on the tab the checks pick, after the fallback listener's delay.
 * Position 3 wins over 2 when both hold type 4, and 4 is the default. If the saved key is already
 * recorded, the prompt is skipped and onDismiss is called straight away. Nothing happens once
 * OverlayMenu.cancelled is set.
 */
package app.overlay;

import android.graphics.Color;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import app.DimenIds;
import app.StringIds;
import app.ui.overlay.target.prompt.TapPrompt;

import com.cybenex.dashboard.customviews.DashboardTabItem;

/**
 * Shows the notification prompt on the tab whose item type is 4.
 */
public class OverlayFallbackMenuTask implements Runnable {

    public final OverlayFallbackMenuListener menuListener;

    public OverlayFallbackMenuTask(OverlayFallbackMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void run() {
        if (!OverlayMenu.cancelled) {
            int position;

            // getItem is checked for null before typeAt reads the same index, so a bar with fewer
            // tabs falls through to the next test. For example, with four tabs where index 2 has
            // type 4 and index 3 another type, position becomes 2.
            if (menuListener.bottomNavigation.getItem(3) != null &&
                    DashboardTabItem.typeAt(menuListener.bottomNavigation, 3) == 4) {

                position = 3;
            } else if (menuListener.bottomNavigation.getItem(2) != null &&
                    DashboardTabItem.typeAt(menuListener.bottomNavigation, 2) == 4) {

                position = 2;
            } else {
                // The default index 4 is used without the null or type check made for the other
                // two.
                position = 4;
            }

            TapPrompt.Builder builder = new TapPrompt.Builder(menuListener.activity)
                    .setTarget(menuListener.bottomNavigation.getViewAtPosition(position))
                    .setPrimaryColor(Color.parseColor(menuListener.primaryColor))
                    .setAccentColor(Color.parseColor(menuListener.accentColor))
                    .setSecondaryAccentColor(Color.parseColor(menuListener.accentColor))
                    .setPadding(DimenIds.overlay_paddingSmall)
                    .setTitle(menuListener.activity.getResources().getString(StringIds.overlay_notifications))
                    .setMessage(menuListener.activity.getResources().getString(StringIds.overlay_notifications_msg))
                    .setInterpolator(new FastOutSlowInInterpolator())
                    .setStateListener(new OverlayNotifyDismissListener(this));
            // Shares its key with the other notification steps, so this prompt is skipped if any
            // of them already showed one.
            if (!OverlayMenu.wasShown(menuListener.activity, "overlay_menu_notification")) {
                menuListener.overlays.add(builder.show());
                OverlayMenu.markShown(menuListener.activity, "overlay_menu_notification");
            } else {
                menuListener.listener.onDismiss();
            }
        }
    }
}
