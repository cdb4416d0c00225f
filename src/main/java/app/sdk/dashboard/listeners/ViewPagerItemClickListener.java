package app.sdk.dashboard.listeners;

import com.cybenex.content.new_models.Content;

/**
 * Told when a content item of the featured carousel is tapped.
 */
public interface ViewPagerItemClickListener {
    void onContentItemTapped(Content item, int position);
}
