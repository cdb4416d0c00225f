package app.chat.ui;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

/**
 * Hands the chat list toolbar's menu clicks (create group, search) to the fragment.
 */
public class ChatMenuItemClickListener implements Toolbar.OnMenuItemClickListener {

    public final ChatListFragment fragment;

    public ChatMenuItemClickListener(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return fragment.onOptionsItemSelected(item);
    }
}
