package com.aurelhubert.ahbottomnavigation;

/*
 * STAND-IN for AHBottomNavigation's item (com.aurelhubert:ahbottomnavigation): the served release (2.1.0) is built on
 * the old Android support library, which no registry here serves, so it cannot load. Only what the app calls.
 */
public class AHBottomNavigationItem {

    public final String title;
    public final int drawableRes;

    public AHBottomNavigationItem(String title, int drawableRes) {
        this.title = title;
        this.drawableRes = drawableRes;
    }

    public String getTitle() {
        return title;
    }

    public int getDrawableRes() {
        return drawableRes;
    }
}
