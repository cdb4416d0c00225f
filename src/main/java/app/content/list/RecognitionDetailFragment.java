/*
 * Shows one recognition post in full: title, date, media, recognition badge, who gave it, reward
 * or points, recognized users, an HTML description in a WebView, attachments, applause and comment
 * controls, and sharing. One of three factory methods fills the arguments, and onCreate reads
 * them. onCreateView then runs init, which finds the views, binds any content that was passed in,
 * attaches the view model's LiveData observers and finally asks the view model to load the
 * content. Most taps go through onClick or the share callbacks, and a like tap redraws the applaud
 * state before the request is sent. Local broadcasts carry content and comment updates, and a
 * nested WebViewClient routes taps inside the description to links, image viewers, documents, mail
 * or the dialer.
 */
package app.content.list;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppUtils;
import app.ColorIds;
import app.DrawableIds;
import app.LayoutRes;
import app.PluralsIds;
import app.StringIds;
import app.IdRes;
import app.core.analytics.viewmodel.AnalyticsViewModel;
import app.autolink.text.LinkType;
import app.base.BaseFragment;
import app.core.common.CommonUtils;
import app.core.common.ContextProvider;
import com.app.content.adapters.AttachmentsAdapter;
import app.core.content.adapter.RecognitionCallbacks;
import app.engagement.dialogs.ShareDialog;
import app.content.viewmodel.ContentViewModel;
import app.core.image.ImageLoader;
import app.rewards.claimed.RewardDetailFragment;
import app.core.session.SessionManager;
import app.api.LoadState;
import app.chat.ui.ProfileFragment;
import app.ui.click.SafeClickListener;

import com.cybenex.autolinklibrary.RichTextView;
import com.cybenex.base.model.UserData;
import com.cybenex.common.activities.VideoPlayerActivity;
import com.cybenex.content.activities.CommentsAndLikesActivity;
import com.cybenex.content.new_models.Comment;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.views.RecognizedUserView;
import com.cybenex.customview.AspectHeightImageView;
import com.cybenex.customview.AspectRatioImageViewWithFixedWidth;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.deeplinking.DeepLinkData;
import com.cybenex.dragtodismiss.DragToDismissActivity;
import com.cybenex.socialfeed.models.MediaData;
import com.cybenex.util.Utilities;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Acts as the recognized-user list callback, the generic click listener and the share-dialog
 * listener itself, so many views are given this fragment, wrapped in SafeClickListener, as their
 * listener.
 */
