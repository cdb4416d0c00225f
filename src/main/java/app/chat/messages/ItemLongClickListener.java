/*
 * Long-press handler for one row of UserListAdapter2 that reports the stored position to the
 * adapter's listener when one is set.
 */
package app.chat.messages;

import android.view.View;

public class ItemLongClickListener implements View.OnLongClickListener {

    private final UserListAdapter2 adapter;
    private final int position;

    public ItemLongClickListener(UserListAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemLongClick(position);
        }

        // Returning false leaves the long press unconsumed, so the view may still deliver a normal
        // click when the press ends.
        return false;
    }
}
