package app.chat.ui;

import f.a.b.b_2;
import f.a.c_2;

public class AdapterUpdateObserver implements c_2 {
    public final UserListFragment this$0;

    public AdapterUpdateObserver(UserListFragment userListFragment) {
        this.this$0 = userListFragment;
    }

    @Override
    public void onSubscribe(b_2 d) {
    }

    @Override
    public void onComplete() {
        UserListFragment.getListAdapter(this.this$0).notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable e) {
        UserListFragment.logUpdateError(this.this$0, e);
    }
}
