/*
 * Handles the server's BaseModel reply to a key request, and a null reply is ignored. joinErrors
 * must run before getJoinedErrors is read. A non-empty joined string goes to handleError as an
 * ERROR_ALERT. An empty one shows a long confirmation toast and finishes the activity.
 */
package app.lifecycle.callbacks;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.R;
import app.error.CodedException;
import app.error.ErrorType;

import com.cybenex.app.activities.RequestKeyActivity;
import com.cybenex.base.BaseModel;

/**
 * Shows the result of the request: the server's errors, or that it was sent, and closes the form.
 */
public class RequestKeySubmitObserver implements Observer<BaseModel> {

    public final RequestKeyActivity activity;

    public RequestKeySubmitObserver(RequestKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(BaseModel result) {
        if (result == null) {
            return;
        }
        result.joinErrors();
        if (!TextUtils.isEmpty(result.getJoinedErrors())) {
            activity.handleError(new CodedException(result.getJoinedErrors(), ErrorType.ERROR_ALERT));
        } else {
            Toast.makeText(activity, activity.getString(R.string.request_key_sent), Toast.LENGTH_LONG).show();
            activity.finish();
        }
    }
}
