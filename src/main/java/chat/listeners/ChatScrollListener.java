/*
 * Tracks scrolling of the chat message list. While the list moves, it decides whether the list
 * counts as at the bottom and shows or hides the scroll-down button. Once scrolling stops, it
 * shows a date label for the last visible message. Position 0 is treated as the bottom, matching
 * ScrollToTopTask. Errors in either callback are logged through the activity instead of thrown.
 */
package chat.listeners;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DateFormatter;

import com.cybenex.chat.activities.ChatActivity;
import com.cybenex.chat.new_models.MessageHistory;

import java.util.Objects;

public class ChatScrollListener extends RecyclerView.OnScrollListener {
    public final ChatActivity activity;

    public ChatScrollListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        try {
            int lastFirstVisiblePosition = ((LinearLayoutManager) ChatActivity.getMessageList(activity).getLayoutManager()).findFirstVisibleItemPosition();
            // Example: a first visible position of 3 shows the button and clears atBottom, while
            // positions 0 to 2 still count as the bottom, giving a small margin.
            if (lastFirstVisiblePosition > 2) {
                ChatActivity.showScrollDownButton(activity);
                activity.atBottom = false;
            } else {
                ChatActivity.hideScrollDownButton(activity);
                activity.atBottom = true;
            }
        } catch (Exception e) {
            ChatActivity.logError(activity, e);
        }
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        //scroll has completely stopped
        int pos = ChatActivity.getLayoutManager(activity).findLastVisibleItemPosition();
        // State 0 is RecyclerView.SCROLL_STATE_IDLE.
        if (newState == 0) {
            try {
                // The label is shown only when the adapter exists and has items and the message at
                // pos has a non-empty sent date; any exception from this lookup lands in the catch
                // and is logged.
                if (ChatActivity.getAdapter(activity) != null && ChatActivity.getAdapter(activity).getItemCount() > 0 && (ChatActivity.getAdapter(activity).getItemCount() >= pos && !TextUtils.isEmpty(Objects.requireNonNull(ChatActivity.getAdapter(activity).getCurrentList()).snapshot().get(pos).getSentDate()))) {
                    ChatActivity.getDateLabel(activity).setVisibility(View.VISIBLE);
                    ChatActivity.getDateLabel(activity).setText(DateFormatter.formatDate(activity, ChatActivity.getAdapter(activity).getCurrentList().snapshot().get(pos).getSentDate()));
                    // The label is raised above other views only while the typing view is gone, so
                    // it does not cover a visible typing indicator.
                    if (ChatActivity.getTypingView(activity).getVisibility() == View.GONE) {
                        ChatActivity.getDateLabel(activity).bringToFront();
                    }
                    // HideDateLabelTask is posted to run 2000 ms later on the label's view.
                    ChatActivity.getDateLabel(activity).postDelayed(new HideDateLabelTask(this), 2000);
                }
            } catch (Exception e) {
                ChatActivity.logError(activity, e);
            }
            //List Scrolling.
        } else {
            // Any non-idle state hides the label at once.
            ChatActivity.getDateLabel(activity).setVisibility(View.GONE);

        }
    }
}
