package app.rewards.claimed;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Moves the reward title between the collapsing toolbar and the plain toolbar as the app bar
 * scrolls.
 */
public class ToolbarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    boolean titleShown = true;
    /**
     * Starts at -1, so the first callback with any other offset always sets the titles.
     */
    int lastVerticalOffset = -1;
    private final RewardHeader fragment;

    public ToolbarOffsetListener(RewardHeader fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // each layout of the bar repeats its offset: set the titles once per offset, not again in every layout
        if (verticalOffset == lastVerticalOffset) {
            return;
        }
        lastVerticalOffset = verticalOffset;
        int scrollRange = appBarLayout.getTotalScrollRange();
        // Example: offset -300 with range 500 gives 0.6, so the collapsed branch runs. With a
        // range of 0 the division gives NaN or Infinity; NaN takes the expanded branch.
        if (Math.abs(verticalOffset) / (float) scrollRange >= 0.6) {
            // Scrolled at least 60%.
            if (fragment.getMedia() != null &&
                    !TextUtils.isEmpty(fragment.getMedia().getUrl())) {
                // With a header image the collapsing title is blanked, so only the toolbar title
                // shows.
                fragment.getCollapsingToolbar().setTitle(" ");
            }
            fragment.getToolbar().setTitle(fragment.getRewardTitle());
            fragment.getToolbar().setBackgroundColor(fragment.getStatusColor());
            titleShown = false;
        } else {
            fragment.getCollapsingToolbar().setTitle(fragment.getRewardTitle());
            fragment.getToolbar().setBackgroundColor(Color.TRANSPARENT);
            titleShown = true;
        }
    }
}
