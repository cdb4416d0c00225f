package app.overlay;

import app.ui.overlay.target.prompt.TapPrompt;

public class OverlayDismissAdapter implements TapPrompt.StateListener {

    public final OverlayChatMenuTask task;

    public OverlayDismissAdapter(OverlayChatMenuTask task) {
        this.task = task;
    }

    @Override
    public void onStateChanged(TapPrompt tooltip, int reason) {
        // On states 9, 3 or 8 the tooltip is dismissed and the overlay reports its dismissal
        if (reason == 9 || reason == 3 || reason == 8) {
            if (tooltip != null) {
                tooltip.dismiss();
            }
            // Unlike the Tooltip listeners, this schedules no next menu; the callback fires at
            // once.
            task.menuListener.listener.onDismiss();
        }
    }
}
