/*
 * Shows one social feed post in detail: its author and channel in the toolbar, its text with a
 * translate toggle, media, tagged users, link preview, like and comment summaries, and a footer of
 * like, comment and share buttons. The factory methods put a feed id, a loaded model or deep link
 * data into the arguments; onViewCreated reads them, starts the fetch, builds the views and
 * registers LiveData observers on two view models. showPost stores a model in feedModel, the state
 * every binder reads, and runs bindFeedViews, whose binders must keep their order. Taps open the
 * comments-and-likes screen, media viewers, profiles, the editor or the flag and delete dialogs.
 * The fragment sends post updates on a local broadcast action that its own registered receiver
 * also listens for.
 */
package app.chat.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.UrlOpener;
import app.api.ApiManager;
import app.api.GsonProvider;
import app.prefs.JalleRelPrefs;
import app.feed.listeners.ItemActionListener;
import app.feed.listeners.LikeShareListener;
import app.feed.listeners.CommentActionListener;
import app.feed.listeners.ReplyListener;
import app.feed.dialogs.DeleteConfirmDialog;
import app.feed.dialogs.DeleteConfirmListener;
import app.feed.viewmodel.FeedViewModel;
import app.feed.viewmodel.FeedViewModelFactory;
import app.autolink.text.LinkClickListener;
import app.autolink.text.LinkType;
import app.autolink.text.LinkTouchMovementMethod;
import app.autolink.text.ColoredClickableSpan;
import app.base.BaseFragment;
import app.core.content.adapters.CommentAdapter;
import app.engagement.dialogs.FlagDialog;
import app.content.viewmodel.ContentViewModel;
import app.ui.theme.ColorUtils;
import app.locale.FlagType;
import app.base.LoadStateObserver;
import app.error.CodedException;
import app.user.UserClickListener;
import app.util.DialogUtils;
import app.feed.data.SocialFeedItemPresenter;

import app.common.click.ClickListenerWrapper;

import com.cybenex.base.BaseModel;
import com.cybenex.base.model.SocialChannelModel;
import com.cybenex.base.model.UserData;
import com.cybenex.common.activities.VideoPlayerActivity;
import com.cybenex.content.activities.CommentsAndLikesActivity;
import com.cybenex.content.new_models.Comment;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.deeplinking.DeepLinkData;
import com.cybenex.dragtodismiss.DragToDismissActivity;
import com.cybenex.dragtodismiss.DragToDismissListActivity;
import com.cybenex.socialfeed.models.MediaData;
import com.cybenex.socialfeed.activities.PostFeedActivityNew;
import com.cybenex.socialfeed.customview.views.RichEditText;
import com.cybenex.socialfeed.customview.views.RichEditorCommentView;
import com.cybenex.socialfeed.models.Translation;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.socialfeed.view.AsymmetricView;
import com.cybenex.socialfeed.view.TranslatedAndExpandableTextView;
import com.cybenex.socialfeed.view.UrlPreview;
import com.cybenex.util.Utilities;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements many listener interfaces so views, the comment adapter and dialogs can call straight
 * back into it; go by each body rather than the callback name, since onLikeClick toggles the
 * translation and onReply folds or unfolds the post text.
 */
