/*
 * Builds a row of equal-width tabs from plain views, each an icon over its title with a badge at
 * the icon's top end. A tap calls setCurrentItem with the callback on. This stub draws no colours,
 * animation or styling of its own, so a selection shows only through each tab's selected state,
 * unlike the library, which styles the selected tab.
 */
package com.aurelhubert.ahbottomnavigation;

/*
 * STAND-IN for AHBottomNavigation (com.aurelhubert:ahbottomnavigation): the served release (2.1.0) is built on the
 * old Android support library, which no registry here serves, so it cannot load. A bottom bar of tabs, each an icon
 * with its title and a badge; a tap selects the tab and tells the listener. Only the members the app calls.
 */

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AHBottomNavigation extends LinearLayout {

    public interface OnTabSelectedListener {
        boolean onTabSelected(int position, boolean wasSelected);
    }

    public final List<AHBottomNavigationItem> items = new ArrayList<>();
    public final List<View> views = new ArrayList<>();
    public final List<TextView> badges = new ArrayList<>();
    public OnTabSelectedListener listener;
    public int currentItem = -1;

    public AHBottomNavigation(Context context) {
        this(context, null);
    }

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void addItem(AHBottomNavigationItem item) {
        int position = items.size();
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        FrameLayout iconFrame = new FrameLayout(getContext());
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(item.getDrawableRes());
        iconFrame.addView(icon);
        TextView badge = new TextView(getContext());
        badge.setVisibility(GONE);
        iconFrame.addView(badge, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        tab.addView(iconFrame);
        TextView title = new TextView(getContext());
        title.setText(item.getTitle());
        tab.addView(title);
        tab.setOnClickListener(view -> setCurrentItem(position, true));
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        items.add(item);
        views.add(tab);
        badges.add(badge);
    }

    public void removeAllItems() {
        removeAllViews();
        items.clear();
        views.clear();
        badges.clear();
        currentItem = -1;
    }

    public AHBottomNavigationItem getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public int getItemsCount() {
        return items.size();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int position, boolean useCallback) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        boolean wasSelected = position == currentItem;
        currentItem = position;
        for (int i = 0; i < views.size(); i++) {
            views.get(i).setSelected(i == position);
        }
        if (useCallback && listener != null) {
            listener.onTabSelected(position, wasSelected);
        }
    }

    /** Shows the text as the tab's badge; empty text hides it. */
    public void setNotification(String text, int position) {
        if (position < 0 || position >= badges.size()) {
            return;
        }
        badges.get(position).setText(text);
        badges.get(position).setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public View getViewAtPosition(int position) {
        return position >= 0 && position < views.size() ? views.get(position) : null;
    }
}
