/*
 * Map marker click handler: it shows the tapped marker's info window and returns false, so the
 * map's default marker handling still runs.
 */
package app.location.list;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class ActionListener implements GoogleMap.OnMarkerClickListener {

    public final LocationListAdapterHolder holder;

    public ActionListener(LocationListAdapterHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.showInfoWindow();
        return false;
    }
}
