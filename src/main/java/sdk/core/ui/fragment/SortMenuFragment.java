/*
 * Bottom sheet listing sort options, with the selected one checked. newInstance puts the sorts
 * into the fragment's arguments, onCreate reads them back, and onCreateView binds them to a
 * single-choice list. A tap selects only that sort, calls the listener and dismisses the sheet.
 * The listener is set through setListener and is not stored in the arguments.
 */
package sdk.core.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.R;
import sdk.core.ui.listener.SwipeRefreshListener;

import com.cybenex.dashboard.newmodels.Sort;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

/**
 * The sort menu of the location lists: a bottom sheet of the sorts with the selected one checked; picking
 * one tells the listener and closes the sheet.
 */
public class SortMenuFragment extends BottomSheetDialogFragment {

    public static final String EXTRA_SORTS = "extra_sort_list";

    /**
     * Starts empty, so the sheet shows no rows when the arguments carry no sort list.
     */
    public ArrayList<Sort> sorts = new ArrayList<>();
    public SwipeRefreshListener listener;

    public static SortMenuFragment newInstance(ArrayList<Sort> sorts) {
        SortMenuFragment fragment = new SortMenuFragment();
        Bundle args = new Bundle();
        // Keeping the list in the arguments lets the fragment read it again after the system
        // recreates it.
        args.putParcelableArrayList(EXTRA_SORTS, sorts);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(SwipeRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the arguments hold no list, the empty default stays in place.
        if (getArguments() != null && getArguments().getParcelableArrayList(EXTRA_SORTS) != null) {
            sorts = getArguments().getParcelableArrayList(EXTRA_SORTS);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_sort, container, false);
        RecyclerView rvSort = view.findViewById(R.id.rvSort);
        rvSort.setLayoutManager(new LinearLayoutManager(getContext()));
        rvSort.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // android.R.layout.simple_list_item_single_choice inflates a CheckedTextView,
                // which onBindViewHolder casts the item view to.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_single_choice, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                Sort sort = sorts.get(position);
                CheckedTextView row = (CheckedTextView) holder.itemView;
                row.setText(sort.getLabel());
                row.setChecked(sort.isSelected());
                // The holder's adapter position is read at click time rather than the bound
                // position, so it stays current; it is -1 when the row is gone, and onSortPicked
                // rejects that.
                row.setOnClickListener(clicked -> onSortPicked(holder.getAdapterPosition()));
            }

            @Override
            public int getItemCount() {
                return sorts.size();
            }
        });
        return view;
    }

    public void onSortPicked(int position) {
        // Rejects -1 and any position past the end, so a stale tap neither selects a sort nor
        // closes the sheet.
        if (position < 0 || position >= sorts.size()) {
            return;
        }
        // Sets every other sort to unselected so only one is checked: picking index 1 of 3 leaves
        // false, true, false.
        for (int i = 0; i < sorts.size(); i++) {
            sorts.get(i).setSelected(i == position);
        }
        if (listener != null) {
            listener.onSortSelected(sorts.get(position), position);
        }
        // Dismissed only after the listener is called, so the listener sees the updated selection
        // flags first.
        dismiss();
    }
}
