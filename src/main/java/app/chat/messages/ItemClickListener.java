/*
 * Click handler for one row of UserListAdapter2 that hands the row's position to the adapter's
 * listener. It does nothing while no listener is set.
 */
package app.chat.messages;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {

    private final UserListAdapter2 adapter;
    /**
     * Fixed when the handler is created, so it reports this value even if the row has since moved.
     */
    private final int position;

    public ItemClickListener(UserListAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(position);
        }
    }
}
