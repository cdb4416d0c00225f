/*
 * Binds one SocialFeedDataModel to an inflated card layout and routes the card's taps and the
 * post's server results. bind stores the model, position and listeners and renders the post text
 * when needed. It then creates a SocialFeedItemPresenter for them and calls its bindFeed, and the
 * bind* methods fill each part of the card from the model. Taps reach onClick, which passes each
 * one to a presenter action. Results come back through the on* callbacks, which update the model,
 * rebind the affected parts and, after a like result or a deletion, send the model in a local
 * ACTION_FEED_UPDATE broadcast.
 */
package com.cybenex.socialfeed.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.DrawableIds;
import app.IdRes;
import app.LayoutRes;
import app.StringIds;
import app.api.GsonProvider;
import app.core.feed.contract.SocialFeedView2;
import app.core.image.ImageLoader;
import app.feed.data.SocialFeedItemPresenter;
import app.feed.listeners.LikeShareListener;
import app.prefs.JalleRelPrefs;
import app.sdk.dashboard.listeners.ItemClickListener;
import app.sdk.social.listeners.FeedTextListener;
import app.util.DialogUtils;

import com.cybenex.base.BaseModel;
import com.cybenex.base.model.UserData;
import com.cybenex.content.new_models.Comment;
import com.cybenex.socialfeed.models.Translation;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.util.Utilities;


/**
 * The card of a social post in the feed: author, time, text (with "see translation"), media, link preview,
 * like summary, comment count, the first comment and the like and comment buttons. Its
 * {@link SocialFeedItemPresenter} does the post's actions.
 */
