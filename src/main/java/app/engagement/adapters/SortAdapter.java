/*
 * Displays a list of sort options in a RecyclerView, with one row per option showing its label, an
 * optional icon and a check mark when selected. When a row is tapped, that option becomes the only
 * selected one in the shared list before it is passed to the listener.
 */
package app.engagement.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.IdRes;
import app.LayoutRes;

import com.cybenex.content.new_models.Sort;
import com.cybenex.util.Utilities;

import java.util.ArrayList;

/**
 * The rows of the sort dialog: each option's icon and label, the selected one checked; a tap hands the option to
 * the listener.
 */
public class SortAdapter extends RecyclerView.Adapter<SortAdapter.SortViewHolder> {

    public final OnSortClickListener listener;
    public final ArrayList<Sort> sortList;

    public SortAdapter(OnSortClickListener listener, ArrayList<Sort> sortList) {
        this.listener = listener;
        // A null list becomes an empty one, so getItemCount and binding never see null.
        this.sortList = sortList != null ? sortList : new ArrayList<>();
    }

    @NonNull
    @Override
    public SortViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SortViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_sort, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SortViewHolder holder, int position) {
        Sort sort = sortList.get(position);
        holder.label.setText(sort.getLabel());
        // A resource id of 0 means no icon is set, and the view keeps the image it already has.
        if (sort.getResourceId() != 0) {
            holder.icon.setImageResource(sort.getResourceId());
        }
        // INVISIBLE rather than GONE keeps the check mark's space reserved in every row.
        holder.check.setVisibility(sort.isSelected() ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            try {
                // Selection is exclusive and compared by identity, so only the tapped option ends
                // up selected; the adapter is not notified here, so the check marks shown change
                // only when rows are bound again.
                for (Sort each : sortList) {
                    each.setSelected(each == sort);
                }
                // onSortClick may throw; the exception is logged and swallowed, so a tap does not
                // crash the screen.
                listener.onSortClick(sort);
            } catch (Exception e) {
                Utilities.Log(e);
            }
        });
    }

    @Override
    public int getItemCount() {
        return sortList.size();
    }

    public static class SortViewHolder extends RecyclerView.ViewHolder {

        public final ImageView icon;
        public final TextView label;
        public final ImageView check;

        public SortViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(IdRes.ivSortIcon);
            label = itemView.findViewById(IdRes.tvSortLabel);
            check = itemView.findViewById(IdRes.ivSortSelected);
        }
    }

    /**
     * This is how the tapped option reaches the host, after the selection flags have already been
     * updated.
     */
    public interface OnSortClickListener {
        void onSortClick(Sort sort) throws Exception;
    }
}
