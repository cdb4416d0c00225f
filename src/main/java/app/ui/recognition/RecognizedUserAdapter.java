/*
 * Binds users to avatar rows, with an optional cap. When there are more users than maxVisible, the
 * count is held at maxVisible and the last slot becomes a "+N" tile. Removal is delegated: the
 * delete icon reports the current position and user to ItemClickListener and then redraws every
 * row, so any change the listener makes to the list shows. Taps on a row or on the "+N" tile go to
 * the recognition click listener.
 */
package app.ui.recognition;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.IdRes;
import app.LayoutRes;
import app.core.content.adapter.RecognitionCallbacks;

import com.cybenex.base.model.UserData;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.util.Utilities;

import java.util.List;

/**
 * The avatars of RecognizedUserView: one row per user (picture and name), an optional remove
 * icon when the list is editable, and, when a maximum is set, a last "+N" item for the users left out.
 */
public class RecognizedUserAdapter extends RecyclerView.Adapter<RecognizedUserAdapter.UserHolder> {

    public interface ItemClickListener {
        void onUserRemoved(int position, UserData user);
    }

    public final List<UserData> users;
    public final boolean isDeletable;
    public int maxVisible = -1;
    public int textColor;
    /**
     * A separate flag is needed because any int, 0 included, is a valid color; without
     * setTextColor the layout's color stays.
     */
    public boolean hasTextColor;
    public ItemClickListener itemClickListener;
    public RecognitionCallbacks.RecognizedUserClickListener userClickListener;

    public RecognizedUserAdapter(List<UserData> users, boolean isDeletable) {
        this.users = users;
        this.isDeletable = isDeletable;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setUserClickListener(RecognitionCallbacks.RecognizedUserClickListener listener) {
        this.userClickListener = listener;
    }

    public void setTextColor(int color) {
        this.textColor = color;
        this.hasTextColor = true;
    }

    /** Shows at most max users, the last place going to "+N" when more are there; -1 shows all. */
    public void setMaxVisible(int max) {
        this.maxVisible = max;
    }

    public boolean hasMoreItem() {
        // A zero or negative cap never triggers the tile, and a list exactly maxVisible long shows
        // every user without one.
        return maxVisible > 0 && users != null && users.size() > maxVisible;
    }

    @Override
    public int getItemCount() {
        if (users == null) {
            return 0;
        }
        // With 10 users and maxVisible 4 this returns 4: three users and the "+N" tile.
        return hasMoreItem() ? maxVisible : users.size();
    }

    @Override
    public UserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.row_recognized_user, parent, false);
        return new UserHolder(view);
    }

    @Override
    public void onBindViewHolder(UserHolder holder, int position) {
        final int pos = position;
        if (hasTextColor) {
            holder.nameText.setTextColor(textColor);
        }
        // Continuing the example, position 3 shows "+7", because the users at indexes 3 to 9 have
        // no avatar of their own.
        if (hasMoreItem() && position == maxVisible - 1) {
            // the last place stands for the users that are not shown
            final int hidden = users.size() - position;
            holder.imageView.setInitialsAndUrl("+" + hidden, null);
            holder.nameText.setText("+" + hidden);
            // Hidden explicitly because the holder may be recycled from a deletable user row.
            holder.deleteIcon.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> {
                if (userClickListener != null) {
                    // The tile reports its bind-time position.
                    userClickListener.onMoreUsersClick(pos);
                }
            });
            return;
        }
        final UserData user = users.get(position);
        holder.imageView.setInitialsAndUrl(Utilities.getName(user.getFirstName(), user.getLastName()), user.getDisplayImageUrl());
        holder.nameText.setText(Utilities.getUserName(user.getFirstName(), user.getLastName()));
        holder.deleteIcon.setVisibility(isDeletable ? View.VISIBLE : View.GONE);
        holder.deleteIcon.setOnClickListener(v -> {
            // Read at tap time rather than the bound position, so it follows rows that moved after
            // an earlier removal; NO_POSITION or a position past the list end is ignored.
            int current = holder.getAdapterPosition();
            if (current == RecyclerView.NO_POSITION || current >= users.size()) {
                return;
            }
            UserData removed = users.get(current);
            if (itemClickListener != null) {
                itemClickListener.onUserRemoved(current, removed);
            }
            // The adapter doesn't remove the user itself; it redraws every row so whatever the
            // listener changed shows, including the "+N" count.
            notifyDataSetChanged();
        });
        holder.itemView.setOnClickListener(v -> {
            if (userClickListener != null) {
                // Unlike delete, the row tap reports the position and user captured at bind time.
                userClickListener.onRecognizedUserClick(pos, user);
            }
        });
    }

    public static class UserHolder extends RecyclerView.ViewHolder {
        public final UserProfileImageView imageView;
        public final TextView nameText;
        public final ImageView deleteIcon;

        public UserHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(IdRes.ivRecognizedUserImage);
            nameText = itemView.findViewById(IdRes.tvRecognizedUserName);
            deleteIcon = itemView.findViewById(IdRes.ivRecognizedUserDelete);
        }
    }
}