public class SocialFeedView extends LinearLayout implements SocialFeedView2, View.OnClickListener, LikeShareListener,
        TranslatedAndExpandableTextView.OnExpandStateChangeListener {

    /** The broadcast that tells the screens showing a post that it changed or is gone. */
    public static final String ACTION_FEED_UPDATE = "social_feed_object_update_action";
    /**
     * Values of the broadcast's "extra_social_feed_action" extra: 1 is sent from onFeedLoaded
     * after a like result, 2 from onFeedDeleted.
     */
    public static final int FEED_ACTION_UPDATED = 1;
    public static final int FEED_ACTION_DELETED = 2;

    /**
     * Created anew by each bind with a non-null model and null before that; onClick ignores every
     * tap while it is null.
     */
    public SocialFeedItemPresenter presenter;
    public SocialFeedDataModel model;
    public int position;
    public ItemClickListener itemClickListener;
    public FeedTextListener feedTextListener;
    /**
     * Expand flags keyed by feed position. bindText writes this position's flag and hands the
     * whole array to tvPostText.setData.
     */
    public final SparseBooleanArray expandStates = new SparseBooleanArray();

    public ImageView ivAuthor;
    public TextView tvAuthorName;
    public TextView tvPostTime;
    public TextView tvPinned;
    public ImageView ivMenu;
    public TranslatedAndExpandableTextView tvPostText;
    public ImageView ivMedia;
    /**
     * A view class of this package, not the newmodels.UrlPreview data class that bindUrlPreview
     * parses from JSON and passes to it.
     */
    public UrlPreview urlPreview;
    public LinearLayout llLikeSummary;
    public TextView tvLikeCount;
    public TextView tvCommentCount;
    public LinearLayout llLike;
    public ImageView ivLikeAction;
    public LinearLayout llComment;
    public TextView tvFirstComment;
    public ProgressBar pbLoading;

    public SocialFeedView(Context context) {
        super(context);
        init(context);
    }

    public SocialFeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SocialFeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor runs this. The layout is inflated with attachToRoot true, so its views
     * become children of this card and findViewById can find them right after.
     */
    public final void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(LayoutRes.view_social_feed, this, true);
        ivAuthor = findViewById(IdRes.ivAuthor);
        tvAuthorName = findViewById(IdRes.tvAuthorName);
        tvPostTime = findViewById(IdRes.tvPostTime);
        tvPinned = findViewById(IdRes.tvPinned);
        ivMenu = findViewById(IdRes.ivMenu);
        tvPostText = findViewById(IdRes.tvPostText);
        ivMedia = findViewById(IdRes.ivMedia);
        urlPreview = findViewById(IdRes.urlPreview);
        llLikeSummary = findViewById(IdRes.llLikeSummary);
        tvLikeCount = findViewById(IdRes.tvLikeCount);
        tvCommentCount = findViewById(IdRes.tvCommentCount);
        llLike = findViewById(IdRes.llLike);
        ivLikeAction = findViewById(IdRes.ivLikeAction);
        llComment = findViewById(IdRes.llComment);
        tvFirstComment = findViewById(IdRes.tvFirstComment);
        pbLoading = findViewById(IdRes.pbLoading);
    }

    /**
     * Shows the post at the position of the feed.
     */
    public void bind(SocialFeedDataModel model, int position, ItemClickListener itemClickListener, FeedTextListener feedTextListener) {
        // The listeners are stored before the null check so that a later update call that falls
        // back to bind reuses them.
        this.model = model;
        this.position = position;
        this.itemClickListener = itemClickListener;
        this.feedTextListener = feedTextListener;
        // A null model returns with the earlier content and presenter left in place.
        if (model == null) {
            return;
        }
        try {
            model.refresh();
            // The rendered post text is cached on the model and needs an Activity. It is rendered
            // only once per model and is skipped when no FragmentActivity wraps the context;
            // bindText then falls back to the plain post text.
            if (model.getPostSpannable() == null && getCurrentActivity() != null) {
                model.renderPostText(getCurrentActivity(), false);
            }
            presenter = new SocialFeedItemPresenter(this, model, position);
            presenter.setOnUnifiedFeedItemClickListener(itemClickListener);
            presenter.bindFeed();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Shows the changes of the post (its counts, its like, its text) without making a new presenter.
     */
    public void update(SocialFeedDataModel model, int position) {
        // With no presenter yet or a null model, this falls back to a full bind with the listeners
        // stored last time.
        if (presenter == null || model == null) {
            bind(model, position, itemClickListener, feedTextListener);
            return;
        }
        this.model = model;
        this.position = position;
        // The presenter is kept but pointed at the new model and position, so its actions act on
        // them.
        presenter.model = model;
        presenter.position = position;
        model.refresh();
        // Only the text, likes, comment count, first comment and action buttons are rebound.
        // Author, time, media, preview, pin, translation link and menu keep what was shown.
        bindText(model);
        bindLikes(model);
        bindComments(model);
        bindFirstComment(model);
        bindActions(model);
    }

    /**
     * Lets go of the images and the preview request when the card is recycled.
     */
    public void release() {
        ImageLoader.getInstance().clear(ivMedia);
        ImageLoader.getInstance().clear(ivAuthor);
    }

    @Override
    public void bindAuthor(SocialFeedDataModel model) {
        // A missing author shows an empty name and the placeholder image.
        UserData author = model.getCreatedBy();
        if (author == null) {
            tvAuthorName.setText("");
            ivAuthor.setImageResource(DrawableIds.ic_user_placeholder);
            return;
        }
        tvAuthorName.setText(Utilities.getUserName(author.getFirstName(), author.getLastName()));
        if (!TextUtils.isEmpty(author.getDisplayImageUrl())) {
            ImageLoader.getInstance().displayImage(getContext(), author.getDisplayImageUrl(), ivAuthor, DrawableIds.ic_user_placeholder);
        } else {
            ivAuthor.setImageResource(DrawableIds.ic_user_placeholder);
        }
    }

    @Override
    public void bindPostTime(SocialFeedDataModel model) {
        tvPostTime.setText(model.getPostedOn() == null ? "" : model.getPostedOn());
    }

    @Override
    public void bindText(SocialFeedDataModel model) {
        // Chooses the text in this order: the rendered translation when it is to be shown and
        // exists, else the rendered post, else the plain post text. A translation flagged as shown
        // but not yet rendered therefore shows the rendered original. If all three are empty, the
        // text view is hidden.
        CharSequence text = model.isTranslationShown() && model.getTranslatedSpannable() != null
                ? model.getTranslatedSpannable() : model.getPostSpannable();
        if (TextUtils.isEmpty(text)) {
            text = model.getPostText();
        }
        if (TextUtils.isEmpty(text)) {
            tvPostText.setVisibility(GONE);
            return;
        }
        // The listener remembers each position's expand state across recycling. Without a listener
        // the flag is false and the stored value is true.
        boolean expanded = feedTextListener != null && feedTextListener.isTextExpanded(position);
        expandStates.put(position, !expanded);
        tvPostText.setData(text, expandStates, position);
        tvPostText.setOnExpandStateChangeListener(this);
    }

    @Override
    public void bindMedia(SocialFeedDataModel model) {
        // Only the first media item's image is shown here. A post whose first item has no image
        // url hides the media view.
        if (model.getMedia() != null && !model.getMedia().isEmpty() && !TextUtils.isEmpty(model.getMedia().get(0).getImageUrl())) {
            ivMedia.setVisibility(VISIBLE);
            ImageLoader.getInstance().loadImage(getContext(), model.getMedia().get(0).getImageUrl(), ivMedia);
        } else {
            ivMedia.setVisibility(GONE);
        }
    }

    /**
     * Shows the preview of the post's link when it has one.
     */
    @Override
    public void bindUrlPreview(SocialFeedDataModel model) {
        // Hidden first so that a card reused for a post without a preview does not keep the
        // previous one; bad JSON is logged and leaves it hidden.
        urlPreview.hidePreview();
        if (TextUtils.isEmpty(model.getUrlPreviewJson())) {
            return;
        }
        try {
            urlPreview.setData(GsonProvider.getGson().fromJson(model.getUrlPreviewJson(), com.cybenex.socialfeed.newmodels.UrlPreview.class));
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void bindLikes(SocialFeedDataModel model) {
        if (model.getLikeCount() > 0) {
            llLikeSummary.setVisibility(VISIBLE);
            // The count picks the plural form and is also the format argument, e.g. 1 gives the
            // singular form with 1.
            tvLikeCount.setText(getResources().getQuantityString(app.PluralsIds.likes_count, model.getLikeCount(), model.getLikeCount()));
        } else {
            llLikeSummary.setVisibility(GONE);
        }
    }

    @Override
    public void bindComments(SocialFeedDataModel model) {
        if (model.getCommentCount() > 0) {
            tvCommentCount.setVisibility(VISIBLE);
            tvCommentCount.setText(getResources().getQuantityString(app.PluralsIds.comments_count, model.getCommentCount(), model.getCommentCount()));
        } else {
            tvCommentCount.setVisibility(GONE);
        }
    }

    @Override
    public void bindFirstComment(SocialFeedDataModel model) {
        if (model.getComments() != null && !model.getComments().isEmpty() && model.getComments().get(0) != null) {
            Comment comment = model.getComments().get(0);
            UserData from = comment.getFrom();
            String name = from != null ? Utilities.getUserName(from.getFirstName(), from.getLastName()) : "";
            tvFirstComment.setVisibility(VISIBLE);
            // Shown as "name: text"; a comment with no author gives ": text".
            tvFirstComment.setText(name + ": " + app.core.content.adapters.CommentAdapter.getDisplayText(comment));
        } else {
            tvFirstComment.setVisibility(GONE);
        }
    }

    @Override
    public void bindActions(SocialFeedDataModel model) {
        // Null permissions allow both buttons. The comment button is shown when commenting, or
        // only viewing comments, is allowed, and the like icon follows isLiked.
        boolean canLike = model.getPermissions() == null || model.getPermissions().canLike();
        llLike.setVisibility(canLike ? VISIBLE : GONE);
        ivLikeAction.setImageResource(model.isLiked() ? DrawableIds.ic_liked : DrawableIds.ic_like);
        boolean canComment = model.getPermissions() == null || model.getPermissions().canComment() || model.getPermissions().canViewComments();
        llComment.setVisibility(canComment ? VISIBLE : GONE);
    }

    @Override
    public void bindTranslation(SocialFeedDataModel model) {
        tvPostText.setTranslateVisibility(model.getTranslateVisibility());
        if (model.isTranslationShown()) {
            tvPostText.showSeeOriginal();
        } else {
            tvPostText.showSeeTranslation();
        }
    }

    @Override
    public void bindClickListeners() {
        // The whole card and the expandable text view also use this listener, so any view not
        // matched in onClick opens the post through onFeedItemClicked. The text view's translation
        // link is given this view as its listener too.
        setOnClickListener(this);
        ivAuthor.setOnClickListener(this);
        tvAuthorName.setOnClickListener(this);
        ivMenu.setOnClickListener(this);
        ivMedia.setOnClickListener(this);
        llLikeSummary.setOnClickListener(this);
        tvCommentCount.setOnClickListener(this);
        llLike.setOnClickListener(this);
        llComment.setOnClickListener(this);
        tvFirstComment.setOnClickListener(this);
        tvPostText.setTranslationClickListener(this);
        tvPostText.expandableText.setOnClickListener(this);
    }

    @Override
    public void bindPinned(SocialFeedDataModel model) {
        tvPinned.setVisibility(model.isBookmarked() ? VISIBLE : GONE);
    }

    @Override
    public void bindMenu(SocialFeedDataModel model) {
        ivMenu.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (presenter == null) {
            return;
        }
        if (v == ivAuthor || v == tvAuthorName) {
            presenter.openAuthorProfile();
        } else if (v == ivMenu) {
            showMenu();
        } else if (v == ivMedia) {
            presenter.openMedia(0, ivMedia);
        } else if (v == llLikeSummary) {
            presenter.openLikesScreen();
        } else if (v == tvCommentCount || v == llComment) {
            presenter.openCommentsScreen();
        } else if (v == tvFirstComment) {
            presenter.openFirstComment();
        } else if (v == llLike) {
            // While the model is loading, a like tap is ignored. onReloadStarted sets the flag,
            // and onFeedLoaded, onFeedLoadedWithoutData and showError clear it. The request asks
            // for the opposite of the current like.
            if (!model.isLoading()) {
                presenter.toggleLike(!model.isLiked());
            }
        } else {
            presenter.onFeedItemClicked();
        }
    }

    /**
     * The post's menu: the author may delete the post, the others may flag it.
     */
    public final void showMenu() {
        PopupMenu popupMenu = new PopupMenu(getContext(), ivMenu);
        Menu menu = popupMenu.getMenu();
        // The menu holds one item: delete (id 2) when the author's id equals the id
        // JalleRelPrefs.getUserId returns, else report (id 1). A missing author or id counts as
        // not own.
        boolean own = model.getCreatedBy() != null && model.getCreatedBy().getId() != null
                && model.getCreatedBy().getId() == JalleRelPrefs.getUserId();
        if (own) {
            menu.add(0, 2, 0, StringIds.delete);
        } else {
            menu.add(0, 1, 0, StringIds.flag_report);
        }
        popupMenu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == 1) {
                presenter.onReportClicked();
            } else if (item.getItemId() == 2) {
                presenter.onDeleteFeedRequested();
            }
            return true;
        });
        popupMenu.show();
    }

    /**
     * The "see translation" / "see original" tap: first shows that the translation is on its way.
     */
    @Override
    public void onShareClick() {
        // The translating indicator appears only when switching to the translation with no
        // translated text stored yet.
        if (!model.isTranslationShown() && TextUtils.isEmpty(model.getTranslatedText())) {
            tvPostText.showTranslating();
        }
    }

    /**
     * The "see translation" / "see original" tap: shows the original again, the translation it has, or loads it.
     */
    @Override
    public void onLikeClick() {
        // Three cases: a shown translation switches back to the original; stored translated text
        // is shown without a request; otherwise the presenter's fetchLikes is called.
        if (model.isTranslationShown()) {
            model.setTranslationShown(false);
            bindText(model);
            bindTranslation(model);
        } else if (!TextUtils.isEmpty(model.getTranslatedText())) {
            showTranslation();
        } else {
            presenter.fetchLikes();
        }
    }

    public final void showTranslation() {
        // Renders the stored translated text once when an activity is available, then marks it
        // shown and rebinds the text and its link.
        if (model.getTranslatedSpannable() == null && getCurrentActivity() != null) {
            model.renderTranslatedText(getCurrentActivity(), false);
        }
        model.setTranslationShown(true);
        bindText(model);
        bindTranslation(model);
    }

    @Override
    public void onExpandStateChanged(TextView textView, boolean isExpanded) {
        // Reported so the listener can give bindText this position's state when the card is bound
        // again.
        if (feedTextListener != null) {
            feedTextListener.onTextExpandChanged(position, isExpanded);
        }
    }

    @Override
    public FragmentActivity getActivityContext() {
        // Walks the ContextWrapper chain, e.g. from a ContextThemeWrapper to the FragmentActivity
        // it wraps. Returns null when no FragmentActivity is found, such as for an application
        // context.
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public Activity getCurrentActivity() {
        return getActivityContext();
    }

    @Override
    public void showLoading() {
        pbLoading.setVisibility(VISIBLE);
    }

    @Override
    public void hideLoading() {
        pbLoading.setVisibility(GONE);
    }

    @Override
    public void showProgress() {
        tvPostText.showTranslating();
    }

    @Override
    public void onReloadStarted() {
        // Sets the flag that makes onClick ignore like taps.
        model.setLoading(true);
    }

    /**
     * The like went through: the post comes back with its like and count.
     */
    @Override
    public void onFeedLoaded(BaseModel<SocialFeedDataModel> result, boolean liked, int id, int position) {
        model.setLoading(false);
        SocialFeedDataModel data = result.getData();
        // Only the like state and like count are taken from the result; the rest of the local
        // model stays. The updated model is then broadcast so other screens showing the post can
        // match it.
        model.setLiked(data.isLiked());
        model.setLikeCount(data.getLikeCount());
        model.refresh();
        bindLikes(model);
        bindActions(model);
        broadcastUpdate(FEED_ACTION_UPDATED);
    }

    @Override
    public void onFeedLoadedWithoutData(BaseModel<SocialFeedDataModel> result, boolean liked, int position) {
        // Clears the loading flag and redraws the buttons from the model's unchanged like state.
        model.setLoading(false);
        bindActions(model);
    }

    @Override
    public void onFlagUpdated(BaseModel<SocialFeedDataModel> result) {
        model.setFlagged(true);
        Toast.makeText(getContext(), StringIds.success_flag_post, Toast.LENGTH_SHORT).show();
    }

    /**
     * The post is deleted: the screens showing it drop it.
     */
    @Override
    public void onFeedDeleted(BaseModel<SocialFeedDataModel> result) {
        broadcastUpdate(FEED_ACTION_DELETED);
    }

    @Override
    public void onTranslationLoaded(BaseModel<Translation> result) {
        // An empty or missing translation puts the link back from the model's state. Because the
        // translation is not marked shown, this replaces the translating indicator.
        if (result == null || result.getData() == null || TextUtils.isEmpty(result.getData().getTranslatedText())) {
            bindTranslation(model);
            return;
        }
        // The translated text is stored on the model and rendered here, before showTranslation
        // checks for a rendered text.
        model.setTranslatedText(result.getData().getTranslatedText());
        model.renderTranslatedText(getCurrentActivity(), false);
        showTranslation();
    }

    @Override
    public void onTranslationError(Throwable throwable) {
        bindTranslation(model);
        showError(throwable);
    }

    @Override
    public void showError(Throwable throwable) {
        model.setLoading(false);
        // Uses the throwable's cause when it has one, and shows the entry at index 1 of the
        // messages DialogUtils returns.
        String[] messages = DialogUtils.getErrorMessages(getContext(), throwable.getCause() != null ? throwable.getCause() : throwable);
        Toast.makeText(getContext(), messages[1], Toast.LENGTH_SHORT).show();
    }

    public final void broadcastUpdate(int action) {
        // Sent through LocalBroadcastManager, so only receivers registered in this app process for
        // ACTION_FEED_UPDATE get the model, its id and the action code.
        Intent intent = new Intent(ACTION_FEED_UPDATE);
        intent.putExtra("extra_social_feed", model);
        intent.putExtra("extra_social_feed_id", model.getId());
        intent.putExtra("extra_social_feed_action", action);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }
}
