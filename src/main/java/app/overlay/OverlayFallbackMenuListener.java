/*
 * Hands the walkthrough on to the fallback notification step. On state 9, 3 or 8 it closes the
 * watched prompt and posts an OverlayFallbackMenuTask built from this object, which reads these
 * fields when it runs.
 */
package app.overlay;

import android.app.Activity;
import android.os.Handler;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import java.util.ArrayList;

import app.ui.overlay.target.prompt.TapPrompt;

/**
 * Closes the current prompt and schedules the fallback notification prompt.
 */
public final class OverlayFallbackMenuListener implements TapPrompt.StateListener {

    public final AHBottomNavigation bottomNavigation;
    public final Activity activity;
    public final String primaryColor;
    public final String accentColor;
    public final OverlayMenu.OverlayCallback listener;
    public final ArrayList overlays;

    /**
     * Parameter order differs from the other menu listeners here: the navigation bar comes before
     * the activity, and the callback before the overlay list.
     */
    public OverlayFallbackMenuListener(AHBottomNavigation bottomNavigation,
                                       Activity activity,
                                       String primaryColor,
                                       String accentColor,
                                       OverlayMenu.OverlayCallback listener,
                                       ArrayList overlays) {
        this.bottomNavigation = bottomNavigation;
        this.activity = activity;
        this.primaryColor = primaryColor;
        this.accentColor = accentColor;
        this.listener = listener;
        this.overlays = overlays;
    }

    @Override
    public void onStateChanged(TapPrompt dialog, int dir) {
        // Other states are ignored. A null dialog is accepted, so the step can be advanced without
        // a visible prompt.
        if (dir == 9 || dir == 3 || dir == 8) {
            if (dialog != null) dialog.finish();

            // Posts to the calling thread's Looper, so it must run on a thread that has one; the
            // task runs 100 ms later on that thread.
            Handler handler = new Handler();
            handler.postDelayed(new OverlayFallbackMenuTask(this), 100L);
        }
    }
}
