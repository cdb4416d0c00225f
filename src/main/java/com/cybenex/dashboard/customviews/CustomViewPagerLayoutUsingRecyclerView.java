/*
 * A vertical LinearLayout that inflates a carousel: a sticky header with a title and an image, a
 * HorizontalRecyclerView pager and a page indicator, and feeds the pager a list of Content through
 * ViewPagerAdapter. Each constructor runs setContext and then init, which wires the adapter, a
 * scale transformer, and touch, scroll and page-change listeners that each receive this layout.
 * Paging on its own is driven here rather than by the pager: startAutoScroll posts
 * autoScrollRunnable every 5 seconds, and each autoScrollTick moves one page forward only while
 * autoScrollEnabled is true and lastInteractionTime is over 10 seconds old. autoScrollTick writes
 * currentPosition, and onResume returns the pager to it.
 */
package com.cybenex.dashboard.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import app.core.R;
import app.dashboard.adapters.ViewPagerAdapter;
import app.core.dashboard.callbacks.FeaturedPagerView;
import app.sdk.dashboard.listeners.ViewPagerItemClickListener;
import app.core.dashboard.callbacks.ViewStateListener;
import app.core.dashboard.listeners.LayoutTouchListener;
import app.core.dashboard.listeners.PagerPageChangeListener;
import app.core.dashboard.listeners.PagerScrollListener;
import app.core.dashboard.listeners.PagerTouchListener;
import app.core.dashboard.transformers.ScaleTransformer;
import app.core.image.ImageLoader;

