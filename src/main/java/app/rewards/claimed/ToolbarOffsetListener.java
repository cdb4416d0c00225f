package app.rewards.claimed;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.android.material.appbar.AppBarLayout;

public class ToolbarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    boolean titleShown = true;
    int lastVerticalOffset = -1;
    private final ClaimedRewardFragment fragment;

    public ToolbarOffsetListener(ClaimedRewardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int scrollRange = appBarLayout.getTotalScrollRange();
        if (Math.abs(verticalOffset) / (float) scrollRange >= 0.6) {
            // Scrolled at least 60%.
            if (fragment.getReward() != null &&
                    fragment.getReward().getMedia() != null &&
                    !TextUtils.isEmpty(fragment.getReward().getMedia().getUrl())) {
                fragment.getCollapsingToolbar().setTitle(" ");
            }
            fragment.getToolbar().setTitle(fragment.getRewardTitle());
            fragment.getToolbar().setBackgroundColor(fragment.getStatusColorOf());
            titleShown = false;
        } else {
            fragment.getCollapsingToolbar().setTitle(fragment.getRewardTitle());
            fragment.getToolbar().setBackgroundColor(Color.TRANSPARENT);
            titleShown = true;
        }
    }
}
