package app.rewards.claimed;

import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.cybenex.socialfeed.models.MediaData;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * A reward screen with a collapsing app bar over the reward's blurred picture: what ToolbarOffsetListener
 * and RewardImageTarget change on it. ClaimedRewardFragment (a catalogue reward) and
 * ClaimedRewardDetailsFragment (a claim) show one.
 */
public interface RewardHeader {

    /**
     * The picture behind the app bar, or null when the reward has none.
     */
    MediaData getMedia();

    String getRewardTitle();

    AppBarLayout getAppBar();

    CollapsingToolbarLayout getCollapsingToolbar();

    Toolbar getToolbar();

    ImageView getImage();

    ProgressBar getLoader();

    /**
     * The colour of the collapsed bar.
     */
    int getStatusColor();

    void logError(Throwable e);

    String getString(int resId);

    FragmentActivity getActivity();
}
