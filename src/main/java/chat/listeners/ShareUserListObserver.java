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
            InternalShareActivity.A(activity);
            InternalShareActivity.B(activity).setVisibility(View.VISIBLE);
            InternalShareActivity.C(activity).setVisibility(View.GONE);
            InternalShareActivity.D(activity).removeLoadingFooter();
            if (InternalShareActivity.a(activity) == 0) {
                InternalShareActivity.E(activity).clear();
                InternalShareActivity.E(activity).addAll(userDataList);
            } else {
                InternalShareActivity.E(activity).addAll(userDataList);
            }
            if (((ProfileViewModel) InternalShareActivity.b(activity)).hasMorePages()) {
                InternalShareActivity.D(activity).addLoadingFooter();
            }
            InternalShareActivity.D(activity).notifyDataSetChanged();
        } catch (Exception e) {
            InternalShareActivity.a(activity, e);
        }
    }
}
