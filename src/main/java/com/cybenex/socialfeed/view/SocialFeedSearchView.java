/*
 * Renders one social feed post as a search-result row by inflating a fixed layout, looking up its
 * header, time and description views, and filling them from a SocialFeedDataModel. A call to bind
 * creates a new SocialFeedItemPresenter for the item and passes it this view as its
 * SocialFeedView2 target. Of the contract's bind methods, only bindPostTime, bindAuthor and
 * bindText fill views here; the rest have empty bodies. Taps on the user name or avatar reach
 * presenter.onFeedItemClicked, and taps on the row itself go to a SearchViewClickListener. The
 * presenter field is null until bind has run, so those taps depend on bind having been called
 * first.
 */
package com.cybenex.socialfeed.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import sdk.core.R;
import app.core.feed.contract.SocialFeedView2;
import app.feed.data.SocialFeedItemPresenter;
import sdk.core.feed.view.SearchViewClickListener;
import app.sdk.dashboard.listeners.ItemClickListener;
import app.sdk.social.listeners.FeedTextListener;
import app.common.click.ClickListenerWrapper;

import com.cybenex.base.BaseModel;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.socialfeed.models.Translation;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.util.Utilities;

public class SocialFeedSearchView extends RelativeLayout implements SocialFeedView2, View.OnClickListener {

    /**
     * Public per-row state. bind sets feedModel, presenter and position, and init sets the view
     * references.
     */
    public SocialFeedDataModel feedModel;
    public SocialFeedItemPresenter presenter;
    public TextView tvDescription;
    public TextView tvUsername;
    public UserProfileImageView userProfileImage;
    public TextView tvTimeElapsed;
    public int position;
    /**
     * Set only when the constructing context is an AppCompatActivity; otherwise it stays null and
     * getActivityContext returns null.
     */
    public AppCompatActivity context;

    public SocialFeedSearchView(Context context) {
        this(context, null);
    }

    public SocialFeedSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SocialFeedSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor chains here, with null attributes and zero styles where they are
     * missing. The host context is stored before the layout is inflated.
     */
    public SocialFeedSearchView(Context context, AttributeSet attrs, int defStyle, int defStyleHeader) {
        super(context, attrs, defStyle, defStyleHeader);
        setContext(context);
        init(context);

    }

