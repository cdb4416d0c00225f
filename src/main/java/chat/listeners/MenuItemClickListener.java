/*
 * Menu action for the group details toolbar. The home button behaves like back, and the edit item
 * opens group editing for the current group details, passing the code 201.
 */
package chat.listeners;

import android.view.MenuItem;

import app.IdRes;

import app.common.click.MenuActionRunner;

import com.cybenex.chat.activities.CreateGroupActivity;
import com.cybenex.chat.activities.GroupDetailsActivity;

public class MenuItemClickListener implements MenuActionRunner.Action {
    public final GroupDetailsActivity activity;
    public final MenuItem menuItem;

    public MenuItemClickListener(GroupDetailsActivity activity, MenuItem menuItem) {
        this.activity = activity;
        this.menuItem = menuItem;
    }

    @Override
    public void run() {
        // Item ids other than home and edit do nothing.
        if (menuItem.getItemId() == android.R.id.home) {
            activity.onBackPressed();
        } else if (menuItem.getItemId() == IdRes.action_edit_group) {
            CreateGroupActivity.startEdit(activity, GroupDetailsActivity.getGroupDetails(activity), 201);
        }
    }
}
