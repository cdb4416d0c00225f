package app.engagement.dialogs;

import android.view.View;

/**
 * Done: hands the entered points to the host and closes the dialog.
 */
public class AddPointsDoneClickListener implements View.OnClickListener {

    public final AddPointsDialog dialog;

    public AddPointsDoneClickListener(AddPointsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.sendPoints();
        dialog.dismiss();
    }
}
