/*
 * Binds one avatar per user and turns a tap on an avatar into a smooth scroll to it. The
 * RecyclerView is captured when the adapter is attached. A SnappingRecyclerView gets its own
 * smoothScrollToItem; any other RecyclerView gets the standard smoothScrollToPosition.
 */
package app.ui.recognition;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.IdRes;
import app.LayoutRes;

import com.cybenex.base.model.UserData;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.dashboard.customviews.SnappingRecyclerView;
import com.cybenex.util.Utilities;

import java.util.ArrayList;

/**
 * The avatars strip over the recognised users' cards: one picture per user; a tap brings the user to the centre
 * of the strip (a SnappingRecyclerView then selects it).
 */
public class RecognizedUsersAdapter extends RecyclerView.Adapter<RecognizedUsersAdapter.AvatarHolder> {

    public final Activity activity;
    public final ArrayList<UserData> users;
    /**
     * Null until onAttachedToRecyclerView runs; taps before then scroll nothing.
     */
    public RecyclerView recyclerView;

    public RecognizedUsersAdapter(Activity activity, ArrayList<UserData> users) {
        this.activity = activity;
        this.users = users;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so the click handlers, which only hold a view holder, can scroll the list that
        // shows them.
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return users == null ? 0 : users.size();
    }

    @Override
    public AvatarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.row_recognized_user_avatar, parent, false);
        return new AvatarHolder(view);
    }

    @Override
    public void onBindViewHolder(AvatarHolder holder, int position) {
        UserData user = users.get(position);
        holder.imageView.setInitialsAndUrl(Utilities.getName(user.getFirstName(), user.getLastName()), user.getDisplayImageUrl());
        holder.itemView.setOnClickListener(v -> {
            // Taken at tap time so the scroll targets the avatar's current place; NO_POSITION,
            // reported while the row is being removed or rebound, is skipped.
            int current = holder.getAdapterPosition();
            if (current == RecyclerView.NO_POSITION) {
                return;
            }
            // The snapping view's own method is preferred; other views fall back to the platform
            // smooth scroll.
            if (recyclerView instanceof SnappingRecyclerView) {
                ((SnappingRecyclerView) recyclerView).smoothScrollToItem(current);
            } else if (recyclerView != null) {
                recyclerView.smoothScrollToPosition(current);
            }
        });
    }

    public static class AvatarHolder extends RecyclerView.ViewHolder {
        public final UserProfileImageView imageView;

        public AvatarHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(IdRes.ivRecognizedUserAvatar);
        }
    }
}
