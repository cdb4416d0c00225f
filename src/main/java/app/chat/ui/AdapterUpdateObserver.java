package app.chat.ui;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

public class AdapterUpdateObserver implements CompletableObserver {
    public final UserListFragment this$0;

    public AdapterUpdateObserver(UserListFragment userListFragment) {
        this.this$0 = userListFragment;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
        UserListFragment.getListAdapter(this.this$0).notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable e) {
        UserListFragment.logError(this.this$0, e);
    }
}
