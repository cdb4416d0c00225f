/*
 * Single-method callback interface for reporting a cancellation.
 */
package app.feed.listeners;

public interface CancelListener {
    void onCancel();
}
