package app.core.dashboard.callbacks;

/**
 * Told when pull-to-refresh is to be turned off (while the carousel is being swiped) or on again.
 */
public interface ViewStateListener {
    void setSwipeRefreshEnabled(boolean enabled);
}
