/*
 * RxJava Action that works only in pick mode. It marks each location in the given list as selected
 * when its id matches one in the fragment's selected list, so earlier picks stay checked in newly
 * loaded results. No location is ever unselected here.
 */
package app.department.search;

import com.cybenex.interactions.NewInteraction.activities.SearchLocationListActivity;
import com.cybenex.location.new_models.Location;

import io.reactivex.functions.Action;

import java.util.List;

public class LocationSelectionAction implements Action {

    public final LocationSearchFragment locationSearchFragment;
    public final List locations;

    public LocationSelectionAction(LocationSearchFragment locationSearchFragment, List locations) {
        this.locationSearchFragment = locationSearchFragment;
        this.locations = locations;
    }

    @Override
    public void run() throws Exception {
        // Outside PICK mode, or with an empty selected list, the given locations are left
        // untouched.
        if (LocationSearchFragment.getPickMode(locationSearchFragment) == SearchLocationListActivity.Action.PICK
                && !LocationSearchFragment.getSelectedList(locationSearchFragment).isEmpty()) {
            for (int i = 0; i < locations.size(); i++) {
                for (int j = 0; j < LocationSearchFragment.getSelectedList(locationSearchFragment).size(); j++) {
                    // The list is raw, so each element is cast; an element that is not a Location
                    // would throw ClassCastException out of run.
                    Location location = (Location) locations.get(i);
                    // A location matched by several selected entries just gets the flag set again.
                    if (location.getId() == LocationSearchFragment.getSelectedList(locationSearchFragment).get(j).getId()) {
                        location.setSelected(true);
                    }
                }
            }
        }
    }
}
