/*
 * Shows the picked locations as chips, one per list item, each with its name. The remove button is
 * visible only when the adapter is deletable. A click on it passes the chip's current position and
 * item to RemoveListener and then redraws every chip.
 */
package core.sdk.survey.interaction.adapter;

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
 * The chips of the locations picked: each shows its name; when deletable, a remove button tells the listener.
 */
public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.ChipHolder> {

    public interface RemoveListener {
        void onLocationRemoved(int position, Location item);
    }

    /**
     * The caller's list is kept as given and read live. The adapter itself never adds or removes
     * items.
     */
    public final List<Location> items;
    public final boolean deletable;
    /**
     * Optional. Without it, remove clicks are ignored.
     */
    public RemoveListener removeListener;

    public LocationAdapter(List<Location> items, boolean deletable) {
        this.items = items;
        this.deletable = deletable;
    }

    public void setRemoveListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    @NonNull
    @Override
    public ChipHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChipHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_picked_chip, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChipHolder holder, int position) {
        holder.tvName.setText(items.get(position).getName());
        // The remove button is hidden, not detached, when deletion is off, so its click handler is
        // still set but cannot be reached.
        holder.ivRemove.setVisibility(deletable ? View.VISIBLE : View.GONE);
        // A new handler is made on each bind. It reads the holder's position when clicked instead
        // of the bound position, so it stays correct after items shift.
        holder.ivRemove.setOnClickListener(new ClickListenerWrapper(new RemoveClick(this, holder)));
    }

    @Override
    public int getItemCount() {
        // A null list shows no chips instead of throwing.
        return items == null ? 0 : items.size();
    }

    public static class ChipHolder extends RecyclerView.ViewHolder {
        public final TextView tvName;
        public final ImageView ivRemove;

        public ChipHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(IdRes.tvChipName);
            ivRemove = itemView.findViewById(IdRes.ivChipRemove);
        }
    }

    /** Tells the listener the chip's item is to be removed. */
    public static class RemoveClick implements View.OnClickListener {
        public final LocationAdapter adapter;
        public final ChipHolder holder;

        public RemoveClick(LocationAdapter adapter, ChipHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            int position = holder.getAdapterPosition();
            // NO_POSITION occurs while the holder is being removed or rebound. Those clicks are
            // dropped.
            if (position != RecyclerView.NO_POSITION && adapter.removeListener != null) {
                adapter.removeListener.onLocationRemoved(position, adapter.items.get(position));
                // Every chip is refreshed after the listener has acted, because the adapter cannot
                // tell which item, if any, was removed.
                adapter.notifyDataSetChanged();
            }
        }
    }
}
