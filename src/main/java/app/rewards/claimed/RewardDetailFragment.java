/*
 * Loads a claim by id and fills its title, code, picture and redeem button. A code passed in the
 * arguments shows straight away through showCode and is replaced only by a non-empty code from the
 * server. The redeem button shows only while the claim has a URL and is not redeemed. Each of the
 * two factories sets only its own arguments, so the others keep their defaults: a null code,
 * position -1 and fromList false.
 */
package app.rewards.claimed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.R;
import app.UrlOpener;
import app.base.BaseFragment;
import app.rewards.viewmodels.ClaimRewardViewModel;

import com.cybenex.base.BaseModel;
import com.cybenex.rewards.new_models.RewardClaim;

/**
 * A gift card reward the user was given, opened with its claim's id: its code and the link that redeems
 * it. Redeeming tells the screens that wait for it ("reward_redeemed_action"). {@link BaseFragment} leaves
 * the toolbar's home action to it instead of going back.
 */
public class RewardDetailFragment extends BaseFragment<ClaimRewardViewModel> {

    public static final String EXTRA_CLAIM_ID = "extra_claim_id";
    public static final String EXTRA_REWARD_CODE = "extra_reward_code";
    public static final String EXTRA_POSITION = "extra_position";
    public static final String EXTRA_FROM_LIST = "extra_from_list";
    public static final String ACTION_REWARD_REDEEMED = "reward_redeemed_action";

    public int claimId;
    public String rewardCode;
    /**
     * -1 also when the arguments hold no position.
     */
    public int position = -1;
    public boolean fromList;
    public RewardClaim claim;

    public AppBarLayout appBarLayout;
    public CollapsingToolbarLayout collapsingToolbar;
    public ImageView image;
    public TextView tvTitle;
    public TextView tvCode;
    public Button btnRedeem;

    /**
     * The gift card of the claim, with the code known to the caller (may be null).
     */
    public static RewardDetailFragment newInstance(int claimId, String rewardCode) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_CLAIM_ID, claimId);
        args.putString(EXTRA_REWARD_CODE, rewardCode);
        RewardDetailFragment fragment = new RewardDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static RewardDetailFragment newInstance(int claimId, int position, boolean fromList) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_CLAIM_ID, claimId);
        args.putInt(EXTRA_POSITION, position);
        args.putBoolean(EXTRA_FROM_LIST, fromList);
        RewardDetailFragment fragment = new RewardDetailFragment();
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
            // Null when the fragment was made with the position factory.
            rewardCode = getArguments().getString(EXTRA_REWARD_CODE);
            position = getArguments().getInt(EXTRA_POSITION, -1);
            fromList = getArguments().getBoolean(EXTRA_FROM_LIST, false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            appBarLayout = view.findViewById(R.id.appBarLayout);
            collapsingToolbar = view.findViewById(R.id.collapsingToolbar);
            image = view.findViewById(R.id.ivRewardImage);
            tvTitle = view.findViewById(R.id.tvRewardTitle);
            tvCode = view.findViewById(R.id.tvRewardCode);
            btnRedeem = view.findViewById(R.id.btnRedeem);
            btnRedeem.setVisibility(View.GONE);
            // Shown before the request, so a code passed in appears at once. A null or empty code
            // hides the line.
            showCode(rewardCode);
            viewModel.getClaim().observe(getViewLifecycleOwner(), this::bindClaim);
            viewModel.getErrors().observe(getViewLifecycleOwner(), this::handleError);
            // Loaded after the observers are registered, so the response reaches bindClaim.
            viewModel.loadClaim(claimId);
        } catch (Exception e) {
            Log(e);
        }
    }

    public void bindClaim(BaseModel<RewardClaim> response) {
        // Empty responses are ignored, and the previous claim and views stay.
        if (response == null || response.getData() == null) {
            return;
        }
        claim = response.getData();
        tvTitle.setText(claim.getTitle());
        collapsingToolbar.setTitle(!TextUtils.isEmpty(claim.getTitle()) ? claim.getTitle() : getString(R.string.reward));
        // Only a non-empty server code replaces the one shown from the arguments.
        if (!TextUtils.isEmpty(claim.getRewardCode())) {
            showCode(claim.getRewardCode());
        }
        // An already redeemed claim gets no button.
        if (!TextUtils.isEmpty(claim.getRedeemUrl()) && !claim.isRedeemed()) {
            btnRedeem.setVisibility(View.VISIBLE);
            btnRedeem.setOnClickListener(clicked -> redeem());
        } else {
            btnRedeem.setVisibility(View.GONE);
        }
        if (claim.getMedia() != null && !TextUtils.isEmpty(claim.getMedia().getUrl())) {
            image.setVisibility(View.VISIBLE);
            // Loaded straight into the image view, without the bitmap target the other reward
            // screens use.
            Glide.with(this).load(claim.getMedia().getUrl()).into(image);
        } else {
            appBarLayout.setExpanded(false);
            image.setVisibility(View.GONE);
            // With no picture behind it, the collapsed toolbar gets the theme's toolbar colour.
            toolbar.setBackgroundColor(getToolbarBackgroundColor());
        }
    }

    public void showCode(String code) {
        if (!TextUtils.isEmpty(code)) {
            tvCode.setText(getString(R.string.reward_code, code));
            tvCode.setVisibility(View.VISIBLE);
        } else {
            tvCode.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the gift card's redeem link and tells the waiting screens that it was redeemed.
     */
    public void redeem() {
        // Does nothing before a claim has bound.
        if (claim == null) {
            return;
        }
        UrlOpener.open(getActivity(), claim.getRedeemUrl(), null, false, false);
        // Marks the held claim redeemed and hides the button at once, without waiting for a
        // reload.
        claim.setRedeemed(true);
        btnRedeem.setVisibility(View.GONE);
        Intent intent = new Intent(ACTION_REWARD_REDEEMED);
        // Receivers of the redeemed action get the claim's id.
        intent.putExtra(EXTRA_CLAIM_ID, claim.getId());
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    @Override
    public void reload() {
        // The empty state is hidden before loading the claim again.
        hideEmptyState();
        viewModel.loadClaim(claimId);
    }

    @Override
    public boolean isLoaded() {
        return claim != null;
    }

    @Override
    public void onPermissionGranted(int requestCode) {
    }

    @Override
    public void applyThemeAndTitle() {
        if (toolbar != null) {
            // The toolbar always shows the generic string, while the collapsing toolbar gets the
            // claim's title.
            toolbar.setTitle(getString(R.string.reward));
        }
    }
}
