package app.core.loading;

/**
 * A screen that loads its list page by page: told when the first and the next pages load.
 */
public interface LoadStateListener {
    void onFirstLoad() throws Exception;

    void onNextLoad() throws Exception;
}
