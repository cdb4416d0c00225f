/*
 * Ends the fourth-tab notification step: on state 9, 3 or 8 it finishes the prompt when one is
 * passed, then calls onDismiss on the callback held by the task's listener.
 */
package app.overlay;

import app.ui.overlay.target.prompt.TapPrompt;

/**
 * Closes the tab notification prompt and notifies the callback.
 */
public class OverlayDismissListener implements TapPrompt.StateListener {
    public final OverlayTabMenuTask menuTask;

    public OverlayDismissListener(OverlayTabMenuTask menuTask) {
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
