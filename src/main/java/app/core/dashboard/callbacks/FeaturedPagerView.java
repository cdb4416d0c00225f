package app.core.dashboard.callbacks;

/**
 * The featured carousel, which turns the screen's pull-to-refresh off while it is being swiped.
 */
public interface FeaturedPagerView {
    ViewStateListener getSwipeRefreshEnableDisableListener();

    void setSwipeRefreshEnableDisableListener(ViewStateListener listener);
}
