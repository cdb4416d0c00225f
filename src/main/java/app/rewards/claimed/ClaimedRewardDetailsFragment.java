/*
 * Shows one claim of the user, loaded by id through ClaimRewardViewModel once the view exists.
 * bindClaim fills the title, code and redeem button from the response and starts the image load.
 * The getters below give RewardHeader's view of this screen (the views, title, media and colour)
 * to the RewardImageTarget that receives the bitmap and to the ToolbarOffsetListener on the app
 * bar. Both are handed this fragment. Until a claim binds, claim is null, so getMedia returns null
 * and getRewardTitle falls back.
 */
package app.rewards.claimed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.R;
import app.UrlOpener;
import app.base.BaseFragment;
import app.rewards.viewmodels.ClaimRewardViewModel;

import com.cybenex.base.BaseModel;
import com.cybenex.rewards.new_models.RewardClaim;
import com.cybenex.socialfeed.models.MediaData;

/**
 * A claim of the user, opened with the claim's id (GET reward/claim/{id}): the reward's picture blurred
 * behind a collapsing app bar, its title, its code and the link to redeem it.
 */
public class ClaimedRewardDetailsFragment extends BaseFragment<ClaimRewardViewModel> implements RewardHeader {

    public static final String EXTRA_CLAIM_ID = "extra_claim_id";
    public static final String EXTRA_POSITION = "extra_position";
    public static final String EXTRA_FROM_NOTIFICATION = "extra_from_notification";

    public int claimId;
    public int position;
    public boolean fromNotification;
    public BaseModel<RewardClaim> claim;

    public AppBarLayout appBarLayout;
    public CollapsingToolbarLayout collapsingToolbar;
    public ImageView image;
    public ProgressBar loader;
    public TextView tvTitle;
    public TextView tvCode;
    public Button btnRedeem;

    public static ClaimedRewardDetailsFragment newInstanceWithArgs(int claimId, int position, boolean fromNotification) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_CLAIM_ID, claimId);
        args.putInt(EXTRA_POSITION, position);
        args.putBoolean(EXTRA_FROM_NOTIFICATION, fromNotification);
        ClaimedRewardDetailsFragment fragment = new ClaimedRewardDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_claimed_reward_details;
    }

    @Override
    public Class<ClaimRewardViewModel> getViewModelClass() {
        return ClaimRewardViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            claimId = getArguments().getInt(EXTRA_CLAIM_ID);
            // Set to -1 when the argument is absent.
            position = getArguments().getInt(EXTRA_POSITION, -1);
            fromNotification = getArguments().getBoolean(EXTRA_FROM_NOTIFICATION, false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Any exception during setup is logged. The screen then stays without data.
        try {
            appBarLayout = view.findViewById(R.id.appBarLayout);
            collapsingToolbar = view.findViewById(R.id.collapsingToolbar);
            image = view.findViewById(R.id.ivRewardImage);
            loader = view.findViewById(R.id.imageLoader);
            tvTitle = view.findViewById(R.id.tvRewardTitle);
            tvCode = view.findViewById(R.id.tvRewardCode);
            btnRedeem = view.findViewById(R.id.btnRedeem);
            // Stays hidden until a claim with a redeem URL binds.
            btnRedeem.setVisibility(View.GONE);
            appBarLayout.addOnOffsetChangedListener(new ToolbarOffsetListener(this));
            // Bound to the view lifecycle, so the observers go away with the view and are not
            // doubled when it is recreated.
            viewModel.getClaim().observe(getViewLifecycleOwner(), this::bindClaim);
            viewModel.getErrors().observe(getViewLifecycleOwner(), this::handleError);
            // Loaded after the observers are registered, so the response reaches bindClaim.
            viewModel.loadClaim(claimId);
        } catch (Exception e) {
            Log(e);
        }
    }

    public void bindClaim(BaseModel<RewardClaim> response) {
        // Empty responses are ignored, and a previously bound claim stays.
        if (response == null || response.getData() == null) {
            return;
        }
        // Stored before getRewardTitle runs on the next line, which reads claim.
        claim = response;
        RewardClaim data = response.getData();
        collapsingToolbar.setTitle(getRewardTitle());
        tvTitle.setText(data.getTitle());
        if (!TextUtils.isEmpty(data.getRewardCode())) {
            // The code is formatted into the reward_code string.
            tvCode.setText(getString(R.string.reward_code, data.getRewardCode()));
            tvCode.setVisibility(View.VISIBLE);
        } else {
            tvCode.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.getRedeemUrl())) {
            btnRedeem.setVisibility(View.VISIBLE);
            // The click uses the URL of the claim bound at this moment.
            btnRedeem.setOnClickListener(clicked -> UrlOpener.open(getActivity(), data.getRedeemUrl(), null, false, false));
        } else {
            btnRedeem.setVisibility(View.GONE);
        }
        if (data.getMedia() != null && !TextUtils.isEmpty(data.getMedia().getUrl())) {
            // Loaded as a bitmap into RewardImageTarget, which reaches this screen through
            // RewardHeader.
            Glide.with(this).asBitmap().load(data.getMedia().getUrl()).into(new RewardImageTarget(this));
        } else {
            // With no image the bar is collapsed and the image hidden. The toolbar then gets a
            // solid colour, since no picture shows behind it.
            appBarLayout.setExpanded(false);
            image.setVisibility(View.GONE);
            toolbar.setBackgroundColor(getStatusColor());
        }
    }

    // what the image target and the app bar listener change

    @Override
    public MediaData getMedia() {
        // Null until a claim with data has bound.
        return claim != null && claim.getData() != null ? claim.getData().getMedia() : null;
    }

    /**
     * The claim's title, or "Reward" while it has none.
     */
    @Override
    public String getRewardTitle() {
        // An empty title falls back as well as a null one.
        if (claim != null && claim.getData() != null && !TextUtils.isEmpty(claim.getData().getTitle())) {
            return claim.getData().getTitle();
        }
        return getString(R.string.reward);
    }

    @Override
    public AppBarLayout getAppBar() {
        return appBarLayout;
    }

    @Override
    public CollapsingToolbarLayout getCollapsingToolbar() {
        return collapsingToolbar;
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public ImageView getImage() {
        return image;
    }

    @Override
    public ProgressBar getLoader() {
        return loader;
    }

    /**
     * The colour of the collapsed bar: the theme's toolbar colour.
     */
    @Override
    public int getStatusColor() {
        return getToolbarBackgroundColor();
    }

    @Override
    public void logError(Throwable e) {
        Log(e);
    }

    @Override
    public void reload() {
        // The empty state is hidden before loading again.
        hideEmptyState();
        viewModel.loadClaim(claimId);
    }

    @Override
    public boolean isLoaded() {
        // True once any non-empty response has bound.
        return claim != null;
    }

    @Override
    public void onPermissionGranted(int requestCode) {
    }

    @Override
    public void applyThemeAndTitle() {
        if (toolbar != null) {
            // The toolbar always shows the generic string here, while the collapsing toolbar gets
            // the claim's title in bindClaim.
            toolbar.setTitle(getString(R.string.reward));
        }
    }
}
