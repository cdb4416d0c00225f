package com.cybenex.socialfeed.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.b.a.m_2;

import sdk.core.R;
import sdk.core.feed.contract.SocialFeedView2;
import app.feed.data.SocialFeedItemPresenter;
import sdk.core.feed.view.SearchViewClickListener;
import sdk.core.list.listener.ItemClickListener;
import sdk.core.richtext.listener.FeedTextListener;
import app.common.click.ClickListenerWrapper;

import com.cybenex.base.BaseModel;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.socialfeed.models.Translation;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.util.Utilities;

public class SocialFeedSearchView extends RelativeLayout implements SocialFeedView2, View.OnClickListener {

    public SocialFeedDataModel feedModel;
    public SocialFeedItemPresenter presenter;
    public TextView tvDescription;
    public TextView tvUsername;
    public UserProfileImageView userProfileImage;
    public TextView tvTimeElapsed;
    public int position;
    public m_2 context;

    public SocialFeedSearchView(Context context) {
        this(context, null);
    }

    public SocialFeedSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SocialFeedSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SocialFeedSearchView(Context context, AttributeSet attrs, int defStyle, int defStyleHeader) {
        super(context, attrs, defStyle, defStyleHeader);
        setContext(context);
        init(context);

    }

    private void setContext(Context context) {
        try {
            if (context instanceof Activity)
                this.context = (m_2) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void init(Context context) {
        try {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view = inflater.inflate(R.layout.view_social_feed_search, this);

            tvTimeElapsed = view.findViewById(R.id.tvPostedDate);
            tvUsername = view.findViewById(R.id.tvUserNameHeader);
            userProfileImage = view.findViewById(R.id.ivUserProfile);
            tvDescription = findViewById(R.id.tvDescription);

            tvUsername.setOnClickListener(new ClickListenerWrapper(this::onClick));
            userProfileImage.setOnClickListener(new ClickListenerWrapper(this::onClick));
            setOnClickListener(new ClickListenerWrapper(new SearchViewClickListener(this)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bind(SocialFeedDataModel mainFeedModel, int position, ItemClickListener listener, FeedTextListener onFeedTextListener) {
        try {
            this.position = position;
            this.feedModel = mainFeedModel;
            presenter = new SocialFeedItemPresenter(this, mainFeedModel, this.position);
            presenter.setOnUnifiedFeedItemClickListener(listener);
            presenter.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showPostedTime(SocialFeedDataModel mainFeedModel) {
        tvTimeElapsed.setVisibility(mainFeedModel.getIndex());
        tvTimeElapsed.setText(mainFeedModel.getPostedOn());
    }

    @Override
    public void showUserDetails(SocialFeedDataModel mainFeedModel) {
        if (mainFeedModel.getCreatedBy() != null) {
            tvUsername.setText(Utilities.getUserName(mainFeedModel.getCreatedBy().getFirstName(), mainFeedModel.getCreatedBy().getLastName()));

            String profileImageUrl = mainFeedModel.getCreatedBy().getProfileImageUrl();
            userProfileImage.setInitialsAndUrl(Utilities.getName(mainFeedModel.getCreatedBy().getFirstName(), mainFeedModel.getCreatedBy().getLastName()), profileImageUrl);

            tvUsername.setOnClickListener(new ClickListenerWrapper(this::onClick));
        }
    }

    @Override
    public void showTitle(SocialFeedDataModel socialFeedModel) {
    }

    @Override
    public void showPoll(SocialFeedDataModel socialFeedData) {
    }

    @Override
    public void showDescription(final SocialFeedDataModel socialFeedModel) {
        String text;
        if (!TextUtils.isEmpty(socialFeedModel.getRawText())) {
            text = socialFeedModel.getRawText();
        } else {
            text = socialFeedModel.getRawText();
        }
        if (!TextUtils.isEmpty(text)) {
            text = text.replaceAll("\\n{2,}", "\n");
            tvDescription.setText(text);
        }
    }

    @Override
    public void showActions(SocialFeedDataModel socialFeedModel) {
    }

    @Override
    public void showComments(SocialFeedDataModel socialFeedModel) {
    }

    @Override
    public void showAttachments(SocialFeedDataModel socialFeedModel) {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onVoteResponse(BaseModel<SocialFeedDataModel> upvoteDownvoteResponseModelBaseModel) {
    }

    @Override
    public void onLikeResponse(BaseModel<SocialFeedDataModel> likeCommentBar, boolean status, int position) {
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void onFeedDeleted() {
    }

    @Override
    public void onFeedResponse(BaseModel<SocialFeedDataModel> p) {
    }

    @Override
    public void onFeedItemResponse(BaseModel<SocialFeedDataModel> socialFeedDataModelBaseModel, boolean toShow, int position, int index) {
    }

    @Override
    public void showTags(SocialFeedDataModel socialFeedModel) {
    }

    @Override
    public void showLikes(SocialFeedDataModel socialFeedModel) {
    }

    @Override
    public void showMedia(SocialFeedDataModel socialFeedDataModelBaseModel) {
    }

    @Override
    public void onTranslationResponse(BaseModel<Translation> translationBaseModel) {
    }

    @Override
    public void showTranslation(SocialFeedDataModel translationBaseModel) {
    }

    @Override
    public void onError(Throwable intError) {
    }

    @Override
    public void onFeedReported() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvUserNameHeader || v.getId() == R.id.ivUserProfile) {
            presenter.onFeedItemClicked();
        }
    }

    @Override
    public m_2 getActivityContext() {
        return context;
    }

    @Override
    public Activity getCurrentActivity() throws Exception {
        Activity activity = null;
        if (getContext() instanceof AppContentActivity)
            activity = (AppContentActivity) getContext();
        else if (getContext() instanceof DashboardActivity)
            activity = (DashboardActivity) getContext();
        return activity;
    }

    public static SocialFeedItemPresenter getPresenter(SocialFeedSearchView view) {
        return view.presenter;
    }
}
