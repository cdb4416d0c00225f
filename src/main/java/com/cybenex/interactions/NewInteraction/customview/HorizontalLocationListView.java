/*
 * A RecyclerView that shows Location items through a LocationAdapter, as a four-column grid or as
 * one horizontal row, chosen by an XML scroll attribute. A second attribute decides whether items
 * can be removed. setLocationList or setRecognizedUserList hands the caller's list to a new
 * adapter and replaces the layout manager on each call. When deletion is on, onLocationRemoved
 * removes the item from this view's list reference, hides the view once that list is empty and
 * forwards the event to the listener given to setLocationList.
 */
package com.cybenex.interactions.NewInteraction.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.StyleableIds;
import core.sdk.survey.interaction.adapter.LocationAdapter;

import com.cybenex.location.new_models.Location;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class HorizontalLocationListView extends RecyclerView implements LocationAdapter.RemoveListener{

    /**
     * The caller's list reference itself, or an empty ArrayList before any setter runs.
     */
    public List<Location> locationList;
    /**
     * 1 gives a four-column grid; any other value, including the default 2, gives a horizontal
     * row.
     */
    public int scrollMode;
    public LocationAdapter adapter;
    /**
     * When true, the adapter is built with removal enabled and this view listens for its removals.
     */
    public boolean isDeletable;
    /**
     * Assigned only in setLocationList; setRecognizedUserList leaves it unchanged.
     */
    public LocationAdapter.RemoveListener listener;
    public HorizontalLocationListView(Context context) {
        this(context, null);
    }

    public HorizontalLocationListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public HorizontalLocationListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, context);
    }

    public final void initAttributes(AttributeSet attrs, Context context) {
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.RecognizedUserView);
        scrollMode = ta.getInt(StyleableIds.RecognizedUserView_scroll, 2);
        isDeletable = ta.getBoolean(StyleableIds.RecognizedUserView_isDeletable,false);

        locationList = new ArrayList<>();
    }
    public List<Location> getLocationList() {
        // Gives callers an empty list rather than null when a setter stored null.
        return locationList == null ? new ArrayList<Location>() : locationList;
    }

    /**
     * Same setup as setLocationList, but it neither sets the outer listener nor scrolls to the
     * end.
     */
    public void setRecognizedUserList(List<Location> list) {
        this.locationList = list;
        adapter = new LocationAdapter(locationList,isDeletable);
        setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Removal callbacks reach onLocationRemoved only when this registration has happened.
        if (isDeletable) {
            adapter.setRemoveListener(this);
            }
        if (scrollMode == 1)
            setLayoutManager(new GridLayoutManager(getContext(), 4));
        else
            setLayoutManager(new LinearLayoutManager(getContext(), HORIZONTAL, false));


    }

    public void setLocationList(List<Location> list, LocationAdapter.RemoveListener listener) {
        this.listener = listener;
        this.locationList = list;
        adapter = new LocationAdapter(locationList,isDeletable);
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
        // Any failure while scrolling is printed and logged, so the list stays set up even if
        // scrolling fails.
        try {
            if(adapter!=null)
            {
                // Moves to the newest item: with 4 items it scrolls to position 3.
                scrollToPosition(adapter.getItemCount() - 1);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            Utilities.Log(e);
        }

    }

    @Override
    public void onLocationRemoved(int pos, Location location) {
        try
        {
            // Removes only when pos is inside this view's list; the listener further down is
            // called either way.
            if (locationList != null && locationList.size() > pos)
            {
                locationList.remove(pos);
                // Hides the whole view once the last item is gone, and shows it again while items
                // remain.
                if (locationList.size() == 0)
                {
                    setVisibility(GONE);
                } else
                {
                    setVisibility(VISIBLE);
                }
            }
            if (listener != null)
            {
                listener.onLocationRemoved(pos, location);
            }
        } catch (Exception e)
        {
            // Swallows any exception, including one from the outer listener, after logging it with
            // the class name.
            Utilities.Log(String.format("Class name : %1$s, %2$s", HorizontalLocationListView.class.getName(), e.getMessage()));

        }
    }
}
