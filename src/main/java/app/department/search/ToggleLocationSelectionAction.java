/*
 * Reactive action that flips the selected flag of entries in the fragment's selected locations
 * that share the given location's id.
 */
package app.department.search;

import com.cybenex.location.new_models.Location;

import io.reactivex.functions.Action;

public class ToggleLocationSelectionAction implements Action {

    public final LocationSearchFragment fragment;
    public final Location location;

    public ToggleLocationSelectionAction(LocationSearchFragment fragment, Location location) {

        this.fragment = fragment;
        this.location = location;
    }

    @Override
    public void run() throws Exception {
        // There is no break, so every entry with that id is toggled, and null entries are skipped.
        // With two matching entries, one selected and one not, both flip and swap states.
        for (Location loc : fragment.getSelectedLocations()) {
            if (loc != null && loc.getId() == this.location.getId()) {
                if (loc.isSelected()) {
                    loc.setSelected(false);
                } else {
                    loc.setSelected(true);
                }
            }
        }
    }
}
