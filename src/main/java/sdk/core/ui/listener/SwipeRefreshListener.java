package sdk.core.ui.listener;

import com.cybenex.dashboard.newmodels.Sort;

/**
 * Told which sort the user picked in the location lists' sort menu (ViewLocationSort, SortMenuFragment).
 */
public interface SwipeRefreshListener {
    void onSortSelected(Sort sort, int position);
}
