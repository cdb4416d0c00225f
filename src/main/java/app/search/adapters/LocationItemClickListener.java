/*
 * Forwards a tap on a location row to the adapter's LocationClickListener with the position and
 * location captured when the row was bound. It reads the long-click flag at tap time and calls
 * onLocationLongClick when it is set, otherwise onLocationClick.
 */
package app.search.adapters;

import android.view.View;

import com.cybenex.location.new_models.Location;

public class LocationItemClickListener implements View.OnClickListener {
    
    private final LocationSearchAdapter adapter;
    private final int position;
    private final Location location;
    
    public LocationItemClickListener(LocationSearchAdapter adapter, int position, Location location) {
        this.adapter = adapter;
        this.position = position;
        this.location= location;
    }

    @Override
    public void onClick(View v) {
        if(LocationSearchAdapter.isLongClickEnabled(adapter)) {
            LocationSearchAdapter.getListener(adapter).onLocationLongClick(position, location);
        } else {
            LocationSearchAdapter.getListener(adapter).onLocationClick(position, location);
        }
    }
}
