package chat.listeners;

import android.view.View;

import com.cybenex.chat.activities.ChatActivity;

/**
 * Hides the room's date label a while after the list stopped scrolling.
 */
public class HideDateLabelTask implements Runnable {
    public final ChatScrollListener listener;

    public HideDateLabelTask(ChatScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Changes a view, so it must run on the main thread; gone, the label takes no space.
        ChatActivity.getDateLabel(listener.activity).setVisibility(View.GONE);
    }
}
