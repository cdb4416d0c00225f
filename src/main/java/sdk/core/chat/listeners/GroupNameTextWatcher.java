package sdk.core.chat.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.cybenex.chat.activities.CreateGroupActivity;

/** Passes the group name typed to the view model (the screen shows the characters left). */
public class GroupNameTextWatcher implements TextWatcher {
    public final CreateGroupActivity activity;

    public GroupNameTextWatcher(CreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.viewModel.setGroupName(s.toString());
    }
}
