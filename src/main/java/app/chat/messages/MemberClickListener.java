/*
 * Flips the selected flag of one UserData row, asks UserListAdapter to rebind that row so its
 * background follows, and reports the row to the adapter's listener.
 */
package app.chat.messages;

import android.view.View;

import com.cybenex.base.model.UserData;

public class MemberClickListener implements View.OnClickListener {
    private final UserListAdapter adapter;
    private final UserData userData;
    private final int position;

    public MemberClickListener(UserListAdapter adapter, UserData userData, int adapterPosition) {
        this.adapter = adapter;
        this.userData = userData;
        this.position = adapterPosition;
    }

    @Override
    public void onClick(View view) {
        // Both branches differ only in the new flag value. The listener is told after the flag has
        // already changed.
        if (userData.isSelected()) {
            userData.setSelected(false);
            adapter.notifyItemChanged(position);
            adapter.getListener().onUserSelected(position, userData);
        } else {
            userData.setSelected(true);
            adapter.notifyItemChanged(position);
            adapter.getListener().onUserSelected(position, userData);
        }
    }
}
