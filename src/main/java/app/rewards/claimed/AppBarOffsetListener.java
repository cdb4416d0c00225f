/*
 * Moves the reward title and toolbar colour between the collapsing toolbar and the plain toolbar
 * of ClaimedRewardDetailsFragment as the app bar scrolls, reaching the fragment's views and claim
 * through its static accessors. Once 60% or more of the scroll range is used, the plain toolbar
 * takes the title and the status bar colour. Below that, the collapsing toolbar shows the title
 * and the plain toolbar goes transparent.
 */
package app.rewards.claimed;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.android.material.appbar.AppBarLayout;

public class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    public boolean isCollapsed;
    public int verticalOffset;
    public final ClaimedRewardDetailsFragment fragment;

    public AppBarOffsetListener(ClaimedRewardDetailsFragment fragment) {
        this.fragment = fragment;
        isCollapsed = true;
        verticalOffset = -1;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        int maxScroll = appBarLayout.getTotalScrollRange();
        // Offset is zero or negative while scrolling up, so its absolute value is taken. For
        // example, a range of 400 and an offset of -300 give 0.75, which takes the first branch.
        float percentage = (float) Math.abs(offset) / (float) maxScroll;
        if (percentage >= 0.6f) {
            if(ClaimedRewardDetailsFragment.getClaim(fragment)!= null &&
                    ClaimedRewardDetailsFragment.getClaim(fragment).getData() != null &&
                    !TextUtils.isEmpty(ClaimedRewardDetailsFragment.getClaim(fragment).getData().getTitle())) {
                // A single space blanks the collapsing title only when the claim has a non-empty
                // title, so that title does not show in both toolbars at once.
                ClaimedRewardDetailsFragment.getCollapsingToolbar(fragment).setTitle(" ");
            }
            ClaimedRewardDetailsFragment.getToolbar(fragment).setTitle(ClaimedRewardDetailsFragment.getTitleText(fragment));
            ClaimedRewardDetailsFragment.getToolbar(fragment).setBackgroundColor(ClaimedRewardDetailsFragment.getStatusBarColor(fragment));
            isCollapsed = false;
        } else {
            ClaimedRewardDetailsFragment.getCollapsingToolbar(fragment).setTitle(ClaimedRewardDetailsFragment.getTitleText(fragment));
            ClaimedRewardDetailsFragment.getToolbar(fragment).setBackgroundColor(Color.TRANSPARENT);
            isCollapsed = true;
        }
    }
}
