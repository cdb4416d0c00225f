/*
 * Tracks the carousel's selected page on the shared layout and fades every other attached page to
 * half opacity.
 */
package app.core.dashboard.listeners;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.cybenex.dashboard.customviews.CustomViewPagerLayoutUsingRecyclerView;

/**
 * Keeps the carousel's current page, drawn full while the others are faded.
 */
public class PagerPageChangeListener implements ViewPager.OnPageChangeListener {

    public final CustomViewPagerLayoutUsingRecyclerView layout;

    public PagerPageChangeListener(CustomViewPagerLayoutUsingRecyclerView layout) {
        this.layout = layout;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The previous page is saved before currentPosition is overwritten; swapping these two
        // lines would save the new page instead.
        layout.savedPosition = layout.currentPosition;
        layout.currentPosition = position;
        // Only the children attached now are set; a row attached later is not touched by this
        // method.
        for (int i = 0; i < layout.viewPager.getChildCount(); i++) {
            View child = layout.viewPager.getChildAt(i);
            child.setAlpha(layout.viewPager.getChildAdapterPosition(child) == position ? 1f : 0.5f);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
