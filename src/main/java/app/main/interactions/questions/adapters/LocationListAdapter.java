/*
 * Binds a caller-owned list of Location items to item_picked_row rows, showing each name and a
 * remove icon. The adapter never changes the list itself. A tap on remove reports the row's
 * current position and item to OnLocationRemovedListener, which is left to remove the item and
 * notify the adapter.
 */
package app.main.interactions.questions.adapters;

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

import com.cybenex.location.new_models.Location;

import java.util.List;

/**
 * The locations a pick question holds so far, each with its name and a remove button that tells the listener.
 */
public class LocationListAdapter extends RecyclerView.Adapter<LocationListAdapter.PickedHolder> {

    public interface OnLocationRemovedListener {
        void onLocationRemoved(int position, Location item);
    }

    /**
     * May be null, in which case remove taps are ignored.
     */
    public final OnLocationRemovedListener listener;
    /**
     * The list is held by reference, so changes its owner makes show once the adapter is notified.
     */
    public final List<Location> items;

    public LocationListAdapter(OnLocationRemovedListener listener, List<Location> items) {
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
        Location item = items.get(position);
        holder.tvName.setText(item.getName());
        // Each bind creates a fresh RemoveClick that keeps the holder rather than the position, so
        // a row that has moved since binding still reports where it is now.
        holder.ivRemove.setOnClickListener(new ClickListenerWrapper(new RemoveClick(this, holder)));
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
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
        public final LocationListAdapter adapter;
        public final PickedHolder holder;

        public RemoveClick(LocationListAdapter adapter, PickedHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time; after an item above is removed, this row moves,
            // for example from 3 to 2, without being bound again.
            int position = holder.getAdapterPosition();
            // NO_POSITION means the row is being removed or the data changed before layout, and
            // the tap is dropped in that case.
            if (position != RecyclerView.NO_POSITION && adapter.listener != null) {
                adapter.listener.onLocationRemoved(position, adapter.items.get(position));
            }
        }
    }
}