import com.cybenex.content.new_models.Content;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class CustomViewPagerLayoutUsingRecyclerView extends LinearLayout implements FeaturedPagerView {

    public Context mContext;
    public ConstraintLayout stickyHeader;
    public TextView stickyTitle;
    public ImageView stickyImage;
    public HorizontalRecyclerView viewPager;
    public IndefinitePagerIndicator pagerIndicator;
    public ViewPagerAdapter adapter;
    public List<Content> featuredList;
    public ViewStateListener swipeRefreshListener;
    public float pageScale = 0.8f;
    /**
     * Milliseconds since the epoch; 0 reads as long ago, so the next tick may advance at once.
     */
    public long lastInteractionTime = 0;
    public boolean autoScrollEnabled = true;
    /**
     * currentPosition holds the page autoScrollTick last targeted, and onResume jumps back to it.
     */
    public int savedPosition, currentPosition;
    public boolean touchActive;

    public CustomViewPagerLayoutUsingRecyclerView(Context context) {
        super(context);
        // A null context makes setContext throw, and this catch only logs it, so init is skipped
        // and the child views stay null.
        try {
            setContext(context);
            // The list is created before init because setData and autoScrollTick read it.
            featuredList = new ArrayList<>();
            init();
        } catch (Exception e) {
            Utilities.Log(e);
        }

    }

    public CustomViewPagerLayoutUsingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            setContext(context);
            featuredList = new ArrayList<>();
            init();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public CustomViewPagerLayoutUsingRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            setContext(context);
            featuredList = new ArrayList<>();
            init();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    private ViewPager.OnPageChangeListener getOnPageChangeListener() {
        return new PagerPageChangeListener(this);
    }

    private void setContext(Context context) throws NullPointerException {
        if (context == null) {
            throw new NullPointerException();
        } else {
            try {
                mContext = context;
            } catch (Exception e) {
                Utilities.Log(e);
            }
        }
    }

    // Hides the sticky header when true, shows it again when false.
    public void setStickyHeaderVisible(boolean isVisible) throws Exception {
        if (isVisible) {
            if (stickyHeader != null && stickyHeader.getVisibility() == View.VISIBLE) {
                stickyHeader.setVisibility(View.GONE);
            }
        } else {
            if (stickyHeader != null && stickyHeader.getVisibility() == View.GONE) {
                stickyHeader.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void setSwipeRefreshing(boolean isSwipeRefreshing) {
        if (swipeRefreshListener != null)
            swipeRefreshListener.setSwipeRefreshEnabled(isSwipeRefreshing);
    }

    public List<Content> getFaturedList() {
        return this.featuredList;
    }

    @Override
    public ViewStateListener getSwipeRefreshEnableDisableListener() {
        return swipeRefreshListener;
    }

    public HorizontalRecyclerView getUnifiedViewPager() {
        return viewPager;
    }

    public void init() throws Exception {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        View view = inflate(mContext, R.layout.layout_viewpager_home_recycle, null);
        addView(view);
        stickyHeader = view.findViewById(R.id.sticky_view_pager_header);
        stickyTitle = view.findViewById(R.id.tv_sticky_header_title);
        stickyImage = view.findViewById(R.id.iv_sticky_header_title);
        viewPager = view.findViewById(R.id.viewpager_unified_feeds);
        pagerIndicator = view.findViewById(R.id.worm_dots_indicator);
        viewPager.setItemAnimator(null);
        adapter = new ViewPagerAdapter(mContext);
        viewPager.setItemTransformer(new ScaleTransformer.Builder().setMaxScale(1.1f).setMinScale(0.8f).build());
        // The pager's own auto scroll is off because this layout pages itself through
        // autoScrollRunnable.
        viewPager.setAutoScrollEnabled(false);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(getOnPageChangeListener());
        // The pager is full width and 15% of Utilities.getWidth tall; for example, 1080 gives 162
        // px.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, (int) (Utilities.getWidth(mContext) * .15));
        viewPager.setLayoutParams(layoutParams);
        // A hosting context that implements ViewPagerItemClickListener gets item clicks with no
        // extra setup, and setOnViewPagerItemClickListener can replace it later.
        if (mContext instanceof ViewPagerItemClickListener) {
            adapter.setOnViewPagerItemClickListener((ViewPagerItemClickListener) mContext);
        }
        viewPager.setOnTouchListener(new PagerTouchListener(this));
        setOnTouchListener(new LayoutTouchListener(this));
        viewPager.addOnScrollListener(new PagerScrollListener(this));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resetting to 0 lets the first tick after reattaching advance without the 10 second wait.
        lastInteractionTime = 0;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the self-posting chain so that no ticks run on a detached view.
        removeCallbacks(autoScrollRunnable);
    }

    public void setAutoScrollEnabled(boolean autoScrollEnabled) {
        this.autoScrollEnabled = autoScrollEnabled;
    }

    /**
     * Moves the carousel on by itself every few seconds, while nobody has touched it for a while.
     */
    public void startAutoScroll() {
        // Clearing first keeps only one chain pending, so calling this twice does not double the
        // paging rate.
        removeCallbacks(autoScrollRunnable);
        postDelayed(autoScrollRunnable, AUTO_SCROLL_INTERVAL);
    }

    public static final long AUTO_SCROLL_INTERVAL = 5000;

    public final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            autoScrollTick();
            // The chain posts again only while enabled and attached; once it stops, only
            // startAutoScroll restarts it.
            if (autoScrollEnabled && isAttachedToWindow()) {
                postDelayed(this, AUTO_SCROLL_INTERVAL);
            }
        }
    };

    public void onResume() {
        lastInteractionTime = 0;
        // Jumps without animation to the page auto scroll last targeted.
        viewPager.setCurrentItem(currentPosition);
        viewPager.invalidate();
    }

    /**
     * Sets data in FeaturedViewPager
     *
     * @param list - Content list
     */
    public void setData(List<Content> list) throws Exception, NullPointerException {
        // A null or empty list is ignored, and the previous items stay shown.
        if (list != null && !list.isEmpty()) {
            if (featuredList != null) {
                // featuredList is refilled in place because autoScrollTick bounds its target page
                // by its size.
                featuredList.clear();
                featuredList.addAll(list);
            }
            adapter.setItems(list);
            adapter.notifyDataSetChanged();
            pagerIndicator.attachToRecyclerView(viewPager);
            viewPager.invalidate();
            // Make sure that the current page's view exists before changing it
            if (viewPager.getLayoutManager().findViewByPosition(viewPager.getLayoutManager().getCurrentPosition()) != null) {
                viewPager.getLayoutManager().findViewByPosition(viewPager.getLayoutManager().getCurrentPosition()).setAlpha(1f);
            }
        }
    }

    public void setOnViewPagerItemClickListener(ViewPagerItemClickListener listener) {
        // A null listener is ignored, so this method cannot clear the current listener.
        if (listener != null) {
            adapter.setOnViewPagerItemClickListener(listener);
        }
    }

    public void setStickyImageResource(String url) throws Exception {
        if (stickyImage != null) {
            try {
                // Loader failures are logged rather than passed to the caller.
                ImageLoader.getInstance().loadImage(mContext, url, stickyImage);
            } catch (Exception e) {
                Utilities.Log(e);
            }
        }
    }

    public void setStickyTitle(String title) {
        if (stickyTitle != null) {
            stickyTitle.setText(title);
        }
    }

    @Override
    public void setSwipeRefreshEnableDisableListener(ViewStateListener listener) {
        this.swipeRefreshListener = listener;
    }

    /** Moves the carousel on to its next item (the content list's refresh timer). */
    public void showNextItem() {
        // This shares autoScrollTick's gates, so it does nothing while auto scroll is disabled or
        // within 10 seconds of lastInteractionTime.
        autoScrollTick();
    }

    public void autoScrollTick() {
        try {
            // With lastInteractionTime set to T, every tick up to T+10000 ms does nothing, and the
            // first tick after that advances.
            if (autoScrollEnabled && lastInteractionTime < System.currentTimeMillis() - 10000) {
                currentPosition = viewPager.getCurrentItem() + 1;
                // On the last page, for example index 4 of 5 items, the target 5 fails this check,
                // so the carousel stays there instead of wrapping to the first item.
                if (currentPosition < featuredList.size()) {
                    viewPager.setCurrentItem(currentPosition, true);
                }
                // Resetting to 0 means later ticks stop waiting until something records a new
                // interaction time.
                lastInteractionTime = 0;
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

}
