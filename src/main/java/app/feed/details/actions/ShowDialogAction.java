/*
 * Gate callback that opens the user profile dialog with a ConfirmClickListener's position and
 * message, but only while that listener's activity is non-null and not finishing.
 */
package app.feed.details.actions;

import app.util.DialogUtils;
import core.gate.ActionGate;

public class ShowDialogAction implements ActionGate.Callback {

    public final ConfirmClickListener listener;

    public ShowDialogAction(ConfirmClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAllowed() {
        if (listener.activity != null && !listener.activity.isFinishing()) {
            DialogUtils.openUserProfile(this.listener.activity, listener.position, this.listener.message, true);
        }
    }
}
