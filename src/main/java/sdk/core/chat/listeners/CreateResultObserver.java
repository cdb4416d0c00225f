package sdk.core.chat.listeners;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.StringIds;

import com.cybenex.chat.activities.CreateGroupActivity;

/** The server did not save the group: its message (or the app's) shows and the group can be saved again. */
public class CreateResultObserver implements Observer<String> {
    public final CreateGroupActivity activity;

    public CreateResultObserver(CreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(String message) {
        activity.fabSave.setClickable(true);
        activity.selectedMedia.clear();
        Toast.makeText(activity, TextUtils.isEmpty(message) ? activity.getString(StringIds.HE_BAD_GATEWAY_TIMEOUT_ERROR_MESSAGE) : message,
                Toast.LENGTH_SHORT).show();
    }
}
