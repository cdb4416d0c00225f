/*
 * Binds a caller-owned list of UserData to item_picked_row rows, showing each user's name and a
 * remove icon. The adapter leaves the list alone. A remove tap sends the row's current position
 * and user to OnUserRemovedListener, which is left to change the list and notify the adapter.
 */
package app.main.users.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.IdRes;
import app.LayoutRes;
import app.common.click.ClickListenerWrapper;

import com.cybenex.base.model.UserData;

import java.util.List;

/**
 * The users a pick question holds so far, each with its name and a remove button that tells the listener.
 */
public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.PickedHolder> {

    public interface OnUserRemovedListener {
        void onUserRemoved(int position, UserData item);
    }

    /**
     * May be null, in which case remove taps do nothing.
     */
    public final OnUserRemovedListener listener;
    /**
     * The list is shared with its owner by reference, so the owner's edits appear after a notify
     * call.
     */
    public final List<UserData> items;

    public UserListAdapter(OnUserRemovedListener listener, List<UserData> items) {
        this.listener = listener;
        this.items = items;
    }

    @NonNull
    @Override
    public PickedHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PickedHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_picked_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PickedHolder holder, int position) {
        UserData item = items.get(position);
        // The displayed name is built from the user's first and last names through the shared
        // utility.
        holder.tvName.setText(com.cybenex.util.Utilities.getUserName(item.getFirstName(), item.getLastName()));
        // The click keeps the holder, not the bound position, so the position is worked out again
        // when the tap happens.
        holder.ivRemove.setOnClickListener(new ClickListenerWrapper(new RemoveClick(this, holder)));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return items == null ? 0 : items.size();
    }

    public static class PickedHolder extends RecyclerView.ViewHolder {
        public final TextView tvName;
        public final ImageView ivRemove;

        public PickedHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(IdRes.tvPickedName);
            ivRemove = itemView.findViewById(IdRes.ivPickedRemove);
        }
    }

    /** Tells the listener the row's item is to be removed. */
    public static class RemoveClick implements View.OnClickListener {
        public final UserListAdapter adapter;
        public final PickedHolder holder;

        public RemoveClick(UserListAdapter adapter, PickedHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // The position is taken at tap time, so a row that moved up after an earlier removal,
            // for example from 4 to 3, reports 3.
            int position = holder.getAdapterPosition();
            // A holder with no position, such as one being removed, ignores the tap, as does a
            // missing listener.
            if (position != RecyclerView.NO_POSITION && adapter.listener != null) {
                adapter.listener.onUserRemoved(position, adapter.items.get(position));
            }
        }
    }
}
