package app.core.loading;

/**
 * A screen that loads its list page by page: told when the first and the next pages load.
 */
public interface LoadStateListener {
    void onFirstLoad() throws Exception;

    default void onNextLoad() throws Exception {
    }

    /** The screen's data came in (screens that load one item, such as a profile). */
    default void onDataLoaded() {
    }
}
