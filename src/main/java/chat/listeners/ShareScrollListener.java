package chat.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cybenex.chat.activities.InternalShareActivity;

import app.base.EndlessScrollListener;
import app.core.chat.viewmodel.ProfileViewModel;

public class ShareScrollListener extends EndlessScrollListener {
    public final InternalShareActivity activity;

    public ShareScrollListener(InternalShareActivity activity, LinearLayoutManager layoutManager) {
        super(layoutManager);
        this.activity = activity;
    }
    @Override
    public void onTopReached() {
    }

    @Override
    public void loadNextPage() {
        InternalShareActivity.c(activity);
        ((ProfileViewModel) InternalShareActivity.q(activity)).loadUsers(InternalShareActivity.k(activity), InternalShareActivity.a(activity));
    }

    @Override
    public void onScrollStart() {
    }

    @Override
    public void onScrollStop() {
    }

    @Override
    public boolean hasMorePages() {
        return ((ProfileViewModel) InternalShareActivity.y(activity)).hasMorePages();
    }

    @Override
    public void onBottomReached() {
    }
}