public class SocialFeedFragment extends BaseFragment<FeedViewModel>
        implements View.OnClickListener, ItemActionListener, LinkClickListener, LikeShareListener, CommentActionListener, ReplyListener, UserClickListener, DeleteConfirmListener {

    /**
     * Argument keys written by the factory methods; readArguments reads back only EXTRA_FEED_ID,
     * while the whole bundle is also handed to the view model factory in getViewModelFactory.
     */
    private static final String EXTRA_LABEL = "EXTRA_LABEL";
    private static final String EXTRA_FEED_ID = "EXTRA_FEED_ID";
    private static final String EXTRA_FEED_POSITION = "EXTRA_FEED_POSITION";
    private static final String EXTRA_FEED_DATA = "EXTRA_FEED_DATA";
    private static final String EXTRA_FEED_IS_EXPANDED_TEXT = "EXTRA_FEED_IS_EXPANDED_TEXT";
    /**
     * Request code passed to the post editor that the edit menu item starts.
     */
    public static final int REQUEST_CODE_POST_FEED_ACTIVITY = 555;
    public View rootView;
    public RelativeLayout rlLike;
    public TextView tvPostUser;
    public ImageView ivLike;
    public ImageView navigationIcon;
    public TextView likeText;

    public UrlPreview rlPreview;
    public View likeSummaryDivider;
    public View bottomButtonDivider;

    public TextView tvCommentCount;
    public RelativeLayout rlLikeCommentSummary;
    public RelativeLayout rlLikeSummary;
    public RelativeLayout rlInternalShare;
    public RelativeLayout rlComment;
    public ConstraintLayout clBottomButtons;

    public TextView tvChannel;
    /**
     * Set only when the arguments hold deep link data; loadFeed then fetches by the link's feed id
     * and source key instead of feedId.
     */
    public boolean fromDeepLink;
    public DeepLinkData deepLinkData;
    public TranslatedAndExpandableTextView expandableTextView;
    public RelativeLayout rlChannel;
    public TextView tvSeeMoreComments;

    public UserProfileImageView ivChannel;
    public Toolbar toolbar;
    public SocialFeedDataModel feedModel;
    /**
     * Null only when the fragment has no arguments; Bundle.getInt yields 0 when the key is absent,
     * as with the deep link factory.
     */
    public Integer feedId;
    public RecyclerView rvSocialFeedDetailsComments;
    public ArrayList<Comment> comments;
    public CommentAdapter commentsAdapter;
    public View viewChannelDivider;
    public TextView tvLikeUserSummary;
    /**
     * Expanded flags keyed by feedPosition and handed to the expandable text view; bindFeedText
     * stores false for this position on every bind.
     */
    public SparseBooleanArray expandedStates;
    public int feedPosition;
    /**
     * Second view model, created in initViews; the summary, external share and internal share code
     * use it, so none of it may run before initViews.
     */
    public ContentViewModel viewModel4;
    public LocalBroadcastManager broadcastManager;
    /**
     * Set when the post is deleted while this fragment is not visible; onHiddenChanged clears it
     * and goes back once the fragment is shown again.
     */
    public boolean closeOnShow;
    public boolean processing;
    /**
     * When true, onResume rebinds the see-more row and the comment summary from feedModel.
     */
    public boolean needsRefresh;
    public int lastAction;
    public AsymmetricView asymmetricView;
    public RelativeLayout rlEditor;

    /**
     * Both receivers are registered on the local broadcast manager in initViews and unregistered
     * in onDestroy.
     */
    public BroadcastReceiver feedUpdateReceiver = new FeedUpdateReceiver(this);

    public BroadcastReceiver commentUpdateReceiver = new CommentUpdateReceiver(this);

    /**
     * Attached to the like button through a ClickListenerWrapper in initViews; the other footer
     * buttons go to onClick.
     */
    public View.OnClickListener likeClickListener = new LikeClickListener(this);

    /**
     * Built on demand by getPresenter; setFeedDataModel keeps its model pointing at the same
     * object as feedModel.
     */
    public SocialFeedItemPresenter presenter;

    // Accessors used by the observers and listeners of this fragment

    public static SocialFeedDataModel getFeedModel(SocialFeedFragment fragment) {
        return fragment.feedModel;
    }

    /**
     * Updating both keeps getPresenter's reference check from failing, so an existing presenter is
     * reused with the new model and its original position instead of being rebuilt.
     */
    public static void setFeedDataModel(SocialFeedFragment fragment, SocialFeedDataModel model) {
        fragment.feedModel = model;
        if (fragment.presenter != null) {
            fragment.presenter.model = model;
        }
    }

    /**
     * Clears the loading flag and writes the liked state before binding, so all three binders read
     * the final state; the like and comment counts stay as the model has them.
     */
    public static void refreshLikeSummary(SocialFeedFragment fragment, SocialFeedDataModel model, boolean liked) throws Exception {
        model.setLoading(false);
        model.setLiked(liked);
        fragment.bindLikeSummary(model);
        fragment.bindLikeButton(model);
        fragment.bindCommentSummary(model);
    }

    /**
     * Static entry point for helper objects that only hold a reference to this fragment.
     */
    public static void notifyFeedUpdate(SocialFeedFragment fragment, SocialFeedDataModel model, int action) {
        fragment.broadcastFeedUpdate(model, action);
    }

    /**
     * Both error hooks go to the base class Log, so post and comment failures end up in the same
     * place.
     */
    public static void logPostError(SocialFeedFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    public static void logCommentError(SocialFeedFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    /**
     * The post's presenter, which flags and deletes it (made for the post shown).
     */
    public SocialFeedItemPresenter getPresenter() {
        // Compared by reference: the presenter is replaced only when feedModel is a different
        // object from the one it holds, for example after feedModel was assigned without
        // setFeedDataModel.
        if (presenter == null || presenter.model != feedModel) {
            presenter = new SocialFeedItemPresenter(new SocialFeedDetailView(this), feedModel, feedPosition);
        }
        return presenter;
    }

    /**
     * Shows the post (loaded, changed or edited): its text, media, summaries, channel and menu.
     */
    public void showPost(SocialFeedDataModel model) {
        try {
            // Stored first so every binder below reads the new model.
            setFeedDataModel(this, model);
            model.setLoading(false);
            // The post text is rendered once per model and only while attached, because rendering
            // takes the activity as context; later calls reuse the cached spannable.
            if (model.getPostSpannable() == null && getActivity() != null) {
                model.refresh();
                model.renderPostText(getActivity(), false);
            }
            hideEmptyState();
            // Binds at once and also schedules a delayed pass on the main looper.
            bindFeedViewsLater();
            if (getActivity() != null) {
                // The menu depends on who posted, so it is rebuilt now that a model exists;
                // onCreateOptionsMenu does nothing while feedModel is null.
                onCreateOptionsMenu(toolbar.getMenu(), getActivity().getMenuInflater());
            }
        } catch (Exception e) {
            Log(e);
        }
    }

    /**
     * The post is deleted: the detail closes (at once when shown, else when shown again).
     */
    public void closeAfterDelete() {
        if (isVisible() && getActivity() != null) {
            getActivity().onBackPressed();
        } else {
            closeOnShow = true;
        }
    }

    /**
     * Opens the profile of a mentioned, tagged or authoring user.
     */
    public void openProfile(int userId, String imageUrl) {
        DialogUtils.openUserProfile(getActivity(), userId, imageUrl, false);
    }

    /**
     * "Read more" on the post's text: shows all of it, or folds it again.
     */
    @Override
    public void onReply() {
        expandableTextView.toggleExpand();
    }

    /**
     * Does nothing without a model or a creator; it uses getCreatedBy, whereas the toolbar user
     * views read getPostedBy.
     */
    public void openAuthorProfile() {
        if (feedModel != null && feedModel.getCreatedBy() != null) {
            openProfile(feedModel.getCreatedBy().getId(), feedModel.getCreatedBy().getDisplayImageUrl());
        }
    }

    @Override
    public void onItemViewClick(int position, View currentItem) {
        // Item clicks from the media grid take the same path as direct media clicks.
        onMediaClick(position, currentItem);
    }

    @Override
    public void applyThemeAndTitle() {
        // Only the toolbar background is recolored here; failures are logged, not thrown.
        try {
            if (toolbar != null) {
                toolbar.setBackgroundColor(getToolbarBackgroundColor());
            }
        } catch (Exception e) {
            Log(e);
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {
    }

    /**
     * Leaves every field as it is when there are no arguments; fromDeepLink is read only when the
     * deep link data key is present, so both are read together.
     */
    public final void readArguments() throws Exception {

        if (getArguments() != null) {
            feedId = getArguments().getInt(EXTRA_FEED_ID);
            if (getArguments().containsKey("extra_deep_link_data")) {
                fromDeepLink = getArguments().getBoolean("is_from_deep_link");
                deepLinkData = getArguments().getParcelable("extra_deep_link_data");
            }
        }
    }

    /**
     * Toggles between translated and original text. With a cached translation it flips locally
     * through applyTranslation(null) without a request; otherwise it fetches one when the network
     * is up, or shows a connection toast. Example: the first tap fetches and shows the
     * translation; the second finds translated text and flips back to the original.
     */
    @Override
    public void onLikeClick() {

        if (!TextUtils.isEmpty(feedModel.getTranslatedText())) {
            expandableTextView.showTranslating();
            try {
                applyTranslation(null);
            } catch (Exception e) {
                Log(e);
            }
        } else {
            if (DialogUtils.isNetworkAvailable(getActivity())) {
                requestTranslation();
            } else {
                Toast.makeText(getActivity(), getActivity().getString(R.string.connection_issue), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Resets the preview view; used when the post carries no preview JSON.
     */
    public final void hideUrlPreview() throws Exception {
        rlPreview.resetViews();
    }

    /**
     * Shows the bar first, so it can come back after being hidden, then hides it and its divider
     * only when the comment, like and share buttons are all GONE. It reads rlLike's current
     * visibility, so bindLikeButton must run before it, as it does in bindFeedViews. The editor
     * row is always hidden here.
     */
    public final void updateBottomButtons() {
        try {
            clBottomButtons.setVisibility(View.VISIBLE);
            // Share visibility follows the app-wide setting read through UrlOpener, not the post's
            // own permissions.
            if (UrlOpener.isInternalShareEnabled(getActivity())) {
                rlInternalShare.setVisibility(View.VISIBLE);
            } else {
                rlInternalShare.setVisibility(View.GONE);
            }
            rlEditor.setVisibility(View.GONE);
            rlComment.setVisibility(feedModel.getCommentVisibility());
            if (rlComment.getVisibility() == View.GONE && rlLike.getVisibility() == View.GONE && rlInternalShare.getVisibility() == View.GONE) {
                clBottomButtons.setVisibility(View.GONE);
                bottomButtonDivider.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log(e);
        }
    }

    /**
     * Runs the request on the io scheduler and delivers on the main thread; start, mapping, error
     * and result handling live in the four helper objects, each holding this fragment.
     * onErrorReturn turns an upstream error into a value, so the subscriber receives whatever
     * TranslationErrorHandler returns instead of an error signal.
     */
    public final void requestTranslation() {
        ApiManager.getInstance().fetchTranslation(feedModel.getId(), buildTranslationParams())
                .doOnSubscribe(new TranslationStartAction(this))
                .doFinally(() -> {
                })
                .map(new TranslationMapper(this))
                .onErrorReturn(new TranslationErrorHandler(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TranslationSubscriber(this));
    }

    /**
     * Builds the clickable span for one tagged user; the user id and image url travel with the
     * span, and the remaining arguments are fixed values.
     */
    public final ColoredClickableSpan createUserSpan(int color, int userId, String imageUrl) throws Exception {
        return new MentionClickSpan(this, color, -3355444, false, userId, imageUrl);
    }

    /**
     * Passes a valid response through unchanged; an invalid one becomes a CodedException carrying
     * the server's error message, which an Rx chain treats as an error.
     */
    public final BaseModel<Translation> checkTranslationResult(BaseModel<Translation> baseModel) throws Exception {
        if (!baseModel.isValid()) {
            throw new CodedException(baseModel.getErrorMessage());
        }
        return baseModel;
    }

    /**
     * Set to true by broadcastFeedUpdate; nothing in this class sets it back.
     */
    public boolean ownUpdateSent;
    /**
     * Sends the model, its id and an action code on the same action that this fragment's own
     * feedUpdateReceiver is registered for, so the update also reaches this fragment. The flag is
     * set before sending so it is already true when that delivery arrives. A failure, such as
     * broadcastManager still being null before initViews, is only logged.
     */
    public final void broadcastFeedUpdate(SocialFeedDataModel socialFeedDataModel, int i) {
        try {
            ownUpdateSent = true;
            Intent intent = new Intent("social_feed_object_update_action");
            intent.putExtra("extra_social_feed", socialFeedDataModel);
            intent.putExtra("extra_social_feed_id", socialFeedDataModel.getId());
            intent.putExtra("extra_social_feed_action", i);
            this.broadcastManager.sendBroadcast(intent);
        } catch (Exception e) {
            Log(e);
        }
    }

    /**
     * Query parameters for the translation call: the post id as text and the current locale code
     * held by the preferences class; for id 42 this gives id=42 plus that code.
     */
    public final Map<String, String> buildTranslationParams() {
        Map<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(feedModel.getId()));
        map.put("lang", JalleRelPrefs.currentLocaleCode);
        return map;
    }


    @Override
    public Class<FeedViewModel> getViewModelClass() {
        return FeedViewModel.class;
    }

    /**
     * Deep link data takes priority over feedId. Example: newInstance(42) leads to fetchFeed("42",
     * null); newInstanceFromDeepLink uses the link's feed id and source key; with no arguments
     * feedId is null and nothing is fetched.
     */
    public final void loadFeed() {
        if (fromDeepLink) {
            viewModel.fetchFeed(deepLinkData.getFeedId(), deepLinkData.getSourceKey());
        } else {
            if (feedId != null) {
                viewModel.fetchFeed(String.valueOf(feedId), null);
            }
        }
    }

    /**
     * Observes viewModel4's external share stream, so it must be called after initViews.
     */
    public final void observeFeedChanges() {
        viewModel4.getExternalShareLiveData().observe(this, new ExternalShareObserver(this));
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // Needs an attached activity; the factory receives the whole arguments bundle, including
        // the extras that newInstanceWithData adds.
        return new FeedViewModelFactory(getActivity().getApplication(), getActivity(), getArguments());
    }

    /**
     * Shows the author's name, last-seen text and avatar in the toolbar and wires their taps.
     * First and last name give "First Last" with both passed for the avatar; only a first name
     * gives "First " with a trailing space; no first name leaves name and avatar untouched. A
     * failure inside that block only clears the last-seen text. It also finds the channel views
     * that bindChannel fills, so it must run before bindChannel.
     */
    public final void bindToolbarUserViews() throws Exception {
        try {
            TextView tvUserName = toolbar.findViewById(R.id.tvUserName);
            tvUserName.setVisibility(View.VISIBLE);
            tvUserName.setTextColor(getToolbarForegroundColor());

            TextView tvLastSeen = toolbar.findViewById(R.id.tvLastSeen);
            tvLastSeen.setTextColor(getToolbarForegroundColor());

            LinearLayout llUser = toolbar.findViewById(R.id.llUser);
            llUser.setOnClickListener(this);
            UserProfileImageView ivUser = toolbar.findViewById(R.id.ivUser);
            ivUser.setVisibility(View.VISIBLE);
            ivUser.bringToFront();

            if (feedModel != null && feedModel.getPostedBy() != null) {

                try {
                    if (!TextUtils.isEmpty(feedModel.getPostedBy().getFirstName())) {
                        if (!TextUtils.isEmpty(feedModel.getPostedBy().getLastName())) {
                            tvUserName.setText(feedModel.getPostedBy().getFirstName() + " " + feedModel.getPostedBy().getLastName());
                            if (feedModel != null && feedModel.getPostedBy() != null) {
                                if (!TextUtils.isEmpty(feedModel.getPostedBy().getProfileImage())) {
                                    ivUser.setInitialsAndUrl(Utilities.getName(feedModel.getPostedBy().getFirstName(), feedModel.getPostedBy().getLastName()), feedModel.getPostedBy().getProfileImage());
                                } else {
                                    ivUser.setInitialsAndUrl(Utilities.getName(feedModel.getPostedBy().getFirstName(), feedModel.getPostedBy().getLastName()), "");
                                }
                            }
                        } else {
                            tvUserName.setText(feedModel.getPostedBy().getFirstName() + " ");
                            if (feedModel != null && feedModel.getPostedBy() != null) {
                                if (!TextUtils.isEmpty(feedModel.getPostedBy().getProfileImage())) {
                                    ivUser.setInitialsAndUrl(Utilities.getName(feedModel.getPostedBy().getFirstName(), ""), feedModel.getPostedBy().getProfileImage());
                                } else {
                                    ivUser.setInitialsAndUrl(Utilities.getName(feedModel.getPostedBy().getFirstName(), ""), "");
                                }
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(feedModel.getLastSeenText())) {
                        tvLastSeen.setText(" " + feedModel.getLastSeenText());
                    }
                } catch (Exception e) {
                    tvLastSeen.setText("");
                }
            }

            ivUser.setOnClickListener(new ClickListenerWrapper(new UserImageClickListener(this)));

            tvUserName.setOnClickListener(new ClickListenerWrapper(new UserNameClickListener(this)));

            tvLastSeen.setOnClickListener(new ClickListenerWrapper(new LastSeenClickListener(this)));

            rlChannel = toolbar.findViewById(R.id.rlChannel);
            // Channel taps reach onClick, which starts the channel transition.
            rlChannel.setOnClickListener(new ClickListenerWrapper(this));

            ivChannel = rlChannel.findViewById(R.id.ivChannel);
            tvChannel = rlChannel.findViewById(R.id.tvChannel);
            viewChannelDivider = toolbar.findViewById(R.id.viewChannelDivider);
            // The divider starts hidden; bindChannel shows it only for a channel that has a name.
            viewChannelDivider.setVisibility(View.GONE);
            ivChannel.setVisibility(View.VISIBLE);
            tvChannel.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log(e);
        }
    }

    /**
     * Puts the text view into its translating state; a failure, for example before initViews found
     * the view, is logged.
     */
    public void refreshExpandableText() {
        try {
            expandableTextView.showTranslating();
        } catch (Exception e) {
            Log(e);
        }
    }

    /**
     * Picks the text to show: the translated spannable only when the translation is shown and
     * translated text exists, otherwise the original. Example: shown is true but the translated
     * text is empty, so the original appears. Empty text hides the view. The toggle label then
     * follows the shown flag.
     */
    public final void bindFeedText() throws Exception {

        SpannableStringBuilder s = null;
        if (feedModel.isTranslationShown()) {
            if (!TextUtils.isEmpty(feedModel.getTranslatedText())) {
                s = feedModel.getTranslatedSpannable();
            } else {
                s = feedModel.getPostSpannable();
            }
        } else {
            s = feedModel.getPostSpannable();
        }

        // TextUtils.isEmpty also covers null, so a model whose text was never rendered hides the
        // text view.
        if (!TextUtils.isEmpty(s)) {
            expandableTextView.setVisibility(View.VISIBLE);
            // Reset on each bind, so the text starts folded whenever the post is rebound.
            expandedStates.put(feedPosition, false);
            expandableTextView.setData(s, expandedStates, feedPosition);

            expandableTextView.setTranslateVisibility(feedModel.getTranslateVisibility());

            if(feedModel.isTranslationShown()) {
                expandableTextView.showSeeOriginal();
            } else {
                expandableTextView.showSeeTranslation();
            }

        } else {
            expandableTextView.setVisibility(View.GONE);
        }


    }

    /**
     * Shows a gray "with" label followed by the tagged users' names, each clickable; with no
     * tagged users of type 1 the row is hidden. The first buildTaggedUsers call only tests for
     * emptiness, and the appended text comes from a second call.
     */
    public final void bindPostUser() throws Exception {

        if (!TextUtils.isEmpty(buildTaggedUsers(feedModel.getTaggedUsers()))) {

            tvPostUser.setVisibility(View.VISIBLE);

            SpannableStringBuilder sb = new SpannableStringBuilder();
            SpannableString ss2 = new SpannableString(getString(R.string.with));
            ss2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.gray_common)), 0, ss2.length(), 0);
            sb.append(ss2);

            sb.append(buildTaggedUsers(feedModel.getTaggedUsers()));

            tvPostUser.setText(sb);

            // Without a link-aware movement method the user spans in the text would not receive
            // taps.
            LinkTouchMovementMethod linkTouchMovementMethod =
                    new LinkTouchMovementMethod();
            tvPostUser.setMovementMethod(linkTouchMovementMethod);
        } else {
            tvPostUser.setVisibility(View.GONE);
        }
    }

    public final void observeLoadState() {
        viewModel.getLoadStateLiveData().observe(this, new LoadStateObserver(this));
    }

    /**
     * Each observer is bound to this fragment's lifecycle, so LiveData stops delivering once it is
     * destroyed, and an observer added after a value was posted still receives the latest value
     * once active.
     */
    public final void observeFeedState() {
        if (viewModel != null) {
            viewModel.getFeedLiveData().observe(this, new FeedStateObserver(this));
        }
    }

    public final void observeEditState() {
        if (viewModel != null) {
            viewModel.getEditLiveData().observe(this, new EditStateObserver(this));
        }
    }

    public final void observeLikeState() {
        if (viewModel != null) {
            viewModel.getLikeLiveData().observe(this, new SocialFeedObserver(this));
        }
    }

    public final void observeTranslationState() {
        if (viewModel != null) {
            viewModel.getTranslationLiveData().observe(this, new TranslationStateObserver(this));
        }
    }

    /**
     * Uses viewModel4, which exists only after initViews.
     */
    public final void observeSummaryState() {
        viewModel4.getFeedChangesLiveData().observe(this, new FeedChangesObserver(this));
    }

    public final void observePresenterCounts() {
        viewModel.getPresenterCountsLiveData().observe(this, new PresenterCountObserver(this));
    }

    /**
     * Hides the soft keyboard for whichever view has focus; no focused view or no window token
     * means there is nothing to hide. Any failure, such as having no activity attached, is only
     * logged.
     */
    public void hideKeyboard() {
        try {
            if (getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                }
            }
        } catch (Exception e) {
            try {
                Log(e);
            } catch (Exception e1) {
                Log(e1);
            }
        }
    }


    /**
     * Carries an already loaded model, its list position and whether its text was expanded in the
     * arguments, which also go to the view model factory; readArguments itself reads only the feed
     * id from this bundle.
     */
    public static SocialFeedFragment newInstanceWithData(Activity activity, SocialFeedDataModel socialFeedDataModel, int feedId,
                                                         int feedPosition, boolean isExpandedText) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_LABEL, "");
        bundle.putInt(EXTRA_FEED_ID, feedId);
        bundle.putInt(EXTRA_FEED_POSITION, feedPosition);
        bundle.putParcelable(EXTRA_FEED_DATA, socialFeedDataModel);
        bundle.putBoolean(EXTRA_FEED_IS_EXPANDED_TEXT, isExpandedText);

        SocialFeedFragment fragment = new SocialFeedFragment();

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Only the id is passed; the post itself is fetched in loadFeed.
     */
    public static SocialFeedFragment newInstance(int feedId) throws Exception {
        SocialFeedFragment fragment = new SocialFeedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_FEED_ID, feedId);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * The deep link flag and data are read back together in readArguments, keyed on whether the
     * data is present.
     */
    public static SocialFeedFragment newInstanceFromDeepLink(DeepLinkData deepLinkData) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_deep_link_data", deepLinkData);
        bundle.putBoolean("is_from_deep_link", true);

        SocialFeedFragment fragment = new SocialFeedFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Posts a DelayedFeedBinder holding this fragment to the main looper 500 ms ahead, then binds
     * at once.
     */
    public final void bindFeedViewsLater() throws Exception {

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new DelayedFeedBinder(this), 500);

        bindFeedViews();
    }

    /**
     * A response with data stores non-empty translated text, builds its spannable and marks the
     * translation shown; a response with empty text is still marked shown, so bindFeedText falls
     * back to the original. With null, a local toggle, it builds the spannable only when text
     * exists but the spannable does not, then flips the shown flag. Both paths restore the model's
     * expanded flag on the view and rebind the text.
     */
    public final void applyTranslation(BaseModel<Translation> translationBaseModel) throws Exception {
        try {
            if (translationBaseModel != null && translationBaseModel.getData() != null) {
                Translation translation = translationBaseModel.getData();
                if (translation != null) {
                    if (!TextUtils.isEmpty(translation.getTranslatedText())) {
                        feedModel.setTranslatedText(translation.getTranslatedText());
                        feedModel.buildTranslatedText(getActivity(), false);
                    }
                } else {
                    feedModel.setTranslatedText(feedModel.getPostText());
                    if (!TextUtils.isEmpty(feedModel.getTranslatedText())) {
                        feedModel.buildTranslatedText(getActivity(), false);
                    }
                }
                // Set even when the response had no text, so the next local toggle starts from the
                // shown state.
                feedModel.setTranslationShown(true);
            } else {
                if (!TextUtils.isEmpty(feedModel.getTranslatedText())) {
                    if (TextUtils.isEmpty(feedModel.getTranslatedSpannable())) {
                        feedModel.buildTranslatedText(getActivity(), false);
                    }
                }
                // A local toggle: true becomes false and false becomes true, with no request.
                if (feedModel.isTranslationShown()) {
                    feedModel.setTranslationShown(false);
                } else {
                    feedModel.setTranslationShown(true);
                }
            }
            // Must precede bindFeedText, which rebinds the text view from the model.
            expandableTextView.setExpandedFlag(feedModel.isExpanded());
            bindFeedText();
        } catch (Exception e) {
            Log(e);
        }
    }

    /**
     * Joins the names of tagged users of type 1 into one clickable text; a null or empty list
     * gives an empty builder. Example: names of 5 and 3 characters give a span over the first 5
     * characters, then a span over ", " plus the second name, which is 5 characters.
     */
    public final SpannableStringBuilder buildTaggedUsers(ArrayList<UserData> userDataArrayList) throws Exception {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (userDataArrayList != null && userDataArrayList.size() > 0) {

            for (UserData u : userDataArrayList) {
                // Users of any other type are skipped and add no separator.
                if (u.getType() == 1) {
                    if (sb.length() > 0) {
                        String name = Utilities.getUserName(u.getFirstName(), u.getLastName());

                        SpannableString ss2 = new SpannableString(", " + name);
                        // The span starts at 0 of this piece, so it covers the comma and space
                        // too, hence name.length() + 2.
                        ss2.setSpan(createUserSpan(ContextCompat.getColor(getActivity(), R.color.contentCommentUsernameColor), u.getId(), u.getProfileImage()), 0, name.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sb.append(ss2);
                    } else {
                        String name = Utilities.getUserName(u.getFirstName(), u.getLastName());
                        SpannableString ss2 = new SpannableString(name);
                        ss2.setSpan(createUserSpan(ContextCompat.getColor(getActivity(), R.color.contentCommentUsernameColor), u.getId(), u.getProfileImage()), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sb.append(ss2);
                    }
                }
            }
        }
        return sb;
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_social_feed_details_new;
    }

    /**
     * Asks the view model to refresh the current model, which may still be null if the first load
     * failed.
     */
    @Override
    public void onRetry() {
        try {
            viewModel.refreshFeed(feedModel);
        } catch (Exception e) {
            Log(e);
        }
    }

    /**
     * A post counts as loaded once any model has been stored, so reload fetches only before that.
     */
    @Override
    public boolean isLoaded() {
        return feedModel != null;
    }

    @Override
    public void reload() {
        if (!isLoaded()) {
            loadFeed();
        }
    }

    /**
     * Starts a shared-element transition for the tapped link value together with the post, passing
     * an empty list of shared views.
     */
    @Override
    public void onLinkClick(LinkType type, String value, SocialFeedDataModel socialFeedDataModel) {
        try {
            ArrayList<kotlin.Pair<View, String>> sharedViews = new ArrayList<>();

            sharedElementListener.startTransition(SharedElementHelper.forLink(value, socialFeedDataModel), sharedViews);
        } catch (Exception e) {
            Log(e);
        }
    }


    /**
     * The summary row shows when the post has likes or comments. The comment count uses the plural
     * resource: 3 comments picks the form for quantity 3 and formats 3 into it. At zero the text
     * is not updated and visibility comes from the model. Only Resources.NotFoundException is
     * caught here; other failures reach the caller.
     */
    public final void bindCommentSummary(SocialFeedDataModel socialFeedDataModel) throws Exception {

        try {
            if (socialFeedDataModel.getLikeCount() > 0 || socialFeedDataModel.getCommentCount() > 0) {
                rlLikeCommentSummary.setVisibility(View.VISIBLE);
                likeSummaryDivider.setVisibility(View.VISIBLE);
            } else {
                rlLikeCommentSummary.setVisibility(View.GONE);
                likeSummaryDivider.setVisibility(View.VISIBLE);
            }

            tvCommentCount.setVisibility(socialFeedDataModel.getCommentCountVisibility());
            if (socialFeedDataModel.getCommentCount() > 0) {
                // The quantity picks the plural form and the same number fills its placeholder.
                String likeSummary = getResources().getQuantityString(R.plurals.plurals_comment, socialFeedDataModel.getCommentCount(), socialFeedDataModel.getCommentCount());
                tvCommentCount.setText(likeSummary);
            }
        } catch (Resources.NotFoundException e) {
            Log(e);
        }
    }

    /**
     * Uses the same row rule as bindCommentSummary, then the like-summary line built by UrlOpener,
     * which is hidden and cleared when empty, then the like icon from isLiked. updateLikeState
     * passes it an unsaved copy to preview a pending like.
     */
    public final void bindLikeSummary(SocialFeedDataModel model) throws Exception {
        try {
            if (model.getLikeCount() > 0 || model.getCommentCount() > 0) {
                rlLikeCommentSummary.setVisibility(View.VISIBLE);
                likeSummaryDivider.setVisibility(View.VISIBLE);
            } else {
                rlLikeCommentSummary.setVisibility(View.GONE);
                likeSummaryDivider.setVisibility(View.VISIBLE);
            }

            String likeSummary = UrlOpener.buildLikeSummary(getActivity(), model);
            if (!TextUtils.isEmpty(likeSummary)) {
                tvLikeUserSummary.setText(likeSummary);
                tvLikeUserSummary.setVisibility(View.VISIBLE);
                rlLikeSummary.setVisibility(View.VISIBLE);
            } else {
                tvLikeUserSummary.setVisibility(View.GONE);
                tvLikeUserSummary.setText("");
                rlLikeSummary.setVisibility(View.GONE);
            }

            //this is for like
            if (model.isLiked()) {
                ivLike.setImageResource(R.drawable.ic_liked);
            } else {
                ivLike.setImageResource(R.drawable.ic_like);
            }
        } catch (Exception e) {
            Log(e);
        }
    }

    /**
     * Skipped while rlLike is null, before initViews; visibility comes from getLikeVisibility.
     * Failures are only printed.
     */
    public final void bindLikeButton(SocialFeedDataModel socialFeedDataModel) {
        //like visibility update
        try {
            if (rlLike != null) {
                rlLike.setVisibility(socialFeedDataModel.getLikeVisibility());
                if (socialFeedDataModel.isLiked()) {
                    ivLike.setImageResource(R.drawable.ic_liked);
                } else {
                    ivLike.setImageResource(R.drawable.ic_like);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs the channel views found by bindToolbarUserViews. No channel hides the block and its
     * divider; a channel with an empty name leaves them as they were. The block is colored with
     * the toolbar colors and the name text takes the toolbar background color.
     */
    public final void bindChannel(SocialFeedDataModel model) throws Exception {
        if (model != null) {
            if (model.getChannel() != null) {
                if (!TextUtils.isEmpty(model.getChannel().getName())) {
                    ColorUtils.applyColors(rlChannel, getToolbarForegroundColor(), getToolbarBackgroundColor());
                    tvChannel.setTextColor(getToolbarBackgroundColor());

                    viewChannelDivider.setBackgroundColor(getToolbarForegroundColor());
                    rlChannel.setVisibility(View.VISIBLE);
                    ivChannel.setVisibility(View.VISIBLE);
                    viewChannelDivider.setVisibility(View.VISIBLE);
                    tvChannel.setText(model.getChannel().getName());

                    // The channel image url is used only when the channel has media that reports
                    // its image VISIBLE; otherwise only the name is passed with an empty url.
                    if (model.getChannel().getMedia() != null && (model.getChannel().getMedia().getImageVisibility() == View.VISIBLE)) {
                        ivChannel.setInitialsAndUrl(Utilities.getName(model.getChannel().getName(), ""), model.getChannel().getMedia().getImageUrl());
                    } else {
                        ivChannel.setInitialsAndUrl(Utilities.getName(model.getChannel().getName(), ""), "");
                    }
                }
            } else {
                viewChannelDivider.setVisibility(View.GONE);
                rlChannel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Empty JSON resets the preview view; a parse or binding error is logged and leaves the view
     * as it was.
     */
    public final void bindUrlPreview(SocialFeedDataModel model) throws Exception {

        try {
            if (!TextUtils.isEmpty(model.getUrlPreviewJson())) {
                // The model class is written out in full because the view class imported here has
                // the same simple name, UrlPreview.
                com.cybenex.socialfeed.newmodels.UrlPreview preview = GsonProvider.getGson()
                        .fromJson(model.getUrlPreviewJson(), com.cybenex.socialfeed.newmodels.UrlPreview.class);
                rlPreview.setData(preview);
                rlPreview.setOnClickListener(new ClickListenerWrapper(new UrlPreviewClickListener(this, preview)));
            } else {
                hideUrlPreview();
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Opens the swipe-to-dismiss gallery only for posts with more than one media item; with one
     * item or none it does nothing. Each item is copied into a new MediaData with its id, image
     * url and, for videos, the video url, and the author's first name and the selected index go
     * along. A null poster throws and is only printed.
     */
    @Override
    public void onItemSelected(int i) {
        try {

            if (feedModel != null && feedModel.getMediaList() != null && feedModel.getMediaList().size() > 1) {

                ArrayList<MediaData> imagesList = new ArrayList<>();
                for (int j = 0; j < feedModel.getMediaList().size(); j++) {
                    MediaData mediaData = new MediaData();
                    mediaData.setId(feedModel.getMediaList().get(j).getId());
                    mediaData.setImageUrl(feedModel.getMediaList().get(j).getImageUrl());
                    if (feedModel.getMediaList().get(j).isVideoShown()) {
                        mediaData.setVideoShown(true);
                        mediaData.setVideoUrl(feedModel.getMediaList().get(j).getVideoUrl());
                    }
                    imagesList.add(mediaData);
                }
                DragToDismissListActivity.start(getActivity(), imagesList, feedModel.getId(), feedModel.getPostedBy().getFirstName(), i, asymmetricView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a fetched translation; a failure is logged through Utilities.
     */
    public final void onTranslationResult(BaseModel<Translation> baseModel) {
        try {
            applyTranslation(baseModel);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Marks the model hidden, then reads the translate control's visibility back from the model.
     */
    public final void onTranslationError(Throwable e) {
        feedModel.setHidden(true);
        expandableTextView.setTranslateVisibility(feedModel.getTranslateVisibility());
    }

    /**
     * Comment item removal, long press and edit do nothing on this screen.
     */
    @Override
    public void onItemRemoved(int i) {

    }

    @Override
    public void onItemLongClick(int i) {

    }

    @Override
    public void onItemEdit(int i) {

    }

    /**
     * Called when the delete dialog is confirmed; the presenter is created for the current model
     * first if needed.
     */
    @Override
    public void onConfirm() {
        getPresenter().fetchFeedItem();
    }

    @Override
    public void onCancel() {

    }

    /**
     * Only sets the model's expanded flag; applyTranslation later copies it onto the text view.
     */
    @Override
    public void onShareClick() {
        feedModel.setExpanded(true);
    }

    /**
     * One media item: a video opens the video player and an image opens the swipe-to-dismiss
     * viewer with a one-element list. Several items: the full list goes to the same viewer with
     * the tapped index and view. A null or empty list does nothing.
     */
    @Override
    public void onMediaClick(int i, View view) {
        try {
            if (feedModel.getMediaList() != null && feedModel.getMediaList().size() == 1) {
                if (feedModel.getMediaList().get(0).isVideoShown()) {
                    VideoPlayerActivity.start(getActivity(), feedModel.getMediaList().get(0).getVideoUrl());
                } else {
                    ArrayList<MediaData> imagesList = new ArrayList<>();
                    for (int j = 0; j < feedModel.getMediaList().size(); j++) {
                        MediaData mediaData = new MediaData();
                        mediaData.setId(feedModel.getMediaList().get(j).getId());
                        mediaData.setImageUrl(feedModel.getMediaList().get(j).getImageUrl());
                        if (feedModel.getMediaList().get(j).isVideoShown()) {
                            mediaData.setVideoShown(true);
                            mediaData.setVideoUrl(feedModel.getMediaList().get(j).getVideoUrl());
                        }
                        imagesList.add(mediaData);
                    }
                    DragToDismissActivity.start(getActivity(), imagesList, feedModel.getId(), i, view);
                }
            } else if (feedModel.getMediaList() != null && !feedModel.getMediaList().isEmpty()) {
                ArrayList<MediaData> imagesList = new ArrayList<>();
                for (int j = 0; j < feedModel.getMediaList().size(); j++) {
                    MediaData mediaData = new MediaData();
                    mediaData.setId(feedModel.getMediaList().get(j).getId());
                    mediaData.setImageUrl(feedModel.getMediaList().get(j).getImageUrl());
                    if (feedModel.getMediaList().get(j).isVideoShown()) {
                        mediaData.setVideoShown(true);
                        mediaData.setVideoUrl(feedModel.getMediaList().get(j).getVideoUrl());
                    }
                    imagesList.add(mediaData);
                }
                DragToDismissActivity.start(getActivity(), imagesList, feedModel.getId(), i, view);
            }
        } catch (Exception e) {
            Log(e);
        }
    }

    @Override
    public void onUserClick() {

    }

    /**
     * Hands the media list to the grid with this fragment as its item listener; a null or empty
     * list hides the grid.
     */
    public final void bindMedia() throws Exception {
        if (feedModel.getMediaList() != null && !feedModel.getMediaList().isEmpty()) {
            asymmetricView.setVisibility(View.VISIBLE);
            asymmetricView.setMedia(feedModel.getMediaList(), this);
        } else {
            asymmetricView.setVisibility(View.GONE);
        }
    }

    /**
     * Needs rootView, so it can only run after onViewCreated has stored it. Menu item taps go to
     * onOptionsItemSelected. The user image and name start hidden until bindToolbarUserViews shows
     * them.
     */
    public final void setupToolbar() throws Exception {
        toolbar = rootView.findViewById(R.id.app_bar);
        toolbar.setBackgroundColor(getToolbarBackgroundColor());
        toolbar.setOnMenuItemClickListener(this::onOptionsItemSelected);

        if (getActivity().getActionBar() != null) {
            getActivity().getActionBar().setBackgroundDrawable(new ColorDrawable(getToolbarBackgroundColor()));
        }

        RelativeLayout rlMain = toolbar.findViewById(R.id.rlMain);
        rlMain.setVisibility(View.VISIBLE);

        navigationIcon = toolbar.findViewById(R.id.ivNavigationBack);

        Drawable navigationIconDrawable = DrawableCompat.wrap(navigationIcon.getDrawable());
        // mutate gives the wrapped drawable its own state, so the tint does not alter other uses
        // of the same drawable.
        DrawableCompat.setTint(navigationIconDrawable.mutate(), getToolbarForegroundColor());
        navigationIcon.setImageDrawable(navigationIconDrawable);
        ((TextView) toolbar.findViewById(R.id.tvNavigationBack)).setTextColor(getToolbarForegroundColor());

        UserProfileImageView ivUser = (UserProfileImageView) toolbar.findViewById(R.id.ivUser);
        TextView tvUserName = (TextView) toolbar.findViewById(R.id.tvUserName);

        if (ivUser != null && tvUserName != null) {
            ivUser.setVisibility(View.GONE);
            tvUserName.setVisibility(View.GONE);
        }
    }

    /**
     * Needs a non-null feedModel. Order matters: bindToolbarUserViews finds the channel views
     * bindChannel uses, and bindLikeButton sets rlLike's visibility before updateBottomButtons
     * reads it. An exception from any binder skips all the binders after it.
     */
    public final void bindFeedViews() throws Exception {
        bindToolbarUserViews();

        bindFeedText();

        bindMedia();

        bindPostUser();

        bindLikeSummary(feedModel);

        bindChannel(feedModel);

        bindSeeMoreComments(feedModel);

        bindLikeButton(feedModel);

        bindCommentSummary(feedModel);

        updateBottomButtons();

        bindUrlPreview(feedModel);
    }

    /**
     * The row stays hidden in both cases; its text is set only when the post has comments.
     */
    public final void bindSeeMoreComments(SocialFeedDataModel socialFeedDataModel) throws Exception {

        try {
            if (socialFeedDataModel.getCommentCount() > 0) {
                tvSeeMoreComments.setText(getString(R.string.comments));
                tvSeeMoreComments.setVisibility(View.GONE);
            } else {
                tvSeeMoreComments.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log(e);
        }
    }

    @Override
    public void onLoadStarted() throws Exception {
    }

    @Override
    public void onLoadFinished() throws Exception {
    }

    /**
     * Finds every view and attaches its listeners. setupToolbar must run first, as here, and this
     * method must run before any binder or viewModel4 observer, which use the fields it sets. The
     * local receivers are registered here and unregistered in onDestroy.
     */
    public final void initViews() throws Exception {
        setupToolbar();

        ColorUtils.applyToolbarStyle(getActivity(), toolbar);
        viewModel4 = ViewModelProviders.of(this).get(ContentViewModel.class);
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        broadcastManager.registerReceiver(feedUpdateReceiver, new IntentFilter("social_feed_object_update_action"));
        broadcastManager.registerReceiver(commentUpdateReceiver, new IntentFilter("action_comment_update"));

        expandedStates = new SparseBooleanArray();

        rlPreview = (UrlPreview) view.findViewById(R.id.rlPreview);
        // The preview's close control is not offered on this screen.
        rlPreview.ivUrlPreviewClose.setVisibility(View.GONE);

        expandableTextView = rootView.findViewById(R.id.expand_text_view);
        expandableTextView.setViewMoreClickListener(this);
        expandableTextView.setTranslationClickListener(this);

        // The comment editor is only a tap target: the row and its field send taps to onClick,
        // which opens the comments screen.
        rlEditor = rootView.findViewById(R.id.rlEditor);
        rlEditor.setOnClickListener(new ClickListenerWrapper(this));
        rlEditor.findViewById(R.id.editor).setClickable(false);
        // The field is made non-focusable, so tapping it opens no keyboard here, and the send
        // controls are hidden; a failed lookup or cast skips only this block and is logged.
        try {
            ((RichEditText) ((RichEditorCommentView) rlEditor.findViewById(R.id.editor)).findViewById(R.id.etComment)).setFocusable(false);
            ((RichEditText) ((RichEditorCommentView) rlEditor.findViewById(R.id.editor)).findViewById(R.id.etComment)).setOnClickListener(new ClickListenerWrapper(this));
            ((ImageView) ((RichEditorCommentView) rlEditor.findViewById(R.id.editor)).findViewById(R.id.ivSend)).setVisibility(View.GONE);
            rlEditor.findViewById(R.id.tvSend).setVisibility(View.GONE);
        } catch (Exception e) {
            Log(e);
        }

        //Comments RecyclerView
        comments = new ArrayList<>();
        rvSocialFeedDetailsComments = (RecyclerView) rootView.findViewById(R.id.rvSocialFeedDetailsComments);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rvSocialFeedDetailsComments.setLayoutManager(mLayoutManager);

        // The adapter gets the comments list, which starts empty here.
        commentsAdapter = new CommentAdapter(getActivity(), comments, this);
        rvSocialFeedDetailsComments.setAdapter(commentsAdapter);

        //Footer
        clBottomButtons = rootView.findViewById(R.id.clBottomButtons);
        rlLike = rootView.findViewById(R.id.rlLike);
        likeText = rootView.findViewById(R.id.text_like);
        ivLike = rootView.findViewById(R.id.ivLike);
        rlComment = rootView.findViewById(R.id.rlComment);
        rlInternalShare = rootView.findViewById(R.id.rlInternalShare);
        // Wrapped like the other footer buttons; the like button uses its own listener, the
        // comment and share buttons go to onClick.
        rlLike.setOnClickListener(new ClickListenerWrapper(likeClickListener));
        rlComment.setOnClickListener(new ClickListenerWrapper(this));
        rlInternalShare.setOnClickListener(new ClickListenerWrapper(this));
        rlInternalShare.setVisibility(View.VISIBLE);

        tvPostUser = rootView.findViewById(R.id.tvPostUser);

        asymmetricView = rootView.findViewById(R.id.asymmtricview_social_feed_details);

        tvSeeMoreComments = rootView.findViewById(R.id.tvSeeMoreComments);
        tvSeeMoreComments.setOnClickListener(new ClickListenerWrapper(this));

        tvCommentCount = rootView.findViewById(R.id.tvCommentCount);
        tvCommentCount.setOnClickListener(new ClickListenerWrapper(this));

        tvLikeUserSummary = rootView.findViewById(R.id.tvLikeUserSummary);
        rlLikeCommentSummary = rootView.findViewById(R.id.rlLikeCommentSummary);
        rlLikeSummary = rootView.findViewById(R.id.rlLikeSummary);
        rlLikeSummary.setOnClickListener(new ClickListenerWrapper(this));
        // Hidden until a bind finds likes or comments.
        rlLikeCommentSummary.setVisibility(View.GONE);
        likeSummaryDivider = rootView.findViewById(R.id.likeSummaryDivider);
        bottomButtonDivider = rootView.findViewById(R.id.bottomButtonDivider);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Dispatches by view identity after the base class handling. The channel starts a shared
     * transition; the editor row, comment field, comment count and comment button open the
     * comments-and-likes screen on comments; the like summary opens it on likes; internal share
     * asks viewModel4 to share the post.
     */
    @Override
    public void onClick(View v) {

        super.onClick(v);

        try {

            if (v == rlChannel) {
                try {
                    if (feedModel != null && feedModel.getChannel() != null) {
                        ArrayList<kotlin.Pair<View, String>> sharedViews = new ArrayList<>();
                        sharedElementListener.startTransition(SharedElementHelper.forChannel(feedModel.getChannel()), sharedViews);
                    }
                } catch (Exception e) {
                    Log(e);
                }
            } else if (v == rlEditor
                    || v == (RichEditText) ((RichEditorCommentView) rlEditor.findViewById(R.id.editor)).findViewById(R.id.etComment)) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("extra_social_feed", feedModel);
                    bundle.putInt("extra_id", feedModel.getId());
                    bundle.putBoolean("extra_is_for_comment", true);
                    // can_like is false when the post has no permissions object, while can_comment
                    // and can_view_comment are left out of the bundle in that case.
                    bundle.putBoolean("extra_can_like", feedModel.getPermissions() != null && feedModel.getPermissions().canLike());
                    bundle.putBoolean("extra_is_liked", feedModel.isLiked());

                    bundle.putString("extra_from", CommentsAndLikesActivity.Source.FEED.name());

                    if (feedModel.getPermissions() != null) {
                        bundle.putBoolean("extra_can_comment", feedModel.getPermissions().canComment());
                        bundle.putBoolean("extra_can_view_comment", feedModel.getPermissions().canViewComment());
                    }
                    bundle.putString("extra_label", feedModel.getRawText());

                    CommentsAndLikesActivity.start(getActivity(), bundle);
                } catch (Exception e) {
                    Log(e);
                }
            } else if (v == rlLikeSummary) {

                try {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("extra_social_feed", feedModel);
                    bundle.putInt("extra_id", feedModel.getId());
                    // This branch differs from the comment branches only in extra_is_for_comment
                    // being false.
                    bundle.putBoolean("extra_is_for_comment", false);
                    bundle.putBoolean("extra_can_like", feedModel.getPermissions() != null && feedModel.getPermissions().canLike());
                    bundle.putBoolean("extra_is_liked", feedModel.isLiked());
                    bundle.putString("extra_from", CommentsAndLikesActivity.Source.FEED.name());

                    if (feedModel.getPermissions() != null) {
                        bundle.putBoolean("extra_can_comment", feedModel.getPermissions().canComment());
                        bundle.putBoolean("extra_can_view_comment", feedModel.getPermissions().canViewComment());
                    }
                    bundle.putString("extra_label", feedModel.getRawText());

                    CommentsAndLikesActivity.start(getActivity(), bundle);
                } catch (Exception e) {
                    Log(e);
                }
            } else if (v == tvCommentCount || v == rlComment) {

                try {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("extra_social_feed", feedModel);
                    bundle.putInt("extra_id", feedModel.getId());
                    bundle.putBoolean("extra_is_for_comment", true);
                    bundle.putBoolean("extra_can_like", feedModel.getPermissions() != null && feedModel.getPermissions().canLike());

                    bundle.putBoolean("extra_is_liked", feedModel.isLiked());
                    bundle.putString("extra_from", CommentsAndLikesActivity.Source.FEED.name());

                    if (feedModel.getPermissions() != null) {
                        bundle.putBoolean("extra_can_comment", feedModel.getPermissions().canComment());
                        bundle.putBoolean("extra_can_view_comment", feedModel.getPermissions().canViewComment());
                    }
                    bundle.putString("extra_label", feedModel.getRawText());

                    CommentsAndLikesActivity.start(getActivity(), bundle);
                } catch (Exception e) {
                    Log(e);
                }
            } else if (v == rlInternalShare) {
                try {
                    if (feedModel != null) {
                        // Skipped when no post has been loaded.
                        viewModel4.shareInternally(feedModel.getId());
                    }
                } catch (Exception e) {
                    Log(e);
                }
            }

        } catch (Exception e) {
            Log(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    /**
     * Ignores the menu passed in and fills the toolbar's own menu; clearing before inflating keeps
     * the repeated calls from showPost and onHiddenChanged from adding duplicate items. Does
     * nothing until both toolbar and feedModel exist, and a null poster throws and is logged.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        try {
            if (toolbar != null && feedModel != null) {
                if (toolbar.getMenu() != null) {
                    toolbar.getMenu().clear();
                }
                toolbar.inflateMenu(R.menu.menu_feed_item);
                menu = toolbar.getMenu();
                if (menu != null) {
                    // The author sees edit and delete; everyone else sees only flag. Authorship
                    // compares the poster's id with the user id stored in preferences.
                    if (feedModel.getPostedBy().getId() == JalleRelPrefs.loadUserId(getActivity())) {
                        menu.findItem(R.id.action_edit).setVisible(true);
                        menu.findItem(R.id.action_delete).setVisible(true);
                        menu.findItem(R.id.action_flag).setVisible(false);
                    } else {
                        menu.findItem(R.id.action_edit).setVisible(false);
                        menu.findItem(R.id.action_delete).setVisible(false);
                        menu.findItem(R.id.action_flag).setVisible(true);
                    }

                    tintMenuIcons(menu);
                }
            }
        } catch (Exception e) {
            Log(e);
        }
    }

    /**
     * Unregisters before super; a null manager means initViews never reached that step.
     */
    @Override
    public void onDestroy() {
        try {
            if (broadcastManager != null) {
                broadcastManager.unregisterReceiver(feedUpdateReceiver);
                broadcastManager.unregisterReceiver(commentUpdateReceiver);
            }
        } catch (Exception e) {
            Log(e);
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * When shown again, a pending delete from closeAfterDelete goes back first, and the menu code
     * below still runs afterwards.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden && closeOnShow) {
            closeOnShow = false;
            getActivity().onBackPressed();
        }

        try {
            // Rebuilds the menu when the toolbar menu has no visible items, for example when
            // onCreateOptionsMenu returned early before a model existed.
            if (!hidden && getActivity() != null && toolbar != null && (toolbar.getMenu() == null ||
                    (toolbar.getMenu() != null && !toolbar.getMenu().hasVisibleItems()))) {
                try {
                    getActivity().invalidateOptionsMenu();
                    onCreateOptionsMenu(toolbar.getMenu(), getActivity().getMenuInflater());
                } catch (Exception e) {
                    Log(e);
                }
            }
        } catch (Exception e) {
            Log(e);
        }
    }

    /**
     * Edit opens the post editor for a result with the current model and its channel, if it has
     * one. Delete shows a confirmation dialog whose confirm reaches onConfirm. Flag opens the flag
     * dialog only when the post is not already flagged, otherwise a toast. Only
     * Resources.NotFoundException is caught, and the base class result is always returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        try {

            int itemId = item.getItemId();
            if (itemId == R.id.action_edit) {
                if (feedModel != null) {
                    SocialChannelModel requestedChannelModel = null;

                    if (feedModel.getChannel() != null && feedModel.getChannel() != null) {
                        requestedChannelModel = feedModel.getChannel();
                    }
                    PostFeedActivityNew.start(this, REQUEST_CODE_POST_FEED_ACTIVITY, feedModel, 0, requestedChannelModel, true);
                }

            } else if (itemId == R.id.action_delete) {
                if (getActivity() != null) {
                    String title = getActivity().getResources().getString(R.string.delete);
                    String msg = getActivity().getResources().getString(R.string.delete_post);
                    DeleteConfirmDialog deleteConfirmDialog = new DeleteConfirmDialog(getActivity(), title, msg, this);
                    deleteConfirmDialog.show();
                }
            } else if (itemId == R.id.action_flag) {
                if (getActivity() != null && feedModel != null) {
                    if (!feedModel.isFlagged()) {

                        FlagDialog flagDialog = FlagDialog.newInstance(FlagType.SOCIALFEED);
                        flagDialog.show(getActivity().getSupportFragmentManager(), FlagDialog.class.getName());
                        // The listener is attached after show; it is a separate object holding
                        // this fragment.
                        flagDialog.setListener(new FlagDialogListener(this));
                    } else {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.info_msg_already_flaged), Toast.LENGTH_SHORT).show();
                    }
                }
            }


        } catch (Resources.NotFoundException e) {
            Log(e);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Hides any keyboard left open, then rebinds the comment views when needsRefresh is set; the
     * flag is not cleared here, so it applies on every later resume too.
     */
    @Override
    public void onResume() {
        super.onResume();
        hideKeyboard();

        if (needsRefresh) {
            try {
                if (feedModel != null) {
                    bindSeeMoreComments(feedModel);
                    bindCommentSummary(feedModel);
                }
            } catch (Exception e) {
                Log(e);
            }
        }
    }

    /**
     * rootView is stored first because setupToolbar and initViews look views up through it, and
     * the locale is applied before any text is bound. readArguments precedes loadFeed, which needs
     * feedId or the deep link. The observers follow initViews because observeSummaryState and
     * observeFeedChanges use viewModel4, created there; the load may start first, since LiveData
     * hands the latest value to an observer once it is active.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        rootView = view;

        try {
            DialogUtils.applyLocale(getActivity(), JalleRelPrefs.getLocale(getActivity()));
        } catch (Exception e) {
            Log(e);
        }

        // One shared try block: any exception skips every later step.
        try {
            readArguments();
            loadFeed();
            initViews();
            observePresenterCounts();
            observeSummaryState();
            observeLoadState();
            observeEditState();
            observeLikeState();
            observeFeedState();
            observeTranslationState();
            observeFeedChanges();
        } catch (Exception e) {
            Log(e);
        }

    }

    /**
     * While a like request is loading, it binds a throwaway copy that previews the result without
     * touching the model. Liking adds 1 to the count and puts the stored user first, so 4 likes
     * become 5. Unliking subtracts 1 and copies the liked users. When the request is not loading,
     * the real model is bound instead.
     */
    public final void updateLikeState(SocialFeedDataModel model, boolean liked) throws Exception {

        try {

            if (model.isLoading()) {
                SocialFeedDataModel clonedModel;
                if (liked) {
                    clonedModel = new SocialFeedDataModel();
                    clonedModel.setLiked(true);
                    clonedModel.setLikeCount(model.getLikeCount() + 1);
                    clonedModel.setCommentCount(model.getCommentCount());
                    clonedModel.setLikedUsers(new ArrayList<>());
                    if (model.getLikedUsers() != null) {
                        clonedModel.getLikedUsers().addAll(model.getLikedUsers());
                    }
                    // The stored user data object becomes the first liker in the preview.
                    clonedModel.getLikedUsers().add(0, JalleRelPrefs.loadUserData(getContext()));
                } else {
                    clonedModel = new SocialFeedDataModel();
                    clonedModel.setLiked(false);
                    clonedModel.setLikeCount(model.getLikeCount() - 1);
                    clonedModel.setCommentCount(model.getCommentCount());
                    clonedModel.setLikedUsers(new ArrayList<>());
                    if (model.getLikedUsers() != null && model.getLikedUsers().size() > 0) {
                        clonedModel.getLikedUsers().addAll(model.getLikedUsers());
                    }
                    if (clonedModel.getLikedUsers() != null && !clonedModel.getLikedUsers().isEmpty()) {
                        // The current user is removed only when the list has exactly one entry
                        // matching loadUserId, or two entries where the first or the second
                        // matches getUserId; with three or more likers the list is left as it is.
                        if (clonedModel.getLikedUsers().size() == 1 && clonedModel.getLikedUsers().get(0).getId() == JalleRelPrefs.loadUserId(getActivity())) {
                            clonedModel.getLikedUsers().remove(0);
                        } else if (clonedModel.getLikedUsers().size() == 2) {
                            if (clonedModel.getLikedUsers().get(0).getId() == JalleRelPrefs.getUserId()) {
                                clonedModel.getLikedUsers().remove(0);
                            } else if (clonedModel.getLikedUsers().get(1).getId() == JalleRelPrefs.getUserId()) {
                                clonedModel.getLikedUsers().remove(1);
                            }
                        }
                    }
                }

                bindLikeSummary(clonedModel);
            } else {
                bindLikeSummary(model);
            }
        } catch (Exception e) {
            Log(e);
        }
    }

}
