/*
 * Keeps a horizontal RecyclerView snapping one page at a time through its PagerSnapHelper, holds
 * the current page in currentItem (changed when a scroll comes to rest on a snapped view or on a
 * jump without animation), and reports page selections, scroll states and scroll deltas to
 * ViewPager-style listeners while the item transformer rescales the children on each scroll.
 */
package com.omega_r.libs.omegarecyclerview.viewpager;

/*
 * STAND-IN for the omegarecyclerview library (not served by any registry): a horizontal RecyclerView that pages
 * (snaps to one item), tells page-change listeners which page is current, transforms the pages while they scroll
 * and can move to a page. Only what the app calls.
 */

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.omega_r.libs.omegarecyclerview.viewpager.transform.ItemTransformer;

import java.util.ArrayList;
import java.util.List;

public class OmegaPagerRecyclerView extends RecyclerView {

    public final List<ViewPager.OnPageChangeListener> pageChangeListeners = new ArrayList<>();
    public final PagerSnapHelper snapHelper = new PagerSnapHelper();
    public ItemTransformer itemTransformer;
    public boolean autoScrollEnabled;
    public int currentItem;

    public OmegaPagerRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public OmegaPagerRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OmegaPagerRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new PagerLayoutManager(context, this));
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new PageTracker());
    }

    /** The layout manager of the pages: horizontal, knowing the current page. */
    public static class PagerLayoutManager extends LinearLayoutManager {
        public final OmegaPagerRecyclerView pager;

        public PagerLayoutManager(Context context, OmegaPagerRecyclerView pager) {
            super(context, HORIZONTAL, false);
            this.pager = pager;
        }

        public int getCurrentPosition() {
            return pager.currentItem;
        }
    }

    @Override
    public PagerLayoutManager getLayoutManager() {
        return (PagerLayoutManager) super.getLayoutManager();
    }

    public void setItemTransformer(ItemTransformer itemTransformer) {
        this.itemTransformer = itemTransformer;
        transformItems();
    }

    public void setAutoScrollEnabled(boolean autoScrollEnabled) {
        this.autoScrollEnabled = autoScrollEnabled;
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int position) {
        setCurrentItem(position, false);
    }

    public void setCurrentItem(int position, boolean smoothScroll) {
        if (getAdapter() == null || position < 0 || position >= getAdapter().getItemCount()) {
            return;
        }
        if (smoothScroll) {
            smoothScrollToPosition(position);
        } else {
            scrollToPosition(position);
            changePage(position);
        }
    }

    public final void changePage(int position) {
        if (position != currentItem) {
            currentItem = position;
            for (ViewPager.OnPageChangeListener listener : pageChangeListeners) {
                listener.onPageSelected(position);
            }
        }
    }

    public final void transformItems() {
        if (itemTransformer == null || getWidth() == 0) {
            return;
        }
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCenter = (child.getLeft() + child.getRight()) / 2f;
            float width = Math.max(1, child.getWidth());
            itemTransformer.transformItem(child, (childCenter - center) / width);
        }
    }

    public class PageTracker extends OnScrollListener {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            for (ViewPager.OnPageChangeListener listener : pageChangeListeners) {
                listener.onPageScrollStateChanged(newState);
            }
            if (newState == SCROLL_STATE_IDLE) {
                View snap = snapHelper.findSnapView(getLayoutManager());
                if (snap != null) {
                    changePage(getChildAdapterPosition(snap));
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            transformItems();
            for (ViewPager.OnPageChangeListener listener : pageChangeListeners) {
                // positionOffset is always 0 here and the last argument is the scroll delta dx,
                // unlike ViewPager's listener contract, which passes the page fraction and pixel
                // offset of the visible page.
                listener.onPageScrolled(currentItem, 0f, dx);
            }
        }
    }
}
