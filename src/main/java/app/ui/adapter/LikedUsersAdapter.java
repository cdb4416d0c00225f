/*
 * Shows a list of users in a RecyclerView and appends one loading row after the last user while
 * isLoadMore is true. Position decides the row type: below users.size() it is a user row,
 * otherwise the loading row. User rows load the avatar with Glide and report taps through
 * UserClickListener with the user at the tapped position.
 */
package app.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.DrawableIds;
import app.IdRes;
import app.LayoutRes;

import com.bumptech.glide.Glide;
import com.cybenex.base.model.UserData;
import com.cybenex.util.Utilities;

import java.util.List;

/**
 * The users who liked (celebrated, applauded) a content item, with a loading row at the end while more pages come.
 */
public class LikedUsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_USER = 0;
    public static final int TYPE_LOAD_MORE = 1;

    public interface UserClickListener {
        void onUserClick(UserData userData);
    }

    public final int type;
    public final UserClickListener listener;
    /**
     * Kept as given, not copied; the caller adds pages to this list and has to notify the adapter
     * itself.
     */
    public final List<UserData> users;
    public boolean isLoadMore;

    public LikedUsersAdapter(int type, UserClickListener listener, List<UserData> users) {
        this.type = type;
        this.listener = listener;
        this.users = users;
    }

    /**
     * Only flips the flag; the caller has to notify the RecyclerView, e.g. an insert at
     * users.size(), for the row to appear.
     */
    public void showLoadMore() {
        isLoadMore = true;
    }

    /**
     * As with showLoadMore, no notification is sent here.
     */
    public void hideLoadMore() {
        isLoadMore = false;
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 users and isLoadMore set, positions 0 to 4 are users and position 5 is the
        // loading row.
        return position < users.size() ? TYPE_USER : TYPE_LOAD_MORE;
    }

    @Override
    public int getItemCount() {
        return users.size() + (isLoadMore ? 1 : 0);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_LOAD_MORE) {
            return new LoadMoreHolder(inflater.inflate(LayoutRes.item_load_more, parent, false));
        }
        return new UserHolder(inflater.inflate(LayoutRes.item_liked_user, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The loading row has nothing to bind.
        if (holder instanceof UserHolder) {
            ((UserHolder) holder).bind(users.get(position));
        }
    }

    /**
     * Not static, so the click handler can read the adapter's listener and users.
     */
    public class UserHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView ivAvatar;
        public final TextView tvName;

        public UserHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(IdRes.ivAvatar);
            tvName = itemView.findViewById(IdRes.tvName);
            itemView.setOnClickListener(this);
        }

        public void bind(UserData user) {
            tvName.setText(Utilities.getUserName(user.getFirstName(), user.getLastName()));
            // Without a URL the placeholder is set directly, which also replaces an avatar left in
            // a recycled holder.
            if (!TextUtils.isEmpty(user.getDisplayImageUrl())) {
                Glide.with(itemView.getContext()).load(user.getDisplayImageUrl()).placeholder(DrawableIds.ic_user_placeholder).into(ivAvatar);
            } else {
                ivAvatar.setImageResource(DrawableIds.ic_user_placeholder);
            }
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Rejects NO_POSITION (-1) and the loading row's position, which equals users.size().
            if (listener != null && position >= 0 && position < users.size()) {
                listener.onUserClick(users.get(position));
            }
        }
    }

    public static class LoadMoreHolder extends RecyclerView.ViewHolder {
        public LoadMoreHolder(View itemView) {
            super(itemView);
        }
    }
}
