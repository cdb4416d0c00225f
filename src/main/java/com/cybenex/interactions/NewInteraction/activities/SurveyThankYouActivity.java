/*
 * Shows the screen that follows a submitted survey: the interaction's header image, title and
 * user, the message and reward returned with the submission, and links to result, summary,
 * submission and leaderboard views. onCreate first finds the views and registers a local broadcast
 * receiver, then fills the screen from the view model's submission response, then applies the
 * theme colours. That order matters because both later steps use the views found in the first. Two
 * flags, rewardClaimed and canOpenReward, are set when the reward is shown and when an opened
 * reward screen reports success; back, close and next presses read them to choose between leaving
 * and asking the user to redeem.
 */
package com.cybenex.interactions.NewInteraction.activities;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.common.click.ClickListenerWrapper;
import core.sdk.R;
import app.base.BaseActivity;
import app.prefs.JalleRelPrefs;
import app.util.DialogUtils;
import app.ui.theme.ColorUtils;
import app.core.image.ImageLoader;
import core.sdk.interaction.ui.listeners.ImageClickListener;
import core.sdk.interaction.ui.listeners.ImageLoadListener;
import core.sdk.interaction.ui.listeners.LeaderboardClickListener;
import core.sdk.interaction.ui.listeners.LeaderboardObserver;
import core.sdk.interaction.ui.listeners.ResultClickListener;
import core.sdk.interaction.ui.listeners.RewardClaimDialogListener;
import core.sdk.interaction.ui.listeners.RewardImageLoadListener;
import core.sdk.interaction.ui.listeners.RewardRedeemedReceiver;
import core.sdk.interaction.ui.listeners.SubmissionClickListener;
import core.sdk.interaction.ui.listeners.SummaryClickListener;
import core.sdk.interaction.viewmodel.SurveyThankYouViewModel;
import core.sdk.interaction.viewmodel.SurveyThankYouViewModelFactory;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.cybenex.base.model.UserData;
import com.cybenex.customview.AspectRatioImageViewWithFixedWidth;
import com.cybenex.customview.AspectRatioImageViewWithFixedWidth;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.rewards.new_models.RewardClaim;
import com.cybenex.util.Utilities;

/**
 * Activity whose view model is built from the launching intent's extras; its views and flags are
 * public fields, and each listener it creates is handed this activity.
 */
public class SurveyThankYouActivity extends BaseActivity<SurveyThankYouViewModel>  {

