/*
 * Shows one catalogue reward loaded by id and lets the user claim it. bindReward fills the views
 * and shows the claim button only when canClaim is set. A click opens a plain confirm dialog, or a
 * stepper dialog where the reward's quantity is selectable. The dialog listeners are handed this
 * fragment, and the stepper methods, limit getters and getBroadcastManager are what the fragment
 * offers them, with claimQuantity as the state they share. The claim result arrives through
 * getClaimResult at onClaimed. onClaimed shows a message and sends a local broadcast with the
 * reward's id and this screen's position.
 */
package app.rewards.claimed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.R;
import app.base.BaseFragment;
import app.rewards.viewmodels.ClaimRewardViewModel;

import com.cybenex.rewards.new_models.Reward;
import com.cybenex.socialfeed.models.MediaData;

/**
 * A reward of the catalogue, opened with its id: its picture in a collapsing app bar, its details and
 * the claim button, with the quantity stepper where the quantity is selectable.
 */
public class ClaimedRewardFragment extends BaseFragment<ClaimRewardViewModel> implements RewardHeader {

    public static final String EXTRA_REWARD_ID = "extra_reward_id";
    public static final String EXTRA_POSITION = "extra_position";
    public static final String EXTRA_CAN_CLAIM = "extra_can_claim";
    /**
     * Action of the local broadcast sent by onClaimed, carrying EXTRA_REWARD_ID and
     * EXTRA_POSITION.
     */
    public static final String ACTION_REWARD = "extra_reward_action";

    public int rewardId;
    public int position;
    public boolean canClaim;
    public Reward reward;
    /**
     * Starts at 1 and is reset to 1 whenever the stepper opens. decrementClaimQuantity never takes
     * it below 1.
     */
    public int claimQuantity = 1;

    public AppBarLayout appBar;
    public CollapsingToolbarLayout collapsingToolbar;
    public ImageView image;
    public ProgressBar loader;
    public TextView tvTitle;
    public TextView tvPoints;
    public TextView tvLimit;
    public Button btnClaim;