public class RecognitionDetailFragment extends BaseFragment<ContentViewModel> implements RecognitionCallbacks.RecognizedUserClickListener,
        View.OnClickListener, ShareDialog.ShareListener {

    /**
     * The content that handlers read and act on. onCreate sets it from the arguments, and
     * accessSetContent replaces it. Most handlers dereference it without a null check.
     */
    public Content content;
    public ImageView backButton, shareButton;
    public TextView titleText, nameText, userNameText, postedByText, rewardText, likeText, timeText, likeUserSummaryText, commentCountText, seeMoreCommentsText, dateText;
    public View divider;
    public AspectHeightImageView recognitionImageView, recognitionVideoView;
    public ImageView videoPlayIcon, userLikedIcon;
    public RichTextView titleRichText;
    public RecyclerView attachmentList;
    public RelativeLayout likeLayout, commentLayout, likeSummaryLayout, recognizedByLayout, recognizedUserListLayout, commentContainer;
    public UserProfileImageView userAvatarView, recognitionTypeImageView, recognizedByImageView;
    public AspectRatioImageViewWithFixedWidth singleMediaImageView;
    public AnalyticsViewModel analyticsViewModel;
    /**
     * Both come from the arguments. Bundle.getInt yields 0 for a missing key, so either value is
     * -1 only when a caller passes -1 explicitly, and loadContent then skips the request. A deep
     * link overrides contentType with the link's own type.
     */
    public int contentId, contentType;
    public ImageView likeIcon;
    /**
     * When true, loadContent requests by the deep link's entity id and reference instead of by
     * contentId.
     */
    public boolean isFromDeepLink;
    /**
     * Set just before fetchShareLink, so that whatever handles the returned link can tell through
     * accessIsExternalShare which share route asked for it.
     */
    public boolean isExternalShare;
    public WebView contentWebView;
    /**
     * Loaded once in init, so bindLikeState only swaps between the two drawables on each like
     * change.
     */
    public Drawable applaudFilledIcon, applaudIcon;
    public RelativeLayout internalShareLayout;
    public DeepLinkData deepLinkData;
    /**
     * Content passed in by newInstance. When present it is bound in init before any load, and on
     * its own it makes isLoaded report true.
     */
    public Content initialContent;
    public RecognizedUserView recognizedUserView;
    public LinearLayout multipleMediaLayout;
    /**
     * Assigned in init and null until then; onDestroyView checks it before unregistering.
     */
    public LocalBroadcastManager broadcastManager;

    /**
     * Created together with the fragment but registered only in init and unregistered in
     * onDestroyView, so they deliver only while a view exists. Each new view registers them again.
     */
    public BroadcastReceiver commentUpdateReceiver = new CommentUpdateReceiver(this);
    public BroadcastReceiver contentUpdateReceiver = new ContentUpdateReceiver(this);

    /**
     * Stores the id, the type and the whole parcelable content under the keys onCreate reads. The
     * screen can draw at once from the passed object, while loadContent still requests it again
     * using the id and type.
     */
    public static RecognitionDetailFragment newInstance(Content content) {

        final RecognitionDetailFragment fragment = new RecognitionDetailFragment();

        final Bundle args = new Bundle();

        args.putInt("extra_content_id", content.getId());
        args.putInt("CONTENT_TYPE", content.getType());
        args.putParcelable("extra_content", content);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Static bridges like this one take the fragment as an argument and expose one of its fields
     * or helpers to code outside its own methods. The nested web client below uses several of
     * them.
     */
    public static boolean accessIsExternalShare(RecognitionDetailFragment fragment) {
        return fragment.isExternalShare;
    }

    public static Content accessContent(RecognitionDetailFragment fragment) {
        return fragment.content;
    }

    public static TextView accessCommentCountText(RecognitionDetailFragment fragment) {
        return fragment.commentCountText;
    }

    public static AspectRatioImageViewWithFixedWidth accessSingleMediaImageView(RecognitionDetailFragment fragment) {
        return fragment.singleMediaImageView;
    }

    public static AspectHeightImageView accessRecognitionImageView(RecognitionDetailFragment fragment) {
        return fragment.recognitionImageView;
    }

    public static AspectHeightImageView accessRecognitionVideoView(RecognitionDetailFragment fragment) {
        return fragment.recognitionVideoView;
    }

    /**
     * Forwards to playVideo, which catches its own failures, so the throws clause never actually
     * surfaces an exception from here.
     */
    public static void accessPlayVideo(RecognitionDetailFragment fragment) throws Exception {
        fragment.playVideo();
    }

    public static AnalyticsViewModel accessAnalyticsViewModel(RecognitionDetailFragment fragment) {
        return fragment.analyticsViewModel;
    }

    public static UserProfileImageView accessRecognitionTypeImageView(RecognitionDetailFragment fragment) {
        return fragment.recognitionTypeImageView;
    }

    public static TextView accessLikeUserSummaryText(RecognitionDetailFragment fragment) {
        return fragment.likeUserSummaryText;
    }

    public static RelativeLayout accessLikeSummaryLayout(RecognitionDetailFragment fragment) {
        return fragment.likeSummaryLayout;
    }

    public static WebView accessContentWebView(RecognitionDetailFragment fragment) {
        return fragment.contentWebView;
    }

    public static void accessShowProgressView(RecognitionDetailFragment fragment) {
        fragment.showProgressView();
    }

    /**
     * Stores no content object, so init binds nothing and the screen stays empty until the load
     * started by loadContent returns.
     */
    public static RecognitionDetailFragment newInstanceFromIds(int contentId, int contentType) {

        final RecognitionDetailFragment fragment = new RecognitionDetailFragment();

        final Bundle args = new Bundle();

        args.putInt("extra_content_id", contentId);
        args.putInt("CONTENT_TYPE", contentType);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Picks one of four layouts from the media that exist: image plus video thumbnail, image only,
     * video only, or none. For example, an empty image URL with a video thumbnail takes the third
     * branch. The three load listeners are built up front and handed to ImageLoader for whichever
     * views the chosen branch fills.
     */
    public final void bindMedia(final Content content) throws Exception {
        SingleMediaLoadListener singleMediaLoadListener = new SingleMediaLoadListener(this);
        PrimaryImageLoadListener primaryImageLoadListener = new PrimaryImageLoadListener(this);
        VideoThumbnailLoadListener videoThumbnailLoadListener = new VideoThumbnailLoadListener(this);
        if (!TextUtils.isEmpty(content.getImageUrl()) && content.getVideo() != null && !TextUtils.isEmpty(content.getVideo().getThumbnailUrl())) {
            // Both an image and a video: show them side by side.
            singleMediaImageView.setVisibility(View.GONE);
            multipleMediaLayout.setVisibility(View.VISIBLE);
            recognitionVideoView.setOnClickListener(new SafeClickListener(new VideoClickListener(this)));
            recognitionImageView.setOnClickListener(new SafeClickListener(new ImageClickListener(this)));
            ImageLoader.getInstance().loadImage(getContext(), content.getImage().getImageUrl(), primaryImageLoadListener);
            ImageLoader.getInstance().loadImage(getContext(), content.getVideo().getThumbnailUrl(), videoThumbnailLoadListener);
        } else if (!TextUtils.isEmpty(content.getImageUrl())) {
            multipleMediaLayout.setVisibility(View.GONE);
            singleMediaImageView.setVisibility(View.VISIBLE);
            singleMediaImageView.setAspectRatio(content.getImage().getAspectRatio());
            singleMediaImageView.setOnClickListener(new SafeClickListener(new SingleImageClickListener(this)));
            ImageLoader.getInstance().loadImage(getContext(), content.getImage().getImageUrl(), singleMediaLoadListener);
        } else if (content.getVideo() != null && !TextUtils.isEmpty(content.getVideo().getThumbnailUrl())) {
            multipleMediaLayout.setVisibility(View.GONE);
            singleMediaImageView.setVisibility(View.VISIBLE);
            videoPlayIcon.setVisibility(View.VISIBLE);
            singleMediaImageView.setAspectRatio(content.getVideo().getAspectRatio());
            ImageLoader.getInstance().loadImage(getContext(), content.getVideo().getThumbnailUrl(), singleMediaLoadListener);
            singleMediaImageView.setOnClickListener(new SafeClickListener(new SingleVideoClickListener(this)));
        } else {
            // Also hides the play icon, which an earlier bind of video content may have left
            // visible.
            multipleMediaLayout.setVisibility(View.GONE);
            videoPlayIcon.setVisibility(View.GONE);
            singleMediaImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new layout manager and adapter on every bind, so a rebind replaces the adapter
     * instead of adding to the old one. A null or empty attachment list hides the list.
     */
    public final void bindAttachments(Content content) throws Exception {
        if (content.getAttachments() != null && !content.getAttachments().isEmpty()) {
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            attachmentList.setVisibility(View.VISIBLE);
            attachmentList.setLayoutManager(manager);
            attachmentList.setAdapter(new AttachmentsAdapter(getActivity(), content.getAttachments(), content.isDownloadable()));
        } else {
            attachmentList.setVisibility(View.GONE);
        }
    }

    /**
     * Starts from the content's own comment visibility, then hides the count whenever it is zero
     * or below, whatever that visibility was. For 3 comments, getQuantityString picks the plural
     * form for 3 and formats 3 into it.
     */
    public final void bindCommentCount(Content content) throws Exception {
        commentCountText.setVisibility(content.getCommentVisibility());
        if (content.getCommentCount() > 0) {
            String quantityString = getResources()
                    .getQuantityString(PluralsIds.plurals_comment, content.getCommentCount(), Integer.valueOf(content.getCommentCount()));
            commentCountText.setText(quantityString);
        } else {
            commentCountText.setVisibility(View.GONE);
        }
    }

    public final void bindCommentVisibility(Content content) throws Exception {
        commentLayout.setVisibility(content.getCommentVisibility());
    }

    /**
     * Chooses, in this order, a reward, then points, then nothing. Content with both a reward and
     * points shows only the reward. Any nonzero points value is shown, negative ones included;
     * zero points and no reward hide the text.
     */
    public final void bindReward(Content content) throws Exception {
        if (content.getReward() != null) {
            rewardText.setVisibility(View.VISIBLE);
            if (content.getReward().isTangoReward()) {
                String rewardValue = content.getReward().getRewardValue();
                // The viewer counts as the giver when the creator id equals
                // SessionManager.getUserId and sees the given_ wording; everyone else sees the
                // received_ wording. Example: creator 42 and session user 42 select
                // given_tango_reward formatted with the reward value.
                if (content.getCreator() != null && content.getCreator().getId().intValue() == SessionManager.getUserId()) {
                    rewardText.setText(getResources().getString(StringIds.given_tango_reward, rewardValue));
                } else {
                    rewardText.setText(getResources().getString(StringIds.received_tango_reward, rewardValue));
                }
            } else {
                // Rewards that are not Tango rewards show their title as is, with no giver or
                // receiver wording.
                rewardText.setText(content.getReward().getTitle());
            }
        } else if (content.getPoints() != 0) {
            rewardText.setVisibility(View.VISIBLE);
            // Same giver test as for rewards. Example: 50 points, creator 42, session user 7 gives
            // received_points formatted with 50.
            String pointsText = content.getCreator() != null && content.getCreator().getId().intValue() == SessionManager.getUserId()
                    ? getResources().getString(StringIds.given_points, Integer.valueOf(content.getPoints()))
                    : getResources().getString(StringIds.received_points, Integer.valueOf(content.getPoints()));
            rewardText.setText(pointsText);
        } else {
            rewardText.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the share control when at least one route, internal or external, is available.
     * onShareClicked later decides whether to run one route or show the chooser.
     */
    public final void bindShareVisibility(Content content) throws Exception {
        if (!content.canShareInternally() && !AppUtils.isExternalShareEnabled(getContext())) {
            internalShareLayout.setVisibility(View.GONE);
        } else {
            internalShareLayout.setVisibility(View.VISIBLE);
            shareButton.setImageDrawable(getResources().getDrawable(DrawableIds.ic_share));
        }
    }

    /**
     * Binds every section in turn from a single Content. init runs it for content passed through
     * the arguments, and accessBindContent lets other code run it again with newer content.
     */
    public final void bindContent(Content content) throws Exception {
        bindTitle(content);
        bindDate(content);
        bindMedia(content);
        bindRecognitionType(content);
        bindRecognizedBy(content);
        bindReward(content);
        bindRecognizedUsers(content);
        bindDescription(content);
        bindAttachments(content);
        updateLikeState(content);
        bindLikeState(content);
        bindCommentVisibility(content);
        bindCommentCount(content);
        bindShareVisibility(content);
    }

    /**
     * Hidden when there is no creator or the creator is marked hidden. Otherwise both the name and
     * the avatar open the creator's profile through the last branch of onClick.
     */
    public final void bindRecognizedBy(Content content) throws Exception {
        if (content.getCreator() != null && !content.isCreatorHidden()) {
            recognizedByLayout.setVisibility(View.VISIBLE);
            postedByText.setText(getString(StringIds.recognized_by));
            nameText.setText(Utilities.getUserName(content.getCreator().getFirstName(), content.getCreator().getLastName()));
            recognizedByImageView.setVisibility(View.VISIBLE);
            recognizedByImageView.setInitialsAndUrl(Utilities.getName(content.getCreator().getFirstName(), content.getCreator().getLastName()), content.getCreator().getProfileImage());
            recognizedByImageView.setOnClickListener(new SafeClickListener(this));
            nameText.setOnClickListener(new SafeClickListener(this));
        } else {
            recognizedByLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The list view gets this fragment as its listener, so taps on a recognized user come back to
     * onRecognizedUserClick.
     */
    public final void bindRecognizedUsers(Content content) throws Exception {
        if (content.getRecognizedUsers() != null && !content.getRecognizedUsers().isEmpty()) {
            recognizedUserListLayout.setVisibility(View.VISIBLE);
            recognizedUserView.setVisibility(View.VISIBLE);
            recognizedUserView.setUsers(RecognizedUserView.Type.RECOGNITION, getResources().getColor(ColorIds.title_color), this, content.getRecognizedUsers());
        } else {
            recognizedUserListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a one-item list carrying the content id. The URL is set only when an image URL
     * exists, so content without one still opens with an item that has no URL. The start index is
     * 0 because there is exactly one item, and the tapped view is handed over as well.
     */
    public final void openImageViewer(View view) throws Exception {
        ArrayList<MediaData> list = new ArrayList<>();
        MediaData data = new MediaData();
        data.setId(content.getId());
        if (!TextUtils.isEmpty(content.getImageUrl())) {
            data.setUrl(content.getImageUrl());
        }
        list.add(data);
        DragToDismissActivity.start(getActivity(), list, content.getId(), 0, view);
    }

    @Override
    public Class<ContentViewModel> getViewModelClass() {
        return ContentViewModel.class;
    }

    /**
     * Each observe call registers with the fragment itself as lifecycle owner. init attaches them
     * all before loadContent, so the response of that first load finds an observer.
     */
    public final void observeShareLink() throws Exception {
        viewModel.getShareLink().observe(this, new ShareLinkObserver(this));
    }

    public final void observeContent() throws Exception {
        viewModel.getContentData().observe(this, new ContentDataObserver(this));
    }

    /**
     * Marks the share as internal before requesting the link, so the handler of the returned link
     * can read the route.
     */
    @Override
    public void shareInternal() {
        try {
            isExternalShare = false;
            viewModel.fetchShareLink(content.getId());
        } catch (Exception e) {
            Log(e);
        }
    }

    /**
     * Deep-link loads go by the link's entity id and reference. Otherwise the numeric id is sent
     * as a string with no reference: contentType 2 and contentId 15 request (2, "15", null).
     * Without a deep link, if either value is -1, nothing is requested and no progress view
     * appears.
     */
    public final void loadContent() {
        if (isFromDeepLink) {
            showProgressView();
            viewModel.loadContent(contentType, deepLinkData.getEntityId(), deepLinkData.getEntityReference());
        } else if (contentType != -1 && contentId != -1) {
            showProgressView();
            viewModel.loadContent(contentType, String.valueOf(contentId), null);
        }
    }

    /**
     * Any failure, such as content that has no video, is caught and printed here, so callers never
     * receive it despite the throws clause.
     */
    public final void playVideo() throws Exception {
        try {
            VideoPlayerActivity.start(getActivity(), content.getVideo().getUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getResourceId() {
        return LayoutRes.fragment_recognition_detail;
    }

    public final void observeLoadingState() throws Exception {
        viewModel.getLoadingState().observe(this, new LoadingStateObserver(this));
    }

    /**
     * Clears the WebView cache, disk files included, so the description shown is the freshly
     * loaded one.
     */
    public final void loadHtml(String html) throws UnsupportedEncodingException {
        contentWebView.clearCache(true);
        // Loading the markup as base64 UTF-8 data means that '#', '%' or '?' in the HTML are not
        // read as URL syntax by loadData, and non-ASCII text keeps its bytes. Flag 0 is
        // Base64.DEFAULT.
        String encoded = Base64.encodeToString(html.getBytes("UTF-8"), 0);
        contentWebView.loadData(encoded, "text/html; charset=utf-8", "base64");
    }

    public final void setDividerVisible(boolean visible) throws Exception {
        if (visible) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
    }

    /**
     * Every findViewById here reads the view field filled by the base class, so onCreateView calls
     * super before running this. The order is: register receivers, find and configure views, bind
     * any passed-in content, attach observers, and only then start loadContent, so a response
     * always finds bound views and an observer.
     */
    public final void init() throws Exception {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        broadcastManager.registerReceiver(commentUpdateReceiver, new IntentFilter("action_comment_update"));
        broadcastManager.registerReceiver(contentUpdateReceiver, new IntentFilter("content_object_update_action"));
        titleText = (TextView) view.findViewById(IdRes.tvTitle);
        likeText = (TextView) view.findViewById(IdRes.text_like);
        dateText = (TextView) view.findViewById(IdRes.tvDate);
        postedByText = (TextView) view.findViewById(IdRes.tvPostedBy);
        nameText = (TextView) view.findViewById(IdRes.tvName);
        rewardText = (TextView) view.findViewById(IdRes.tvReward);
        // Removes any line limit, so long reward sentences are shown in full.
        rewardText.setMaxLines(Integer.MAX_VALUE);
        likeUserSummaryText = (TextView) view.findViewById(IdRes.tvLikeUserSummary);
        userNameText = (TextView) view.findViewById(IdRes.tvUserName);
        titleRichText = (RichTextView) view.findViewById(IdRes.tvComment);
        timeText = (TextView) view.findViewById(IdRes.tvTime);
        seeMoreCommentsText = (TextView) view.findViewById(IdRes.tvSeeMoreComments);
        commentCountText = (TextView) view.findViewById(IdRes.tvCommentCount);
        recognitionTypeImageView = (UserProfileImageView) view.findViewById(IdRes.ivRecognitionTypeImage);
        recognizedByImageView = (UserProfileImageView) view.findViewById(IdRes.ivImageUser);
        singleMediaImageView = (AspectRatioImageViewWithFixedWidth) view.findViewById(IdRes.ivRecognitionSingleImage);
        userAvatarView = (UserProfileImageView) view.findViewById(IdRes.ivUser);
        likeIcon = (ImageView) view.findViewById(IdRes.ivLike);
        shareButton = (ImageView) view.findViewById(IdRes.ivShare);
        backButton = (ImageView) view.findViewById(IdRes.ivBack);
        videoPlayIcon = (ImageView) view.findViewById(IdRes.ivRecognitionVideoPlay);
        userLikedIcon = (ImageView) view.findViewById(IdRes.ivUserLiked);
        recognitionImageView = (AspectHeightImageView) view.findViewById(IdRes.ivRecognitionImage);
        recognitionVideoView = (AspectHeightImageView) view.findViewById(IdRes.ivRecognitionVideo);
        recognizedByLayout = (RelativeLayout) view.findViewById(IdRes.rlRecognisedBy);
        recognizedUserListLayout = (RelativeLayout) view.findViewById(IdRes.rlRecognisedUserList);
        likeSummaryLayout = (RelativeLayout) view.findViewById(IdRes.rlLikeSummary);
        likeLayout = (RelativeLayout) view.findViewById(IdRes.rlLike);
        // Hidden until bindLikeState applies the content's like visibility, so no applaud control
        // appears before there is content.
        likeLayout.setVisibility(View.GONE);
        commentLayout = (RelativeLayout) view.findViewById(IdRes.rlComment);
        internalShareLayout = (RelativeLayout) view.findViewById(IdRes.rlInternalShare);
        commentContainer = (RelativeLayout) view.findViewById(IdRes.layout_comment);
        recognizedUserView = (RecognizedUserView) view.findViewById(IdRes.rvUserList);
        divider = view.findViewById(IdRes.divider1);
        attachmentList = (RecyclerView) view.findViewById(IdRes.rvAttachment);
        attachmentList.setNestedScrollingEnabled(false);
        multipleMediaLayout = (LinearLayout) view.findViewById(IdRes.llMultipleMedia);
        contentWebView = (WebView) view.findViewById(IdRes.webview);
        // Sizes the body text three points above the fixed-width default; a fixed default of 13
        // gives 16.
        contentWebView.getSettings().setDefaultFontSize(contentWebView.getSettings().getDefaultFixedFontSize() + 3);
        // Scripts in the description run. With the wide viewport off and a single-column layout,
        // the HTML reflows to the view's width instead of being shown zoomed out.
        contentWebView.getSettings().setJavaScriptEnabled(true);
        contentWebView.getSettings().setUseWideViewPort(false);
        contentWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Touches on the description go to WebViewTouchListener, which is given this fragment.
        contentWebView.setOnTouchListener(new WebViewTouchListener(this));
        contentWebView.setDrawingCacheEnabled(false);
        // A color of 0 is fully transparent, so the fragment's own background shows behind the
        // description.
        contentWebView.setBackgroundColor(0);
        contentWebView.setWebViewClient(new RecognitionDetailFragment.ContentWebViewClient());
        // Scoped to this fragment; the web client uses it to record link clicks.
        analyticsViewModel = ViewModelProviders.of(this).get(AnalyticsViewModel.class);
        applaudFilledIcon = getResources().getDrawable(DrawableIds.ic_applaud_fill);
        applaudIcon = getResources().getDrawable(DrawableIds.ic_applaud_icon);
        // The title detects hashtags, mentions, URLs, emails and phone numbers, and draws all five
        // in the same comment-username color.
        titleRichText.setAutoLinkModes(LinkType.MODE_HASHTAG, LinkType.MODE_MENTION, LinkType.MODE_URL, LinkType.MODE_EMAIL,
                LinkType.MODE_PHONE);
        titleRichText.setHashtagModeColor(ContextCompat.getColor(getContext(), ColorIds.contentCommentUsernameColor));
        titleRichText.setMentionModeColor(ContextCompat.getColor(getContext(), ColorIds.contentCommentUsernameColor));
        titleRichText.setUrlModeColor(ContextCompat.getColor(getContext(), ColorIds.contentCommentUsernameColor));
        titleRichText.setEmailModeColor(ContextCompat.getColor(getContext(), ColorIds.contentCommentUsernameColor));
        titleRichText.setPhoneModeColor(ContextCompat.getColor(getContext(), ColorIds.contentCommentUsernameColor));
        // All of these views go to onClick, which tells them apart by comparing view identity.
        rewardText.setOnClickListener(new SafeClickListener(this));
        likeSummaryLayout.setOnClickListener(new SafeClickListener(this));
        likeLayout.setOnClickListener(new SafeClickListener(this));
        internalShareLayout.setOnClickListener(new SafeClickListener(this));
        commentLayout.setOnClickListener(new SafeClickListener(this));
        seeMoreCommentsText.setOnClickListener(new SafeClickListener(this));
        userNameText.setOnClickListener(new SafeClickListener(this));
        userAvatarView.setOnClickListener(new SafeClickListener(this));
        commentContainer.setOnClickListener(new SafeClickListener(this));
        backButton.setOnClickListener(new SafeClickListener(this));
        commentCountText.setOnClickListener(new SafeClickListener(this));
        // SRC_IN tints the back arrow's opaque pixels with one solid color, whatever color the
        // drawable itself has.
        backButton.setColorFilter(-16777216, PorterDuff.Mode.SRC_IN);
        // Binding initialContent here draws the screen at once, without waiting for the load
        // started below.
        Content content = initialContent;
        if (content != null) {
            bindContent(content);
        }
        observeContent();
        observeLoadingState();
        observeLikeSummary();
        observeLikeResult();
        observeShareLink();
        // Runs even after initialContent was bound, so passed-in content is requested again by the
        // view model whenever its id and type are usable.
        loadContent();
    }

    /**
     * Counts the screen as loaded when either passed-in or received content exists; reload relies
     * on this to skip a second request.
     */
    @Override
    public boolean isLoaded() {
        if (initialContent != null) {
            return true;
        }
        return content != null;
    }

    public final void observeLikeSummary() throws Exception {
        viewModel.getLikeSummary().observe(this, new LikeSummaryObserver(this));
    }

    public final void observeLikeResult() {
        viewModel.getLikeResult().observe(this, new LikeResultObserver(this));
    }

    /**
     * When both routes are allowed, the chooser dialog is shown with this fragment as its
     * listener, which implements shareInternal, shareExternal and onShareCancelled. With one route
     * allowed it runs directly. With neither, nothing happens; bindShareVisibility hides the
     * control in that case anyway.
     */
    public final void onShareClicked() throws Exception {
        if (content.canShareInternally() && AppUtils.isExternalShareEnabled(getContext())) {
            ShareDialog instance = ShareDialog.getInstance();
            instance.show(getActivity().getSupportFragmentManager(), ShareDialog.class.getName());
            instance.setListener(this);
        } else if (content.canShareInternally()) {
            shareInternal();
        } else if (AppUtils.isExternalShareEnabled(getContext())) {
            shareExternal();
        }
    }

    /**
     * When content is not loading, a copy of it goes straight to LikeStateObserver. While a like
     * toggle is in flight, it instead builds a new Content with the toggled state, draws it with
     * bindLikeState at once, and sends a copy of that to the observer. Exceptions are logged and
     * swallowed.
     */
    public final void updateLikeState(Content content) throws Exception {
        try {
            // Observable.just makes the copy right away on the calling thread. subscribeOn only
            // moves the subscription, and LikeStateObserver receives the value on the main thread.
            Observable observable = Observable.just(AppUtils.copyContent(content));
            if (content.isLoading()) {
                // Reflect the toggled like state before the server responds.
                if (content.isLiked()) {
                    // Unlike: liked becomes false and the count drops by one, so 5 becomes 4. The
                    // icon is redrawn before the liked-user list is adjusted.
                    Content updatedContent = new Content();
                    updatedContent.setLiked(false);
                    updatedContent.setLikeCount(content.getLikeCount() - 1);
                    updatedContent.setRecognizedUsers(content.getRecognizedUsers());
                    bindLikeState(updatedContent);
                    // The list is seeded from the original only when the new object has none.
                    // Because it is a new ArrayList, the removals below never touch the original
                    // content's list.
                    if (updatedContent.getLikedUsers() == null) {
                        updatedContent.setLikedUsers(new ArrayList<>());
                        updatedContent.getLikedUsers().addAll(content.getLikedUsers());
                    }
                    // The current user is removed only from short lists: a single entry that is
                    // the user, or either slot of a two-entry list. [me] becomes [], [A, me]
                    // becomes [A], while [A, B, me] stays unchanged.
                    if (!updatedContent.getLikedUsers().isEmpty()) {
                        if (updatedContent.getLikedUsers().size() == 1
                                && Objects.equals(updatedContent.getLikedUsers().get(0).getId(), SessionManager.getCurrentUser(getContext()).getId())) {
                            updatedContent.getLikedUsers().remove(0);
                        } else if (updatedContent.getLikedUsers().size() == 2) {
                            if (Objects.equals(updatedContent.getLikedUsers().get(0).getId(), SessionManager.getCurrentUser(getContext()).getId())) {
                                updatedContent.getLikedUsers().remove(0);
                            } else if (Objects.equals(updatedContent.getLikedUsers().get(1).getId(), SessionManager.getCurrentUser(getContext()).getId())) {
                                updatedContent.getLikedUsers().remove(1);
                            }
                        }
                    }
                    // The observer receives a copy of the optimistic object. The original content
                    // object keeps its old like values here.
                    observable = Observable.just(AppUtils.copyContent(updatedContent));
                } else {
                    // Like: the count rises by one and the current user is put first, so [A] with
                    // count 1 becomes [me, A] with count 2.
                    Content updatedContent = new Content();
                    updatedContent.setLiked(true);
                    updatedContent.setLikeCount(content.getLikeCount() + 1);
                    if (updatedContent.getLikedUsers() == null) {
                        updatedContent.setLikedUsers(new ArrayList<>());
                        updatedContent.getLikedUsers().addAll(content.getLikedUsers());
                    }
                    updatedContent.setRecognizedUsers(content.getRecognizedUsers());
                    bindLikeState(updatedContent);
                    updatedContent.getLikedUsers().add(0, SessionManager.getCurrentUser(getContext()));
                    observable = Observable.just(AppUtils.copyContent(updatedContent));
                }
            }
            // LikeStateObserver is given both this fragment and the original content along with
            // the emitted copy.
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LikeStateObserver(this, content));
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Dispatches by view identity, and every branch reads content. Any exception thrown inside,
     * for example from a missing nested field, is caught and logged.
     */
    @Override
    public void onClick(View view) {
        try {
            if (view != nameText && view != recognizedByImageView) {
                if (view == rewardText) {
                    // Only a viewer who is not the creator can open the reward. Taps by the
                    // creator, or when there is no reward or no creator, do nothing.
                    if (content.getReward() != null && content.getCreator() != null && content.getCreator().getId().intValue() != SessionManager.getUserId()) {
                        if (content.getReward().isTangoReward()) {
                            // An unredeemed Tango reward opens its detail with the reward code. A
                            // redeemed one shows a short toast (duration 0 is Toast.LENGTH_SHORT).
                            if (!content.getReward().isRedeemed()) {
                                ArrayList<kotlin.Pair<View, String>> list = new ArrayList<>();
                                sharedElementListener.navigate(RewardDetailFragment.newInstance(content.getReward().getId(), content.getReward().getRewardCode()), list);
                            } else {
                                Toast.makeText(getContext(),
                                        getContext().getResources().getString(StringIds.error_redeemed_tango_reward), 0)
                                        .show();
                            }
                        } else {
                            ArrayList<kotlin.Pair<View, String>> list = new ArrayList<>();
                            // Rewards that are not Tango rewards open with -1 and false where a
                            // code would go.
                            sharedElementListener.navigate(RewardDetailFragment.newInstance(content.getReward().getId(), -1, false), list);
                        }
                    }
                } else if (view == likeSummaryLayout) {
                    // Same extras as the comment branch further down, except that
                    // extra_is_for_comment is false.
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("extra_content", content);
                    bundle.putInt("extra_id", content.getId());
                    bundle.putBoolean("extra_is_for_comment", false);
                    bundle.putBoolean("extra_can_like", content.getPermissions() != null && content.getPermissions().canLike());
                    bundle.putBoolean("extra_is_liked", content.isLiked());
                    bundle.putBoolean("extra_can_comment", CommonUtils.canComment(content));
                    bundle.putBoolean("extra_can_view_comment", CommonUtils.canViewComments(content));
                    bundle.putString("extra_from", CommentsAndLikesActivity.Source.CONTENT.name());
                    bundle.putString("extra_label", content.getTitle());
                    bundle.putInt("CONTENT_TYPE", content.getType());
                    CommentsAndLikesActivity.start(getActivity(), bundle);
                } else if (view == likeLayout) {
                    // The loading flag blocks a second toggle while one is in flight. It is set
                    // before updateLikeState so that method draws the toggled state, and only then
                    // does toggleLike send the request.
                    if (!content.isLoading()) {
                        content.setLoading(true);
                        updateLikeState(content);
                        viewModel.toggleLike(content);
                    }
                } else if (view == internalShareLayout) {
                    onShareClicked();
                } else if (view != commentLayout && view != seeMoreCommentsText && view != commentContainer && view != commentCountText) {
                    if (view != userNameText && view != userAvatarView) {
                        if (view == backButton && getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    } else {
                        // The name and avatar in the comment preview open the profile of the first
                        // comment's author.
                        ArrayList<kotlin.Pair<View, String>> list = new ArrayList<>();
                        sharedElementListener.navigate(ProfileFragment.newInstance(getActivity(), content.getComments().get(0).getUser().getId(), false), list);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("extra_content", content);
                    bundle.putInt("extra_id", content.getId());
                    bundle.putBoolean("extra_is_for_comment", true);
                    bundle.putBoolean("extra_can_like", content.getPermissions() != null && content.getPermissions().canLike());
                    bundle.putBoolean("extra_is_liked", content.isLiked());
                    bundle.putBoolean("extra_can_comment", CommonUtils.canComment(content));
                    bundle.putBoolean("extra_can_view_comment", CommonUtils.canViewComments(content));
                    bundle.putString("extra_from", CommentsAndLikesActivity.Source.CONTENT.name());
                    bundle.putString("extra_label", content.getTitle());
                    bundle.putInt("CONTENT_TYPE", content.getType());
                    CommentsAndLikesActivity.start(getActivity(), bundle);
                }
            } else {
                // The creator's name and avatar open the creator's profile.
                ArrayList<kotlin.Pair<View, String>> list = new ArrayList<>();
                sharedElementListener.navigate(ProfileFragment.newInstance(getActivity(), content.getCreator().getId(), false), list);
            }
        } catch (Exception e) {
            Log(e);
        }
    }

    /**
     * Reads the arguments once per fragment creation. A deep-link key replaces contentType with
     * the link's type. contentId then stays 0 from getInt's default, which loadContent never uses
     * on the deep-link path.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            initialContent = (Content) getArguments().getParcelable("extra_content");
            contentId = getArguments().getInt("extra_content_id");
            contentType = getArguments().getInt("CONTENT_TYPE");
            Content content = initialContent;
            if (content != null) {
                this.content = content;
            }
            // The presence of the link data decides this branch. The flag is read on its own and
            // defaults to false if absent.
            if (getArguments().containsKey("extra_deep_link_data")) {
                isFromDeepLink = getArguments().getBoolean("is_from_deep_link");
                deepLinkData = (DeepLinkData) getArguments().getParcelable("extra_deep_link_data");
                contentType = deepLinkData.getContentType();
            }
        }
    }

    /**
     * Applies the saved language to the context before init reads any strings, so text resources
     * come out in that language. Failures inside init are logged, and the base class's view is
     * returned regardless.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        super.onCreateView(inflater, group, bundle);
        try {
            CommonUtils.applyLanguage(getContext(), SessionManager.getLanguage(getContext()));
            setHasOptionsMenu(true);
            init();
        } catch (Exception e) {
            Log(e);
        }
        return this.view;
    }

    /**
     * Unregisters both receivers that init registered. broadcastManager is still null if init
     * never reached that step.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager broadcastManager = this.broadcastManager;
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(commentUpdateReceiver);
            this.broadcastManager.unregisterReceiver(contentUpdateReceiver);
        }
    }

    /**
     * Marks the share as external before requesting the link; otherwise the same as shareInternal.
     */
    @Override
    public void shareExternal() {
        try {
            isExternalShare = true;
            viewModel.fetchShareLink(content.getId());
        } catch (Exception e) {
            Log(e);
        }
    }

    /**
     * Requests content only when nothing has been shown yet. Once content or initialContent
     * exists, this does nothing.
     */
    @Override
    public void reload() {
        try {
            if (!isLoaded()) {
                loadContent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void accessUpdateLikeState(RecognitionDetailFragment fragment, Content content) throws Exception {
        fragment.updateLikeState(content);
    }

    public static Content accessSetContent(RecognitionDetailFragment fragment, Content content) {
        fragment.content = content;
        return content;
    }

    /**
     * Each of these error bridges forwards its throwable to the same base-class Log call; only the
     * method names differ.
     */
    public static void accessLogLoadingError(RecognitionDetailFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    public static void accessLogLikeError(RecognitionDetailFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    public static void accessLogUrlError(RecognitionDetailFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    public static void accessLogRequestError(RecognitionDetailFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    public static void accessLogPageError(RecognitionDetailFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    public static void accessLogMediaError(RecognitionDetailFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    public static void accessLogReceiverError(RecognitionDetailFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    public static void accessLogImageError(RecognitionDetailFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    /**
     * Visibility and text both come from the content's own display fields.
     */
    public final void bindDate(Content content) throws NullPointerException {
        dateText.setVisibility(content.getDateVisibility());
        dateText.setText(content.getDisplayDate());
    }

    /**
     * Bridges to broadcastContentUpdate, with action passed through as the extra_content_action
     * value.
     */
    public static void accessBroadcastContentUpdate(RecognitionDetailFragment fragment, Content content, int action) {
        fragment.broadcastContentUpdate(content, action);
    }

    public static void accessLogContentError(RecognitionDetailFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    public static void accessBindContent(RecognitionDetailFragment fragment, Content content) throws Exception {
        fragment.bindContent(content);
    }

    public static void accessBindLikeState(RecognitionDetailFragment fragment, Content content) throws Exception {
        fragment.bindLikeState(content);
    }

    public final void bindTitle(Content content) throws Exception {
        titleText.setVisibility(content.getTitleVisibility());
        titleText.setText(content.getTitle());
    }

    /**
     * Visibility follows the content's flag even when there is no HTML; in that case the WebView
     * keeps whatever it last showed. The replace removes every literal backslash followed by
     * &quot;, so <a href=\&quot;x\&quot;> becomes <a href=x>.
     */
    public final void bindDescription(Content content) throws Exception {
        contentWebView.setVisibility(content.getDescriptionVisibility());
        if (!TextUtils.isEmpty(content.getDescriptionHtml())) {
            loadHtml(content.getDescriptionHtml().replace("\\&quot;", ""));
        }
    }

    public static void accessLogShareLinkError(RecognitionDetailFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    /**
     * Loads the badge with the application context. Its click listener captures this content
     * object, not whatever the content field holds later.
     */
    public final void bindRecognitionType(Content content) throws Exception {
        if (content.getRecognitionType() != null && !TextUtils.isEmpty(content.getRecognitionType().getImageUrl())) {
            recognitionTypeImageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadInto(ContextProvider.getAppContext(), content.getRecognitionType().getImageUrl(), recognitionTypeImageView);
            recognitionTypeImageView.setOnClickListener(new SafeClickListener(new RecognitionTypeClickListener(this, content)));
        } else {
            recognitionTypeImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Sends on the same action that this fragment's contentUpdateReceiver is registered for in
     * init, so this screen receives its own update along with any other registered receiver.
     * Before init, broadcastManager is null, and the resulting exception is caught and logged.
     */
    public final void broadcastContentUpdate(Content content, int action) {
        try {
            Intent intent = new Intent("content_object_update_action");
            intent.putExtra("extra_content_item", content);
            intent.putExtra("extra_content_action", action);
            broadcastManager.sendBroadcast(intent);
        } catch (Exception e) {
            Log(e);
        }
    }

    /**
     * Sets the visibility, the count icon and the label on every call, then chooses the filled or
     * outline applaud icon from isLiked. It is given either the real content or the optimistic
     * object from updateLikeState.
     */
    public final void bindLikeState(Content content) throws Exception {
        likeLayout.setVisibility(content.getLikeVisibility());
        userLikedIcon.setImageResource(DrawableIds.ic_applause_count);
        likeText.setText(getContext().getResources().getString(StringIds.applaud));
        if (content.isLiked()) {
            likeIcon.setImageDrawable(applaudFilledIcon);
        } else {
            likeIcon.setImageDrawable(applaudIcon);
        }
    }

    public static void accessOpenImageViewer(RecognitionDetailFragment fragment, View view) throws Exception {
        fragment.openImageViewer(view);
    }

    public static void accessSetDividerVisible(RecognitionDetailFragment fragment, boolean visible) throws Exception {
        fragment.setDividerVisible(visible);
    }

    public static void accessLoadHtml(RecognitionDetailFragment fragment, String html) throws UnsupportedEncodingException {
        fragment.loadHtml(html);
    }

    public static void accessHandleLoadingState(RecognitionDetailFragment fragment, LoadState state) throws Exception {
        fragment.handleLoadingState(state);
    }

    /**
     * Copies the recognized users into a new list, so the opened screen gets its own list, along
     * with the tapped position and the content title. Does nothing when content is null.
     */
    @Override
    public void onRecognizedUserClick(int position, UserData data) {
        try {
            if (content != null) {
                ArrayList list = new ArrayList<>(content.getRecognizedUsers());
                ArrayList<kotlin.Pair<View, String>> sharedElements = new ArrayList<>();
                sharedElementListener.navigate(RecognizedUsersFragment.newInstance(list, position, content.getTitle()), sharedElements);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores only the link data and the flag. onCreate takes contentType from the link, and
     * loadContent requests by entity id and reference.
     */
    public static RecognitionDetailFragment newInstanceFromDeepLink(DeepLinkData data) throws Exception {
        RecognitionDetailFragment fragment = new RecognitionDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_deep_link_data", data);
        bundle.putBoolean("is_from_deep_link", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Maps the four view-model load states onto the base class's full-screen and circular
     * indicators; any other state is ignored.
     */
    public final void handleLoadingState(LoadState state) throws Exception {
        switch (state) {
            case LOADING:
                showLoading();
                break;
            case LOADING_COMPLETED:
                hideLoading();
                break;
            case CIRCULAR_LOADING:
                showCircularLoading();
                break;
            case CIRCULAR_LOADING_COMPLETED:
                hideCircularLoading();
                break;
            default:
                break;
        }
    }

    /**
     * Left empty: a tap on the extra-users indicator, a cancelled share and a permission result
     * cause no action here.
     */
    @Override
    public void onMoreUsersClick(int position) {}

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    @Override
    public void onShareCancelled() {}

    @Override
    public void onPermissionGranted(int requestCode) {}

    /**
     * An inner class, not static, so it can reach the fragment's activity, strings and fields.
     * init installs it once for the description WebView.
     */
    class ContentWebViewClient extends WebViewClient {
        public ContentWebViewClient() {}

        /**
         * Only mailto: and tel: URLs start an activity, opening a mail composer or the dialer with
         * the address filled in. Any other URL is dropped, and because shouldOverrideUrlLoading
         * still returns true, the WebView does not load it either.
         */
        public final void handleContactLink(String url) throws Exception {
            if (!TextUtils.isEmpty(url) && url.startsWith("mailto:")) {
                RecognitionDetailFragment.this.startActivity(new Intent("android.intent.action.SENDTO", Uri.parse(url)));
            } else if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
                RecognitionDetailFragment.this.startActivity(new Intent("android.intent.action.DIAL", Uri.parse(url)));
            }
        }

        /**
         * Opens the URL through AppUtils with the content title, then records a content-link-click
         * event keyed by the content id. An empty URL shows a long toast instead (duration 1 is
         * Toast.LENGTH_LONG).
         */
        public final void openLink(String url) throws Exception {
            try {
                if (!TextUtils.isEmpty(url)) {
                    AppUtils.openLink(RecognitionDetailFragment.this.getActivity(), url, RecognitionDetailFragment.accessContent(RecognitionDetailFragment.this).getTitle(), false);
                    RecognitionDetailFragment.accessAnalyticsViewModel(RecognitionDetailFragment.this).trackEvent(String.valueOf(RecognitionDetailFragment.accessContent(RecognitionDetailFragment.this).getId()), "content-link-click");
                } else {
                    Toast.makeText(RecognitionDetailFragment.this.getActivity(), RecognitionDetailFragment.this.getString(StringIds.url_not_found), 1).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Chooses a viewer by file extension, ignoring case. png, jpg, jpeg and gif open the
         * in-app image viewer with id and position -1 and the WebView as the source view. Anything
         * else, such as report.pdf, goes to AppUtils.openDocument.
         */
        public final void openMedia(String url) throws Exception {
            try {
                if (!TextUtils.isEmpty(url)) {
                    String fileExtension = Utilities.getFileExtension(Utilities.getFileUrl(url));
                    if (!fileExtension.equalsIgnoreCase("png") && !fileExtension.equalsIgnoreCase("jpg")
                            && !fileExtension.equalsIgnoreCase("jpeg") && !fileExtension.equalsIgnoreCase("gif")) {
                        AppUtils.openDocument(RecognitionDetailFragment.this.getContext(), url, "", false, false);
                    } else {
                        try {
                            ArrayList<MediaData> list = new ArrayList<>();
                            MediaData data = new MediaData();
                            data.setId(-1);
                            data.setUrl(url);
                            list.add(data);
                            DragToDismissActivity.startWithOptions(RecognitionDetailFragment.this.getActivity(), list, -1, -1, RecognitionDetailFragment.accessContentWebView(RecognitionDetailFragment.this), false);
                        } catch (Exception e) {
                            Utilities.Log(e);
                        }
                    }
                } else if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
                    RecognitionDetailFragment.this.startActivity(new Intent("android.intent.action.DIAL", Uri.parse(url)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * When the WebView lands on about:blank, the plain description, not the HTML one, is
         * loaded in its place.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                if (url.equalsIgnoreCase("about:blank")) {
                    RecognitionDetailFragment.accessLoadHtml(RecognitionDetailFragment.this, RecognitionDetailFragment.accessContent(RecognitionDetailFragment.this).getDescription());
                }
            } catch (Exception e) {
                RecognitionDetailFragment.accessLogPageError(RecognitionDetailFragment.this, e);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            super.onPageStarted(view, url, bitmap);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError e) {
            super.onReceivedError(view, request, e);
        }

        /**
         * Lets the user decide. The positive button (-1, DialogInterface.BUTTON_POSITIVE) passes
         * the handler to SslProceedListener, and the negative button (-2) passes it to
         * SslCancelListener.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError e) {
            AlertDialog alertDialog = new AlertDialog.Builder(RecognitionDetailFragment.this.getActivity()).create();
            int primaryError = e.getPrimaryError();
            // SslError primary codes map as follows: 0 (not yet valid) to certificate_not_valid, 1
            // to certificate_expired, 2 to certificate_hostname_mismatch, 3 to
            // certificate_not_trusted. Any other code gets the fixed English text. The
            // want_continue question is always appended.
            String message = (primaryError != 0
                    ? primaryError != 1
                    ? primaryError != 2
                    ? primaryError != 3 ? "SSL Certificate error." : RecognitionDetailFragment.this.getString(StringIds.certificate_not_trusted)
                    : RecognitionDetailFragment.this.getString(StringIds.certificate_hostname_mismatch) : RecognitionDetailFragment.this.getString(StringIds.certificate_expired)
                    : RecognitionDetailFragment.this.getString(StringIds.certificate_not_valid)) + RecognitionDetailFragment.this.getString(StringIds.want_continue);
            alertDialog.setTitle(RecognitionDetailFragment.this.getString(StringIds.ssl_certificate_error));
            alertDialog.setMessage(message);
            alertDialog.setButton(-1, RecognitionDetailFragment.this.getString(StringIds.ok), new SslProceedListener(this, handler));
            alertDialog.setButton(-2, RecognitionDetailFragment.this.getString(StringIds.cancel), new SslCancelListener(this, handler));
            alertDialog.show();
        }

        /**
         * Returns true on every normal path, so the WebView itself never navigates away from the
         * description. Anchors go to openLink, images to openMedia, and everything else to
         * handleContactLink. Only an exception returns false, which lets the WebView load the URL
         * itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                // Types 1 and 7 are anchor links, 5 and 8 are images.
                if (hitTestResult != null && (hitTestResult.getType() == 1 || hitTestResult.getType() == 7)) {
                    // An anchor with an empty URL is still consumed and does nothing.
                    if (!TextUtils.isEmpty(url)) {
                        openLink(url);
                    }
                    return true;
                }
                if (hitTestResult != null && (hitTestResult.getType() == 5 || hitTestResult.getType() == 8)) {
                    openMedia(url);
                    return true;
                }
                handleContactLink(url);
                return true;
            } catch (Exception e) {
                RecognitionDetailFragment.accessLogUrlError(RecognitionDetailFragment.this, e);
                return false;
            }
        }

        /**
         * Same routing as the string overload, used on platform versions that pass a
         * WebResourceRequest; the URL is read from the request.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            try {
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                if (hitTestResult != null && (hitTestResult.getType() == 1 || hitTestResult.getType() == 7)) {
                    // Only the anchor branch guards against a missing request or URL; the other
                    // branches dereference it directly.
                    if (request != null && request.getUrl() != null) {
                        openLink(request.getUrl().toString());
                    }
                    return true;
                }
                if (hitTestResult != null && (hitTestResult.getType() == 5 || hitTestResult.getType() == 8)) {
                    openMedia(request.getUrl().toString());
                    return true;
                }
                handleContactLink(request.getUrl().toString());
                return true;
            } catch (Exception e) {
                RecognitionDetailFragment.accessLogRequestError(RecognitionDetailFragment.this, e);
                return false;
            }
        }
    }
}
