/*
 * Single-method callback interface used to trigger a refresh.
 */
package app.feed.listeners;

public interface RefreshListener {
    void onRefresh();
}
