/*
 * Shows a list dialog titled with the interaction's title and offering two items, then opens the
 * chosen one through the InteractionListener. show() builds and shows the dialog with this object
 * as the item click handler. onClick dismisses the dialog and maps the tapped index to
 * openSummaryScreen or openSurveyDetails.
 */
package app.interaction.options;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.StringIds;

import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;

/**
 * Asks which results of an interaction to open when both its summary and the user's submissions may be seen.
 */
public class InteractionOptionsDialog implements DialogInterface.OnClickListener {

    /**
     * Indexes into the options array built in show(): the summary label is first and the
     * submissions label second, so reordering that array needs these values changed too.
     */
    public static final int OPTION_SUMMARY = 0;
    public static final int OPTION_DETAILS = 1;

    public final Activity activity;
    public final InteractionListener listener;
    public final InteractionDetailsModel interaction;
    public AlertDialog dialog;

    public InteractionOptionsDialog(Activity activity, InteractionListener listener, InteractionDetailsModel interaction) {
        this.activity = activity;
        this.listener = listener;
        this.interaction = interaction;
    }

    public void show() {
        String[] options = {activity.getString(StringIds.summary), activity.getString(StringIds.title_submissions)};
        dialog = new AlertDialog.Builder(activity)
                .setTitle(interaction.getTitle())
                .setItems(options, this)
                .setNegativeButton(activity.getString(StringIds.cancel), null)
                .create();
        dialog.show();
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        d.dismiss();
        // Any index other than the two options opens nothing.
        if (which == OPTION_SUMMARY) {
            listener.openSummaryScreen(interaction);
        } else if (which == OPTION_DETAILS) {
            listener.openSurveyDetails(interaction);
        }
    }
}
