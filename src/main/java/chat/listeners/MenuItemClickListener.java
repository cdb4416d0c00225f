package chat.listeners;

import android.view.MenuItem;

import app.IdRes;

import c.h.a.c_2;

import com.cybenex.chat.activities.CreateGroupActivity;
import com.cybenex.chat.activities.GroupDetailsActivity;

public class MenuItemClickListener implements c_2.a_2 {
    public final GroupDetailsActivity activity;
    public final MenuItem menuItem;

    public MenuItemClickListener(GroupDetailsActivity activity, MenuItem menuItem) {
        this.activity = activity;
        this.menuItem = menuItem;
    }

    @Override
    public void Tb() {
        if (menuItem.getItemId() == android.R.id.home) {
            activity.onBackPressed();
        } else if (menuItem.getItemId() == IdRes.action_edit_group) {
            CreateGroupActivity.startEdit(activity, GroupDetailsActivity.b(activity), 201);
        }
    }
}
