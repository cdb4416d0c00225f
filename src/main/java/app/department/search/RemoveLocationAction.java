/*
 * Reactive action that removes a location from the fragment's selected list, matched by id.
 */
package app.department.search;

import com.cybenex.location.new_models.Location;

import io.reactivex.functions.Action;

public class RemoveLocationAction implements Action {

    public final LocationSearchFragment fragment;
    public final Location location;

    public RemoveLocationAction(LocationSearchFragment fragment, Location location) {

        this.fragment = fragment;
        this.location = location;
    }

    @Override
    public void run() throws Exception {
        // Stops at the first match, so only one entry with that id is removed; breaking also
        // avoids stepping over the element shifted into the freed index.
        for (int i = 0; i < fragment.getSelectedList().size(); i++) {
            if (fragment.getSelectedList().get(i).getId() == this.location.getId()) {
                fragment.getSelectedList().remove(i);
                break;
            }
        }
    }
}