    /**
     * Request code for the reward screen opened from btnNext; onActivityResult only reacts to
     * results carrying this code.
     */
    private static final int TANGO_REQUEST_CODE = 103;
    public ProgressBar progressBar;
    public AspectRatioImageViewWithFixedWidth ivImage;
    public RelativeLayout rlUserDetails,rlMedia;
    public UserProfileImageView ivImageUser;
    public TextView tvName,tvMessage,tvRewardMessage,tvPoints;
    public ImageView ivNavClose,ivResults,ivSubmission,ivSummary,ivLeaderboard;
    public Toolbar toolbar;
    public CollapsingToolbarLayout collapsingToolbar;
    public LinearLayout llPointLayout,llResult,llSummary,llSubmission,llLeaderboard;
    public Button btnNext,giftCardButton;
    public AspectRatioImageViewWithFixedWidth ivRewardImage;
    public TextView tvTitle, tvResult,tvSummary,tvSubmission,tvLeaderboard;
    public RelativeLayout rlLoader;
    public ProgressBar loaderProgressBar;
    /**
     * rewardClaimed stops the redeem prompt on back once the reward counts as claimed;
     * canOpenReward makes btnNext open the reward instead of going back. Both start false and are
     * set in populateResult and onActivityResult.
     */
    public boolean rewardClaimed = false,canOpenReward = false;
    /**
     * Receiver created with this activity; it is registered in initViews and unregistered in
     * onDestroy, so each registration has a matching release.
     */
    public BroadcastReceiver rewardRedeemedReceiver = new RewardRedeemedReceiver(this);
    public LocalBroadcastManager localBroadcastManager;
    /**
     * Runs the setup steps in a fixed order: locale, then view lookup and header content, then
     * submission content, then colours, since the later steps use the fields the first one fills.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogUtils.applyLocale(this, JalleRelPrefs.getLocale(this));
        initViews();
        populateResult();
        applyThemeColors();
    }

    public final void initViews() {

        // Listens for the "reward_redeemed_action" local broadcast for as long as the activity
        // lives; the action string must match the one used by whoever sends it.
        localBroadcastManager= LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(rewardRedeemedReceiver,new IntentFilter("reward_redeemed_action"));

        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        rlMedia = (RelativeLayout) findViewById(R.id.rlMediaSurvey);
        toolbar = (Toolbar) findViewById(R.id.app_bar);

        loaderProgressBar = (ProgressBar)findViewById(R.id.pbLoader);
        rlLoader = (RelativeLayout)findViewById(R.id.rlLoader);
        progressBar = (ProgressBar)findViewById(R.id.progress_loader);
        ivImage = (AspectRatioImageViewWithFixedWidth) findViewById(R.id.ivImage);
        tvTitle = (TextView)findViewById(R.id.tvTitle);
        rlUserDetails = (RelativeLayout) findViewById(R.id.rlUserDetails);
        ivImageUser = (UserProfileImageView)findViewById(R.id.ivImageUser);
        tvName = (TextView)findViewById(R.id.tvName);
        ivNavClose = (ImageView) findViewById(R.id.ivNavClose);
        tvMessage = (TextView)findViewById(R.id.tvMessage);
        tvRewardMessage = (TextView) findViewById(R.id.tvRewardMessage);
        llPointLayout = (LinearLayout)findViewById(R.id.llPointLayout);
        tvPoints = (TextView)findViewById(R.id.tvPoints);
        ivRewardImage=(AspectRatioImageViewWithFixedWidth)findViewById(R.id.ivRewardImage);
        llResult = (LinearLayout) findViewById(R.id.llResult);
        ivResults=(ImageView)findViewById(R.id.ivResults);
        tvResult = (TextView) findViewById(R.id.tvResult);
        llSummary = (LinearLayout) findViewById(R.id.llSummary);
        ivSummary=(ImageView)findViewById(R.id.ivSummary);
        tvSummary = (TextView) findViewById(R.id.tvSummary);
        llSubmission = (LinearLayout)findViewById(R.id.llSubmission);
        ivSubmission = (ImageView)findViewById(R.id.ivSubmission);
        tvSubmission= (TextView)findViewById(R.id.tvSubmission);
        tvLeaderboard = (TextView) findViewById(R.id.tvLeaderboard);
        ivLeaderboard = (ImageView)findViewById(R.id.ivLeaderboard);
        llLeaderboard = (LinearLayout)findViewById(R.id.llLeaderboard);
        btnNext = (Button)findViewById(R.id.btnNext);
        giftCardButton = (Button)findViewById(R.id.btGiftCard);

        // A toolbar setup failure is only logged, so the rest of the screen is still populated.
        try {
            setupToolbar();
        } catch (Exception e) {
            Utilities.Log(e);
        }

        // The header image is shown and loaded only when the interaction has media with a
        // non-empty URL; in both other cases the image is hidden and the toolbar gets the solid
        // toolbar colour instead.
        if (viewModel.getInteraction().getMedia() != null) {
            if (!TextUtils.isEmpty(viewModel.getInteraction().getMedia().getUrl())) {
                ivImage.setVisibility(View.VISIBLE);

                ImageLoadListener imageLoadListener = new ImageLoadListener(this);
                ImageLoader.getInstance().loadImage(SurveyThankYouActivity.this, viewModel.getInteraction().getMedia().getUrl(), imageLoadListener);
            } else {
                ivImage.setVisibility(View.GONE);
                toolbar.setBackgroundColor(getToolbarBackgroundColor());
            }
        } else {
            ivImage.setVisibility(View.GONE);
            toolbar.setBackgroundColor(getToolbarBackgroundColor());
        }

        tvTitle.setText(viewModel.getInteraction().getTitle());

        // The user block appears only when the interaction carries user data; the profile image
        // gets initials and an image URL built from the first and last name.
        if(viewModel.getInteraction().getUserData() != null) {
            rlUserDetails.setVisibility(View.VISIBLE);
            UserData userData = viewModel.getInteraction().getUserData();
            ivImageUser.setInitialsAndUrl(Utilities.getName(userData.getFirstName(), userData.getLastName()), userData.getDisplayImageUrl());
            tvName.setText(Utilities.getUserName(userData.getFirstName(), userData.getLastName()));
        } else {
            rlUserDetails.setVisibility(View.GONE);
        }

        ivImage.setOnClickListener(new ClickListenerWrapper(new ImageClickListener(this)));
        // The leaderboard data is observed with this activity as lifecycle owner, so updates stop
        // reaching the observer once the activity is destroyed.
        viewModel.getLeaderboard().observe(this, new LeaderboardObserver(this));
    }


    /**
     * Tints the close icon with the toolbar colour and the buttons, points text and the four link
     * rows with the theme's primary colour, with the secondary colour also passed for buttons. Any
     * exception is logged and leaves the remaining views untinted.
     */
    public final void applyThemeColors() {
        try {
            ivNavClose.setColorFilter(getToolbarBackgroundColor());

            ColorUtils.tintButton(btnNext, ColorUtils.getPrimaryColor(this), ColorUtils.getSecondaryColor(this));
            ColorUtils.tintTextView(tvPoints, ColorUtils.getPrimaryColor(this));
            ColorUtils.tintButton(giftCardButton, ColorUtils.getPrimaryColor(this), ColorUtils.getSecondaryColor(this));

            ColorUtils.tintLayout(llResult, ColorUtils.getPrimaryColor(this));
            ColorUtils.tintLayout(llSummary, ColorUtils.getPrimaryColor(this));
            ColorUtils.tintLayout(llSubmission, ColorUtils.getPrimaryColor(this));
            ColorUtils.tintLayout(llLeaderboard, ColorUtils.getPrimaryColor(this));

            ivSummary.setColorFilter(ColorUtils.getPrimaryColor(this));
            ivSubmission.setColorFilter(ColorUtils.getPrimaryColor(this));
            ivResults.setColorFilter(ColorUtils.getPrimaryColor(this));
            ivLeaderboard.setColorFilter(ColorUtils.getPrimaryColor(this));

            tvResult.setTextColor(ColorUtils.getPrimaryColor(this));
            tvSubmission.setTextColor(ColorUtils.getPrimaryColor(this));
            tvSummary.setTextColor(ColorUtils.getPrimaryColor(this));
            tvLeaderboard.setTextColor(ColorUtils.getPrimaryColor(this));

        }catch (Exception e){
            Utilities.Log(e);
        }

    }


