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
            int lastFirstVisiblePosition = ((LinearLayoutManager) ChatActivity.G(activity).getLayoutManager()).findFirstVisibleItemPosition();
            if (lastFirstVisiblePosition > 2) {
                ChatActivity.H(activity);
                activity.atBottom = false;
            } else {
                ChatActivity.I(activity);
                activity.atBottom = true;
            }
        } catch (Exception e) {
            ChatActivity.m(activity, e);
        }
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        //scroll has completely stopped
        int pos = ChatActivity.a(activity).findLastVisibleItemPosition();
        if (newState == 0) {
            try {
                if (ChatActivity.f(activity) != null && ChatActivity.f(activity).getItemCount() > 0 && (ChatActivity.f(activity).getItemCount() >= pos && !TextUtils.isEmpty(Objects.requireNonNull(ChatActivity.f(activity).getCurrentList()).snapshot().get(pos).getSentDate()))) {
                    ChatActivity.m(activity).setVisibility(View.VISIBLE);
                    ChatActivity.m(activity).setText(DateFormatter.formatDate(activity, ChatActivity.f(activity).getCurrentList().snapshot().get(pos).getSentDate()));
                    if (ChatActivity.w(activity).getVisibility() == View.GONE) {
                        ChatActivity.m(activity).bringToFront();
                    }
                    ChatActivity.m(activity).postDelayed(new HideDateLabelTask(this), 2000);
                }
            } catch (Exception e) {
                ChatActivity.k(activity, e);
            }
            //List Scrolling.
        } else {
            ChatActivity.m(activity).setVisibility(View.GONE);

        }
    }
}
