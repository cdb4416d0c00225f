/*
 * A RecyclerView that shows Department items through a DepartmentAdapter, either as a four-column
 * grid or as one horizontal row. Two XML attributes read at construction decide which layout is
 * used and whether items can be removed. Callers pass a list to setDepartmentList or
 * setRecognizedUserList, and each call hands that list to a new adapter. When deletion is on, the
 * adapter reports removals to this view, which drops the item from its own list reference, hides
 * itself once that list is empty and then passes the event to the caller's listener.
 */
package com.cybenex.interactions.NewInteraction.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.StyleableIds;
import core.sdk.survey.interaction.adapter.DepartmentAdapter;

import com.cybenex.base.model.Department;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class HorizontalDepartmentListView extends RecyclerView implements DepartmentAdapter.RemoveListener{

    /**
     * Holds the reference last passed in. It starts as an empty ArrayList so that
     * getDepartmentList and removals work before any list is set.
     */
    public List<Department> departmentList;
    /**
     * A value of 1 picks a four-column GridLayoutManager; any other value gives a horizontal
     * LinearLayoutManager.
     */
    public int scrollMode;
    public DepartmentAdapter adapter;
    /**
     * Passed to each new adapter, and decides whether this view registers as the adapter's remove
     * listener.
     */
    public boolean isDeletable;
    /**
     * Set only by setDepartmentList, and told of each removal after this view has updated its own
     * list.
     */
    public DepartmentAdapter.RemoveListener listener;
    public HorizontalDepartmentListView(Context context) {
        this(context, null);
    }

    public HorizontalDepartmentListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public HorizontalDepartmentListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, context);
    }

    public final void initAttributes(AttributeSet attrs, Context context) {
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.RecognizedUserView);
        // When the attribute is absent the default of 2 applies, which gives the horizontal row
        // unless XML sets scroll to 1.
        scrollMode = ta.getInt(StyleableIds.RecognizedUserView_scroll, 2);
        isDeletable = ta.getBoolean(StyleableIds.RecognizedUserView_isDeletable,false);

        departmentList = new ArrayList<>();
    }
    @Override
    public void onDepartmentRemoved(int pos, Department department)
    {
        try
        {
            // An out-of-range pos, such as 3 on a 3-item list, skips the list update, but the
            // caller's listener below is still notified.
            if (departmentList != null && departmentList.size() > pos)
            {
                departmentList.remove(pos);
                if (departmentList.size() == 0)
                {
                    setVisibility(GONE);
                } else
                {
                    setVisibility(VISIBLE);
                }
            }
            if (listener != null)
            {
                listener.onDepartmentRemoved(pos, department);
            }
        } catch (Exception e)
        {
            // Any exception, including one thrown by the caller's listener, is logged with the
            // class name and swallowed.
            Utilities.Log(String.format("Class name : %1$s, %2$s", HorizontalDepartmentListView.class.getName(), e.getMessage()));

        }


    }
    public List<Department> getDepartmentList() {
        // Returns a new empty list instead of null, because the setters store whatever list they
        // receive.
        return departmentList == null ? new ArrayList<Department>() : departmentList;
    }

    /**
     * Does the same setup as setDepartmentList, but keeps the current caller listener and does not
     * scroll.
     */
    public void setRecognizedUserList(List<Department> list) {
        this.departmentList = list;
        adapter = new DepartmentAdapter(departmentList,isDeletable);
        setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Without this registration, removal taps never reach onDepartmentRemoved.
        if (isDeletable) {
            adapter.setRemoveListener(this);
            }
        if (scrollMode == 1)
            setLayoutManager(new GridLayoutManager(getContext(), 4));
        else
            setLayoutManager(new LinearLayoutManager(getContext(), HORIZONTAL, false));


    }

    public void setDepartmentList(List<Department> list, DepartmentAdapter.RemoveListener listener) {
        this.listener = listener;
        this.departmentList = list;
        adapter = new DepartmentAdapter(departmentList,isDeletable);
        setAdapter(adapter);
        adapter.notifyDataSetChanged();
        if (isDeletable) {
            adapter.setRemoveListener(this);
        }
        if (scrollMode == 1) {
            setLayoutManager(new GridLayoutManager(getContext(), 4));
        } else {
            setLayoutManager(new LinearLayoutManager(getContext(), HORIZONTAL, false));
        }
        if(adapter!=null)
        {
            // Scrolls to the last item, so a 5-item list scrolls to position 4.
            scrollToPosition(adapter.getItemCount() - 1);
        }

    }
}