    public static ClaimedRewardFragment newInstance(int rewardId, int position, boolean canClaim) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_REWARD_ID, rewardId);
        args.putInt(EXTRA_POSITION, position);
        args.putBoolean(EXTRA_CAN_CLAIM, canClaim);
        ClaimedRewardFragment fragment = new ClaimedRewardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_reward_detail;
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
            rewardId = getArguments().getInt(EXTRA_REWARD_ID);
            // Set to -1 when absent; it is passed on in the claim broadcast.
            position = getArguments().getInt(EXTRA_POSITION, -1);
            // Defaults to true when absent, so the button shows unless the caller forbids
            // claiming.
            canClaim = getArguments().getBoolean(EXTRA_CAN_CLAIM, true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            appBar = view.findViewById(R.id.appBarLayout);
            collapsingToolbar = view.findViewById(R.id.collapsingToolbar);
            image = view.findViewById(R.id.ivRewardImage);
            loader = view.findViewById(R.id.imageLoader);
            tvTitle = view.findViewById(R.id.tvRewardTitle);
            tvPoints = view.findViewById(R.id.tvRewardPoints);
            tvLimit = view.findViewById(R.id.tvRewardLimit);
            btnClaim = view.findViewById(R.id.btnClaim);
            // Hidden until a reward binds, then shown only if canClaim is set.
            btnClaim.setVisibility(View.GONE);
            btnClaim.setOnClickListener(clicked -> onClaimClicked());
            appBar.addOnOffsetChangedListener(new ToolbarOffsetListener(this));
            viewModel.getReward().observe(getViewLifecycleOwner(), this::bindReward);
            // Receives the reward returned by a successful claim.
            viewModel.getClaimResult().observe(getViewLifecycleOwner(), this::onClaimed);
            viewModel.getErrors().observe(getViewLifecycleOwner(), this::handleError);
            viewModel.loadReward(rewardId);
        } catch (Exception e) {
            Log(e);
        }
    }

    public void bindReward(Reward reward) {
        if (reward == null) {
            return;
        }
        this.reward = reward;
        collapsingToolbar.setTitle(getRewardTitle());
        tvTitle.setText(reward.getTitle());
        // The plural form follows the points. For example, 1 gives the singular form and 5 the
        // plural, and the number is formatted in.
        tvPoints.setText(getResources().getQuantityString(R.plurals.reward_points, reward.getPoints(), reward.getPoints()));
        // A null maximum means there is no limit, and the limit line is hidden.
        if (reward.getMaxClaimQuantity() != null) {
            tvLimit.setText(getString(R.string.reward_max_claim_message, reward.getMaxClaimQuantity()));
            tvLimit.setVisibility(View.VISIBLE);
        } else {
            tvLimit.setVisibility(View.GONE);
        }
        btnClaim.setVisibility(canClaim ? View.VISIBLE : View.GONE);
        if (reward.getMedia() != null && !TextUtils.isEmpty(reward.getMedia().getUrl())) {
            Glide.with(this).asBitmap().load(reward.getMedia().getUrl()).into(new RewardImageTarget(this));
        } else {
            appBar.setExpanded(false);
            image.setVisibility(View.GONE);
            toolbar.setBackgroundColor(getStatusColor());
        }
    }

    public void onClaimClicked() {
        // The button is hidden before a reward binds, but the guard also covers a click then.
        if (reward == null) {
            return;
        }
        if (reward.isQuantitySelectable()) {
            showQuantityDialog();
        } else {
            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setMessage(getString(R.string.claim_dialog_message))
                    .setPositiveButton(getString(R.string.ok), new ClaimConfirmDialogListener(this, reward))
                    .setNegativeButton(getString(R.string.cancel), null)
                    .create();
            dialog.show();
        }
    }

    public void showQuantityDialog() {
        // Reset so a previous choice does not carry into a new dialog.
        claimQuantity = 1;
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back and outside touches do nothing; only the close button dismisses
        // it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_stepper_dialog);
        ((TextView) dialog.findViewById(R.id.tvTitle)).setText(getString(R.string.claim_quintity_message));
        TextView tvQuantity = dialog.findViewById(R.id.tvQuantity);
        TextView tvDialogLimit = dialog.findViewById(R.id.tvLimit);
        tvQuantity.setText(String.valueOf(claimQuantity));
        // Shows the limit only when the reward sets one.
        if (!hasNoClaimLimitOf()) {
            tvDialogLimit.setText(getString(R.string.reward_max_claim_message, getMaxClaimQuantity()));
            tvDialogLimit.setVisibility(View.VISIBLE);
        } else {
            tvDialogLimit.setVisibility(View.GONE);
        }
        // The stepper buttons get the quantity view so they can show the new count.
        dialog.findViewById(R.id.ivMinus).setOnClickListener(new QuantityDecrementListener(this, tvQuantity));
        dialog.findViewById(R.id.ivPlus).setOnClickListener(new QuantityIncrementListener(this, tvQuantity));
        // The claim button gets the dialog so it can dismiss it along with claiming.
        dialog.findViewById(R.id.btnClaim).setOnClickListener(new ClaimConfirmClickListener(this, reward, dialog));
        dialog.findViewById(R.id.ivClose).setOnClickListener(new DismissClickListener(this, dialog));
        dialog.show();
        // Sized after show(), stretching the dialog to full width while its height follows its
        // content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Shows the reward's claim message (or the app's own) and tells the catalogue to load again.
     */
    public void onClaimed(Reward claimed) {
        // A null result is ignored, and nothing is shown or sent.
        if (claimed == null) {
            return;
        }
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        // The reward's own claim message is shown if it has one, otherwise the app's success
        // string.
        alertDialog.setMessage(!TextUtils.isEmpty(claimed.getClaimMessage())
                ? claimed.getClaimMessage() : getString(R.string.reward_claim_successful));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), (dialog, which) -> dialog.dismiss());
        alertDialog.show();
        // Receivers get the claimed reward's id and the position this screen was opened with, -1
        // if none.
        Intent intent = new Intent(ACTION_REWARD);
        intent.putExtra(EXTRA_REWARD_ID, claimed.getId());
        intent.putExtra(EXTRA_POSITION, position);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    // the stepper

    public int getClaimQuantity() {
        return claimQuantity;
    }

    public void incrementClaimQuantity() {
        // No upper bound is applied here. getMaxClaimQuantity gives the limit, or
        // Integer.MAX_VALUE when there is none.
        claimQuantity++;
    }

    public void decrementClaimQuantity() {
        // For example, 3 becomes 2, while 1 stays 1.
        if (claimQuantity > 1) {
            claimQuantity--;
        }
    }

    /**
     * True when the reward sets no limit to the quantity claimed.
     */
    public boolean hasNoClaimLimitOf() {
        // Also true before the reward has loaded.
        return reward == null || reward.getMaxClaimQuantity() == null;
    }

    public int getMaxClaimQuantity() {
        // Integer.MAX_VALUE stands for no limit. Otherwise the boxed maximum is unboxed.
        return reward != null && reward.getMaxClaimQuantity() != null ? reward.getMaxClaimQuantity() : Integer.MAX_VALUE;
    }

    /**
     * The view model the claim dialogs send their claim to.
     */
    public ClaimRewardViewModel getBroadcastManager() {
        return viewModel;
    }

    public ClaimRewardViewModel getBroadcastManagerOf() {
        // Returns the same object as getBroadcastManager.
        return getBroadcastManager();
    }

    // what the image target and the app bar listener change

    public Reward getReward() {
        return reward;
    }

    @Override
    public MediaData getMedia() {
        return reward != null ? reward.getMedia() : null;
    }

    @Override
    public String getRewardTitle() {
        // Only a null title falls back; an empty one is used as is.
        return reward != null && reward.getTitle() != null ? reward.getTitle() : getString(R.string.reward);
    }

    @Override
    public AppBarLayout getAppBar() {
        return appBar;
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
        hideEmptyState();
        // The empty state is hidden before loading the reward again.
        viewModel.loadReward(rewardId);
    }

    @Override
    public boolean isLoaded() {
        return reward != null;
    }

    @Override
    public void onPermissionGranted(int requestCode) {
    }

    @Override
    public void applyThemeAndTitle() {
        if (toolbar != null) {
            // Shows the generic string until a reward has bound.
            toolbar.setTitle(getRewardTitle());
        }
    }
}
