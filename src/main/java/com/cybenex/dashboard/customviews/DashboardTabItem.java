package com.cybenex.dashboard.customviews;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;

/**
 * A tab of the dashboard's bottom bar, with the type of screen it shows (home, search, chat, recognition,
 * notifications) so that the coach marks and the dashboard can find a tab by what it shows.
 */
public class DashboardTabItem extends AHBottomNavigationItem {

    public final int type;

    public DashboardTabItem(String title, int drawableRes, int type) {
        super(title, drawableRes);
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * The type of the tab at the position of the bar, or -1 when there is none.
     */
    public static int typeAt(com.aurelhubert.ahbottomnavigation.AHBottomNavigation bar, int position) {
        if (bar == null || position < 0 || position >= bar.getItemsCount() || !(bar.getItem(position) instanceof DashboardTabItem)) {
            return -1;
        }
        return ((DashboardTabItem) bar.getItem(position)).getType();
    }
}