    private void setContext(Context context) {
        try {
            // An Activity that is not an AppCompatActivity makes this cast throw
            // ClassCastException, which is caught and printed, so the field stays null.
            if (context instanceof Activity)
                this.context = (AppCompatActivity) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void init(Context context) {
        try {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflating with this view as the root attaches the layout's children directly to it,
            // so findViewById on view and on this find the same children.
            View view = inflater.inflate(R.layout.view_social_feed_search, this);

            tvTimeElapsed = view.findViewById(R.id.tvPostedDate);
            tvUsername = view.findViewById(R.id.tvUserNameHeader);
            userProfileImage = view.findViewById(R.id.ivUserProfile);
            tvDescription = findViewById(R.id.tvDescription);

            // The name and the avatar both route to onClick, which tells them apart by view id.
            tvUsername.setOnClickListener(new ClickListenerWrapper(this::onClick));
            userProfileImage.setOnClickListener(new ClickListenerWrapper(this::onClick));
            // A tap on the row outside those two children goes to SearchViewClickListener;
            // bindClickListeners installs the same listener again.
            setOnClickListener(new ClickListenerWrapper(new SearchViewClickListener(this)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call builds a new presenter, so a reused row drops the one from its previous item.
     * onFeedTextListener is accepted but not used in this method.
     */
    public void bind(SocialFeedDataModel mainFeedModel, int position, ItemClickListener listener, FeedTextListener onFeedTextListener) {
        try {
            this.position = position;
            this.feedModel = mainFeedModel;
            presenter = new SocialFeedItemPresenter(this, mainFeedModel, this.position);
            presenter.setOnUnifiedFeedItemClickListener(listener);
            presenter.bindFeed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindPostTime(SocialFeedDataModel mainFeedModel) {
        // The model's index value is passed straight to setVisibility, so it has to be one of
        // View.VISIBLE, INVISIBLE or GONE.
        tvTimeElapsed.setVisibility(mainFeedModel.getIndex());
        tvTimeElapsed.setText(mainFeedModel.getPostedOn());
    }

    @Override
    public void bindAuthor(SocialFeedDataModel mainFeedModel) {
        // With no creator, the name, avatar and listener keep whatever an earlier bind left in
        // them.
        if (mainFeedModel.getCreatedBy() != null) {
            tvUsername.setText(Utilities.getUserName(mainFeedModel.getCreatedBy().getFirstName(), mainFeedModel.getCreatedBy().getLastName()));

            String profileImageUrl = mainFeedModel.getCreatedBy().getProfileImageUrl();
            // The full name from getUserName fills the label, while getName provides the initials,
            // which go to the avatar along with the image URL.
            userProfileImage.setInitialsAndUrl(Utilities.getName(mainFeedModel.getCreatedBy().getFirstName(), mainFeedModel.getCreatedBy().getLastName()), profileImageUrl);

            tvUsername.setOnClickListener(new ClickListenerWrapper(this::onClick));
        }
    }

    public void showTitle(SocialFeedDataModel socialFeedModel) {
    }

    public void showPoll(SocialFeedDataModel socialFeedData) {
    }

    @Override
    public void bindText(final SocialFeedDataModel socialFeedModel) {
        String text;
        if (!TextUtils.isEmpty(socialFeedModel.getRawText())) {
            text = socialFeedModel.getRawText();
        } else {
            text = socialFeedModel.getRawText();
        }
        // For null or empty text the description keeps its previous contents. Otherwise runs of
        // two or more newlines collapse to one, so "a\n\n\nb" becomes "a\nb".
        if (!TextUtils.isEmpty(text)) {
            text = text.replaceAll("\\n{2,}", "\n");
            tvDescription.setText(text);
        }
    }

    @Override
    public void bindActions(SocialFeedDataModel socialFeedModel) {
    }

    @Override
    public void bindComments(SocialFeedDataModel socialFeedModel) {
    }

    @Override
    public void bindUrlPreview(SocialFeedDataModel socialFeedModel) {
    }

    public void refresh() {
    }

    public void onVoteResponse(BaseModel<SocialFeedDataModel> upvoteDownvoteResponseModelBaseModel) {
    }

    @Override
    public void onFeedLoadedWithoutData(BaseModel<SocialFeedDataModel> likeCommentBar, boolean status, int position) {
    }

    @Override
    public void showProgress() {
    }

    public void onFeedDeleted() {
    }

    @Override
    public void onFlagUpdated(BaseModel<SocialFeedDataModel> p) {
    }

    @Override
    public void onFeedLoaded(BaseModel<SocialFeedDataModel> socialFeedDataModelBaseModel, boolean toShow, int position, int index) {
    }

    public void showTags(SocialFeedDataModel socialFeedModel) {
    }

    @Override
    public void bindLikes(SocialFeedDataModel socialFeedModel) {
    }

    @Override
    public void bindMedia(SocialFeedDataModel socialFeedDataModelBaseModel) {
    }

    @Override
    public void onTranslationLoaded(BaseModel<Translation> translationBaseModel) {
    }

    @Override
    public void bindTranslation(SocialFeedDataModel translationBaseModel) {
    }

    @Override
    public void showError(Throwable intError) {
    }

    public void onFeedReported() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onClick(View v) {
        // Only the name and avatar ids react. presenter must already be set by bind, or this call
        // throws NullPointerException.
        if (v.getId() == R.id.tvUserNameHeader || v.getId() == R.id.ivUserProfile) {
            presenter.onFeedItemClicked();
        }
    }

    @Override
    public AppCompatActivity getActivityContext() {
        return context;
    }

    @Override
    public Activity getCurrentActivity() throws Exception {
        // Any other context type returns null, including a ContextWrapper around one of these
        // activities.
        Activity activity = null;
        if (getContext() instanceof AppContentActivity)
            activity = (AppContentActivity) getContext();
        else if (getContext() instanceof DashboardActivity)
            activity = (DashboardActivity) getContext();
        return activity;
    }

    // The search result shows the post's author, time and text only: the post's other parts are not shown here.

    @Override
    public void bindFirstComment(SocialFeedDataModel model) {
    }

    @Override
    public void bindClickListeners() {
        setOnClickListener(new ClickListenerWrapper(new SearchViewClickListener(this)));
    }

    @Override
    public void bindPinned(SocialFeedDataModel model) {
    }

    @Override
    public void bindMenu(SocialFeedDataModel model) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void onReloadStarted() {
    }

    @Override
    public void onFeedDeleted(BaseModel<SocialFeedDataModel> result) {
        // Forwards to the no-argument overload, which has an empty body.
        onFeedDeleted();
    }

    @Override
    public void onTranslationError(Throwable throwable) {
        // Forwards to showError, whose body here is empty, so translation failures leave the row
        // unchanged.
        showError(throwable);
    }

    /**
     * Static access to the row's presenter. It returns null until bind has run.
     */
    public static SocialFeedItemPresenter getPresenter(SocialFeedSearchView view) {
        return view.presenter;
    }
}
