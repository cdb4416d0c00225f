/*
 * LiveData observer for loaded users on the share screen. It ends the loading state, shows the
 * list, merges the new page into the activity's users and rebuilds the loading footer before
 * redrawing. Errors, including a null list failing in addAll, are shown through the activity.
 */
package chat.listeners;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import app.core.chat.viewmodel.ProfileViewModel;

import com.cybenex.base.model.UserData;
import com.cybenex.chat.activities.InternalShareActivity;

import java.util.List;

public class ShareUserListObserver implements Observer<List<UserData>> {
    public final InternalShareActivity activity;

    public ShareUserListObserver(InternalShareActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onChanged(@Nullable List<UserData> userDataList) {
        try {
            InternalShareActivity.finishLoading(activity);
            InternalShareActivity.getUsersView(activity).setVisibility(View.VISIBLE);
            InternalShareActivity.getLoadingView(activity).setVisibility(View.GONE);
            // The footer is removed before users are added and re-added afterwards, so it stays
            // the last row and appears only while more pages exist.
            InternalShareActivity.getAdapter(activity).removeLoadingFooter();
            // Offset 0 marks a new search or the first page, so the old users are replaced; any
            // other offset appends the next page.
            if (InternalShareActivity.getOffset(activity) == 0) {
                InternalShareActivity.getUsers(activity).clear();
                InternalShareActivity.getUsers(activity).addAll(userDataList);
            } else {
                InternalShareActivity.getUsers(activity).addAll(userDataList);
            }
            if (((ProfileViewModel) InternalShareActivity.getViewModel(activity)).hasMorePages()) {
                InternalShareActivity.getAdapter(activity).addLoadingFooter();
            }
            // A full refresh is used because both the rows and the footer may have changed.
            InternalShareActivity.getAdapter(activity).notifyDataSetChanged();
        } catch (Exception e) {
            InternalShareActivity.showError(activity, e);
        }
    }
}