    @Override
    public Class<SurveyThankYouViewModel> getViewModelClass() {
        return SurveyThankYouViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // The factory receives the application and the intent extras, which is how the view model
        // gets the interaction and submission response this screen reads.
        return new SurveyThankYouViewModelFactory(this.getApplication(),getBundle());
    }

    /**
     * Returns null when the launching intent has no extras.
     */
    public final Bundle getBundle(){
        return getIntent().getExtras();
    }


    @Override
    public int getResourceId() {
        return R.layout.activity_survey_thank_you;
    }

    @Override
    public void onPermissionGranted(int requestCode) {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public void reload() {

    }

    @Override
    public void refreshData() {

    }


    /*if we click on back,the redeem dialog appears
        only if the redeem url is available & reward is not already claimed*/

    @Override
    public void onBackPressed() {

        // Back goes straight through when there is no reward, no claim, or an empty redeem URL, or
        // when the reward was already claimed or redeemed. Only an unredeemed claim with a redeem
        // URL shows the redeem prompt instead. Example: reward with claim, URL set, rewardClaimed
        // false, not redeemed gives a false condition, so the dialog shows.
        if(!(viewModel.getSubmissionResponse().getReward()!=null && viewModel.getSubmissionResponse().getReward().getRewardClaim()!=null
                && !TextUtils.isEmpty(viewModel.getSubmissionResponse().getReward().getRewardClaim().getRedeemUrl()))
                || rewardClaimed || viewModel.getSubmissionResponse().getReward().getRewardClaim().isRedeemed()) {

            super.onBackPressed();
        } else {
            String message;
            String negativeTitle;
            // With user data the message names that user's first name and the negative button
            // title is empty; without it a generic message with a "do it later" option is used.
            if(viewModel.getInteraction().getUserData() != null) {
                message = getString(R.string.redeem_msg_reportee_flow,viewModel.getInteraction().getUserData().getFirstName());
                negativeTitle = "";
            } else {
                message = getString(R.string.alert_message_reward_claim_on_survey_thank_you);
                negativeTitle = getString(R.string.do_it_later);
            }
            // The dialog reacts to button presses through a listener built on this activity, and
            // its title is empty.
            DialogUtils.showAlertDialog(SurveyThankYouActivity.this,
                    new RewardClaimDialogListener(this),
                    "", message, getString(R.string.redeem), negativeTitle, ColorUtils.getPrimaryColor(this));
        }
    }

    /*if peer wishes to open the reward , we need to make a button click
    or else for the action of simply pressing the back key,call onBackPress*/

    @Override
    public void onClick(View view) {
        if(view == btnNext) {

            // Next opens the reward screen for a result only while canOpenReward is set and the
            // claim exists and is unredeemed; every other case behaves like back, which may still
            // show the redeem prompt.
            if(canOpenReward
                    && viewModel.getSubmissionResponse().getReward() !=null
                    && viewModel.getSubmissionResponse().getReward().getRewardClaim()!=null
                    && !viewModel.getSubmissionResponse().getReward().getRewardClaim().isRedeemed()){
                Bundle bundle=new Bundle();
                // The reward screen gets the redeem URL and claim id under the "extra_url" and
                // "extra_id" keys.
                bundle.putString("extra_url", viewModel.getSubmissionResponse().getReward().getRewardClaim().getRedeemUrl());
                bundle.putInt("extra_id", viewModel.getSubmissionResponse().getReward().getRewardClaim().getId());
                AppContentActivity.launch(this, AppContentActivity.ContentType.TANGO_REWARD,
                        bundle, TANGO_REQUEST_CODE);
            } else  {
                onBackPressed();
            }

        } else if(view == ivNavClose) {
            onBackPressed();
        } else if(view == giftCardButton){
            // The gift card button does nothing unless the claim has a non-empty redeem URL; an
            // already redeemed claim shows a short toast instead of opening the screen.
            if (viewModel.getSubmissionResponse().getReward() !=null
                    && viewModel.getSubmissionResponse().getReward().getRewardClaim()!=null
                    && !TextUtils.isEmpty(viewModel.getSubmissionResponse().getReward().getRewardClaim().getRedeemUrl())) {

                if (!viewModel.getSubmissionResponse().getReward().getRewardClaim().isRedeemed()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_url", viewModel.getSubmissionResponse().getReward().getRewardClaim().getRedeemUrl());
                    bundle.putInt("extra_id", viewModel.getSubmissionResponse().getReward().getRewardClaim().getId());
                    // Launched without a request code, so no result from this screen reaches
                    // onActivityResult.
                    AppContentActivity.launch(this, AppContentActivity.ContentType.TANGO_REWARD, bundle);

                } else {
                    Toast.makeText(this, getResources().getString(R.string.error_redeemed_tango_reward), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /** once the Tango reward has been claimed successfully, the screen shows the claim message and a done button */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result from the screen opened by btnNext is handled, and only when the
        // returned intent carries the success extra set to true.
        if(requestCode == TANGO_REQUEST_CODE && resultCode == RESULT_OK) {
            if (data!=null && data.hasExtra("tangoSuccess")) {

                if (data.getBooleanExtra("tangoSuccess", false)) {
                    // Clearing canOpenReward makes the next press of btnNext act as back, and
                    // rewardClaimed keeps the redeem prompt from appearing again.
                    canOpenReward = false;
                    rewardClaimed = true;
                    btnNext.setText(getString(R.string.done));
                    tvMessage.setVisibility(View.VISIBLE);
                    tvMessage.setText(R.string.msg_survey_tango_claim_success);
                }
            }
        }
    }

    /*release the receiver when the view is destroyed*/

    @Override
    public void onDestroy() {
        // Unregisters the receiver registered in initViews before the base class tears the
        // activity down.
        localBroadcastManager.unregisterReceiver(rewardRedeemedReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow is handled like back, and the event is still passed to the base
        // class afterwards.
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows and loads the reward image only when the claim has media with a non-empty URL, and
     * hides it when that URL is empty. With no reward, claim or media it leaves the image's
     * visibility unchanged.
     */
    public final void loadRewardImage() throws Exception {
        if (viewModel.getSubmissionResponse().getReward() !=null
                 && viewModel.getSubmissionResponse().getReward().getRewardClaim()!=null && viewModel.getSubmissionResponse().getReward().getRewardClaim().getMedia() != null) {
            RewardClaim rewardClaim = viewModel.getSubmissionResponse().getReward().getRewardClaim();
             if (!TextUtils.isEmpty(rewardClaim.getMedia().getUrl())) {
                ivRewardImage.setVisibility(View.VISIBLE);
                // A stored ratio such as 1.5 is applied before loading; a missing or non-positive
                // ratio leaves the view's current ratio.
                if(rewardClaim.getMedia().getAspectRatio() !=null && rewardClaim.getMedia().getAspectRatio() > 0.0)
                    ivRewardImage.setAspectRatio(rewardClaim.getMedia().getAspectRatio());
                RewardImageLoadListener rewardImageLoadListener = new RewardImageLoadListener(this);
                ImageLoader.getInstance().loadImage(this,rewardClaim.getMedia().getUrl() , rewardImageLoadListener);
            }else {
                 ivRewardImage.setVisibility(View.GONE);
             }
        }
    }

    /**
     * Uses the toolbar field found in initViews as the action bar, with an empty title and an up
     * arrow. Both scrims get the toolbar colour so the collapsed bar and the status bar match it.
     */
    public final void setupToolbar() throws Exception {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_back_arrow_shadow));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        collapsingToolbar.setContentScrimColor(getToolbarBackgroundColor());
        collapsingToolbar.setStatusBarScrimColor(getToolbarBackgroundColor());
    }

    /**
     * Fills the body from the submission response; with no response nothing here runs, so the
     * views keep their layout defaults and none of the click listeners at the end are attached.
     */
    public final void populateResult() {

        if (viewModel.getSubmissionResponse() !=null) {
            if (!TextUtils.isEmpty(viewModel.getSubmissionResponse().getMessage())) {
                tvMessage.setVisibility(View.VISIBLE);
                tvMessage.setText(viewModel.getSubmissionResponse().getMessage());
            } else {
                tvMessage.setVisibility(View.GONE);
            }

            // The result link appears only when the result has at least one result item; a null or
            // empty item list hides it.
            if(viewModel.getSubmissionResponse().getResult() != null && viewModel.getSubmissionResponse().getResult().getResultItems() != null
                    && viewModel.getSubmissionResponse().getResult().getResultItems().size() > 0) {
                llResult.setVisibility(View.VISIBLE);
            } else {
                llResult.setVisibility(View.GONE);
            }

            /*if the reward is of type points ,then display the number of points only*/

            if(viewModel.getSubmissionResponse().getReward() !=null) {
                // Points take priority over any reward claim: 50 points shows "50" and "PTS" on
                // two lines in the points block and hides the reward image.
                if (viewModel.getSubmissionResponse().getReward().getPoints() > 0) {
                    tvRewardMessage.setText(getString(R.string.you_received));
                    tvRewardMessage.setVisibility(View.GONE);
                    tvPoints.setText(viewModel.getSubmissionResponse().getReward().getPoints() + "\nPTS");
                    llPointLayout.setVisibility(View.VISIBLE);
                    ivRewardImage.setVisibility(View.GONE);
                }

                else if(viewModel.getSubmissionResponse().getReward().getRewardClaim() !=null
                        && viewModel.getSubmissionResponse().getReward().getRewardClaim().isGiftCard()) {

                    // A gift card claim hides the gift card button and the points block; btnNext
                    // becomes the way to open it.
                    tvRewardMessage.setText(getString(R.string.you_received_reward));
                    tvRewardMessage.setVisibility(View.GONE);
                    giftCardButton.setVisibility(View.GONE);

                    // An unredeemed gift card relabels btnNext and sets canOpenReward; a redeemed
                    // one marks the reward as claimed so back does not prompt.
                    if(!viewModel.getSubmissionResponse().getReward().getRewardClaim().isRedeemed()) {
                        btnNext.setText(getString(R.string.open_giftcard));
                        canOpenReward = true;
                    } else {
                        canOpenReward = false;
                        rewardClaimed = true;
                    }

                    llPointLayout.setVisibility(View.GONE);
                    ivRewardImage.setVisibility(View.GONE);
                }

                else if(viewModel.getSubmissionResponse().getReward().getRewardClaim() != null) {  // Other rewards
                    if (!TextUtils.isEmpty(viewModel.getSubmissionResponse().getReward().getRewardClaim().getTitle())) {
                        tvRewardMessage.setText(getString(R.string.you_received)
                                + " " + viewModel.getSubmissionResponse().getReward().getRewardClaim().getTitle());
                    } else {
                        tvRewardMessage.setText(getString(R.string.you_received));
                    }
                    tvRewardMessage.setVisibility(View.GONE);
                    llPointLayout.setVisibility(View.GONE);
                    try {
                        loadRewardImage();
                    } catch (Exception e) {
                        Utilities.Log(e);
                    }
                } else {
                    tvRewardMessage.setVisibility(View.GONE);
                    llPointLayout.setVisibility(View.GONE);
                    ivRewardImage.setVisibility(View.GONE);
                }
            } else {
                tvRewardMessage.setVisibility(View.GONE);
                llPointLayout.setVisibility(View.GONE);
                ivRewardImage.setVisibility(View.GONE);
            }

            // Each of the summary, submission and leaderboard links follows its own flag on the
            // result; with no result all three are hidden.
            if(viewModel.getSubmissionResponse() != null && viewModel.getSubmissionResponse().getResult() != null) {
                if (viewModel.getSubmissionResponse().getResult().isSummaryEnabled()) {
                    llSummary.setVisibility(View.VISIBLE);
                }else {
                    llSummary.setVisibility(View.GONE);
                }

                if (viewModel.getSubmissionResponse().getResult().isSubmissionEnabled()) {

                    llSubmission.setVisibility(View.VISIBLE);
                } else {
                    llSubmission.setVisibility(View.GONE);
                }
                if (viewModel.getSubmissionResponse().getResult().isLeaderboardEnabled()) {
                    llLeaderboard.setVisibility(View.VISIBLE);
                } else {
                    llLeaderboard.setVisibility(View.GONE);
                }
            } else {
                llLeaderboard.setVisibility(View.GONE);
                llSummary.setVisibility(View.GONE);
                llSubmission.setVisibility(View.GONE);
            }


            // Link rows get their own listeners built on this activity, while close, next and gift
            // card all route to onClick, which tells them apart by view identity.
            llLeaderboard.setOnClickListener(new ClickListenerWrapper(new LeaderboardClickListener(this)));
            llSummary.setOnClickListener(new ClickListenerWrapper(new SummaryClickListener(this)));
            llSubmission.setOnClickListener(new ClickListenerWrapper(new SubmissionClickListener(this)));
            ivNavClose.setOnClickListener(new ClickListenerWrapper(this::onClick));
            btnNext.setOnClickListener(new ClickListenerWrapper(this::onClick));
            giftCardButton.setOnClickListener(new ClickListenerWrapper(this::onClick));
            llResult.setOnClickListener(new ClickListenerWrapper(new ResultClickListener(this)));
        }
    }
}
