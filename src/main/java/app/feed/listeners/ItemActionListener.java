/*
 * Callbacks for selecting an item by position and for clicking its view.
 */
package app.feed.listeners;

import android.view.View;

public interface ItemActionListener {

    void onItemSelected(int position);

    void onItemViewClick(int position, View currentItem);
}
