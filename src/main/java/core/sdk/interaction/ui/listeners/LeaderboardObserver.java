/*
 * Turns the loaded leaderboard into numbered text rows and shows them in an alert dialog with an
 * OK button. An empty or missing list shows the "not available" message instead.
 */
package core.sdk.interaction.ui.listeners;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;

import app.StringIds;

import com.cybenex.users.newmodels.LeaderBoardUserModel;
import com.cybenex.users.newmodels.UserLeaderboard;

import java.util.ArrayList;

/**
 * Shows the form's leaderboard once loaded: each user's rank, name and score; an empty one says so.
 */
public class LeaderboardObserver implements Observer<UserLeaderboard> {
    public final android.app.Activity activity;
    /**
     * Holds the dialog shown last. Each new value shows a new dialog and replaces this reference.
     */
    public AlertDialog dialog;

    public LeaderboardObserver(android.app.Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(UserLeaderboard leaderboard) {
        ArrayList<String> rows = new ArrayList<>();
        if (leaderboard != null && leaderboard.getItems() != null) {
            // Ranks start at 1 and follow the list order. For example, the third user with a score
            // of 42 becomes "3. Name  42".
            int position = 1;
            for (LeaderBoardUserModel user : leaderboard.getItems()) {
                rows.add(position++ + ". " + com.cybenex.util.Utilities.getUserName(user.getFirstName(), user.getLastName()) + "  " + user.score);
            }
        }
        // Rows are built first, but nothing is shown for a missing or finishing activity, because
        // a dialog cannot be shown on it.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(StringIds.leaderboard);
        // A null leaderboard, a null item list or an empty list all end up here.
        if (rows.isEmpty()) {
            builder.setMessage(StringIds.info_not_available);
        } else {
            builder.setItems(rows.toArray(new String[0]), null);
        }
        dialog = builder.setPositiveButton(StringIds.ok, null).show();
    }
}
