/*
 * Ends the fallback notification step: on state 9, 3 or 8 it finishes the prompt if one is passed,
 * then calls onDismiss on the callback held by the task's listener.
 */
package app.overlay;

import app.ui.overlay.target.prompt.TapPrompt;

/**
 * Closes the fallback notification prompt and notifies the callback.
 */
public class OverlayNotifyDismissListener implements TapPrompt.StateListener {
    public final OverlayFallbackMenuTask menuTask;

    public OverlayNotifyDismissListener(OverlayFallbackMenuTask menuTask) {
        this.menuTask = menuTask;
    }

    @Override
    public void onStateChanged(TapPrompt dialog, int dir) {
        if (dir == 9 || dir == 3 || dir == 8) {
            if (dialog != null) dialog.finish();

            menuTask.menuListener.listener.onDismiss();
        }
    }
}
