/*
 * Hands the overlay walkthrough on to the fourth-tab step. When the watched prompt reaches state
 * 9, 3 or 8, it closes the prompt and, 100 ms later, runs an OverlayTabMenuTask built from this
 * object. The task reads the activity, navigation bar, colour strings, overlay list and callback
 * from these fields.
 */
package app.overlay;

import android.app.Activity;
import android.os.Handler;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import java.util.ArrayList;

import app.ui.overlay.target.prompt.TapPrompt;

/**
 * Closes the current prompt and schedules the prompt for the fourth tab.
 */
public final class OverlayTabMenuListener implements TapPrompt.StateListener {

    public final Activity activity;
    public final AHBottomNavigation bottomNavigation;
    public final String primaryColor;
    public final String accentColor;
    public final ArrayList overlays;
    public final OverlayMenu.OverlayCallback listener;

    public OverlayTabMenuListener(Activity activity,
                                  AHBottomNavigation bottomNavigation,
                                  String primaryColor,
                                  String accentColor,
                                  ArrayList overlays,
                                  OverlayMenu.OverlayCallback listener) {
        this.activity = activity;
        this.bottomNavigation = bottomNavigation;
        this.primaryColor = primaryColor;
        this.accentColor = accentColor;
        this.overlays = overlays;
        this.listener = listener;
    }

    @Override
    public void onStateChanged(TapPrompt dialog, int dir) {
        // Other states are ignored. A null dialog is allowed, so the step can be triggered without
        // a visible prompt.
        if (dir == 9 || dir == 3 || dir == 8) {
            if (dialog != null) dialog.finish();

            // The Handler is bound to the calling thread's Looper, which must exist; the task runs
            // on that thread after the delay.
            Handler handler = new Handler();
            handler.postDelayed(new OverlayTabMenuTask(this), 100L);
        }
    }
}
