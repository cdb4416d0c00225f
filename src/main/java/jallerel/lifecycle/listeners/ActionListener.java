package jallerel.lifecycle.listeners;

import com.cybenex.dashboard.newmodels.menumodels.AppMenu;

/**
 * Told when a quick-launch action is tapped: a menu action, or a sort action with its sort type.
 */
public interface ActionListener {
    void onMenuClicked(String label, AppMenu menu);

    void onSortClicked(int sortType);
}
