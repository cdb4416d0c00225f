/*
 * Shows a list of sort options in a bottom sheet and reports the tapped option to a listener.
 * newInstance stores the list in the fragment arguments, and onCreate reads it back into sortList
 * before the view is built. init takes its listener from setListener or, failing that, from a
 * parent fragment. A tap closes the sheet and then forwards the chosen Sort.
 */
package app.engagement.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.engagement.adapters.SortAdapter;
import jallerel.widget.DividerItemDecoration;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.cybenex.content.new_models.Sort;
import com.cybenex.util.Utilities;

import java.util.ArrayList;

public class SortDialog extends BottomSheetDialogFragment implements SortAdapter.OnSortClickListener {

    public View view;
    public ArrayList<Sort> sortList;
    public SortDialogListener listener;

    /**
     * Putting the list in arguments, not only in a field, lets onCreate rebuild it from the Bundle
     * the fragment keeps.
     */
    public static SortDialog newInstance(ArrayList<Sort> sortList) throws Exception {
        SortDialog sortDialog = new SortDialog();
        Bundle arg = new Bundle();
        arg.putParcelableArrayList("extra_sort_list", sortList);
        sortDialog.setArguments(arg);
        return sortDialog;
    }

    public void setListener(SortDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSortClick(Sort sort) throws Exception {
        // The sheet is dismissed first, then the listener is told.
        dismiss();
        listener.onSortSelected(sort);
    }

    public final void init() throws Exception {
        // An explicitly set listener wins. The parent fragment is used only when none was set.
        if (listener == null && getParentFragment() instanceof SortDialogListener)
            listener = (SortDialogListener) getParentFragment();
        // Throwing here skips the RecyclerView setup, so the sheet shows without the list.
        // onCreateView logs the exception.
        if (listener == null)
            throw new Exception(String.format("%1$s is not Implemented!", SortDialog.class.getName()));

        RecyclerView rvSort = view.findViewById(R.id.rvSort);
        rvSort.setAdapter(new SortAdapter(this, sortList));
        rvSort.setLayoutManager(new LinearLayoutManager(getContext()));
        rvSort.addItemDecoration(new DividerItemDecoration(rvSort.getContext()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogStyle);
        // getArguments() is expected to be non-null here, as newInstance always sets it.
        sortList = getArguments().getParcelableArrayList("extra_sort_list");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_sort, container, false);
        try {
            init();
        } catch (Exception ex) {
            Utilities.Log(ex);
        }
        return view;
    }

    public interface SortDialogListener {
        void onSortSelected(Sort sort) throws Exception;
    }
}
