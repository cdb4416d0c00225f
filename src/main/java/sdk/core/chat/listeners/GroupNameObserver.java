/*
 * Updates the screen's hint with the number of group name characters left each time the view
 * model's name changes.
 */
package sdk.core.chat.listeners;

import androidx.lifecycle.Observer;

import app.StringIds;

import com.cybenex.chat.activities.CreateGroupActivity;

/** Shows how many of the name's 25 characters are left. */
public class GroupNameObserver implements Observer<String> {
    public static final int MAX_LENGTH = 25;
    public final CreateGroupActivity activity;

    public GroupNameObserver(CreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(String name) {
        // Counts the trimmed name, and null counts as 0: "  Team  " counts 4 and leaves 21, while
        // a name longer than 25 is clamped to 0 left.
        int length = name == null ? 0 : name.trim().length();
        activity.tvSuggestion.setText(activity.getString(StringIds.group_name_characters_left, Math.max(0, MAX_LENGTH - length)));
    }
}
