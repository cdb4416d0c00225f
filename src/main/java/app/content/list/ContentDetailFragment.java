/*
 * Shows one content item on a detail screen and handles the actions on it: likes, comments,
 * sharing, RSVP, rewards, flagging, media and links. One of three factory methods stores the
 * arguments, and onCreate reads them. init then finds the views, registers two local broadcast
 * receivers, binds any passed Content at once through bindPartialContent, and asks the view model
 * to load the item by type and id or by deep-link data. Binding is split into small bind methods,
 * each setting one area's visibility and text from a Content. updateDividerVisibility is re-run
 * whenever the like, comment or share row changes, because the divider depends on all three. The
 * content field holds the item on screen and is read by nearly every click branch; onClick tells
 * click sources apart by comparing the view with the fields init assigned.
 */
package app.content.list;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.R;
import app.UrlOpener;
import app.core.analytics.viewmodel.AnalyticsViewModel;
import app.api.LoadState;
import app.base.BaseFragment;
import app.core.base.navigation.BackNavigationHelper;
import app.chat.ui.ProfileFragment;
import com.app.content.adapters.AttachmentsAdapter;
import com.app.content.adapters.RecognitionListeners;
import app.engagement.dialogs.FlagDialog;
import app.engagement.dialogs.ShareDialog;
import app.engagement.dialogs.SortDialog;
import app.content.viewmodel.ContentViewModel;
import app.core.image.ImageLoader;
import app.locale.FlagType;
import app.prefs.JalleRelPrefs;
import app.rewards.claimed.ClaimedRewardDetailsFragment;
import app.rewards.claimed.RewardDetailFragment;
import app.util.CalendarHelper;
import app.util.DateFormatter;
import app.util.DialogUtils;
import com.common.listeners.RecognitionListenerClick;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.cybenex.base.model.UserData;
import com.cybenex.common.activities.VideoPlayerActivity;
import com.cybenex.content.activities.CommentsAndLikesActivity;
import com.cybenex.content.activities.SingleFullImageActivity;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.new_models.Sort;
import com.cybenex.content.views.RecognizedUserView;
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

public class ContentDetailFragment extends BaseFragment<ContentViewModel> implements View.OnClickListener,
        FlagDialog.FlagListener,
        ShareDialog.ShareListener,
        RecognitionListeners.UserClickListener,
        SortDialog.SortDialogListener, DialogUtils.ActivityResultListener {
    /**
     * Read from the extra_content_id argument. Bundle.getInt yields 0 when the key is absent, as
     * with the deep-link factory, so loadContent's -1 check skips loading only when a caller
     * passed -1 explicitly.
     */
    public int contentId;

    /**
     * Item currently on screen. onCreate seeds it from the content argument when one was passed,
     * and most click branches dereference it without a null check, relying on the catch in
     * onClick.
     */
    public Content content;
    /**
     * Content type sent to loadContent. A deep link replaces the argument value with the deep
     * link's own type in onCreate.
     */
    public int contentType;

    public WebView webView;

    public RelativeLayout likeSummaryLayout;
    public RelativeLayout userDetailsLayout;
    public RelativeLayout rlUserNameParent;

    public TextView postedByView;
    public TextView userNameView;
    public TextView titleView;
    public TextView dateView;
    public TextView captionView;
    public TextView likeUserSummaryView;
    public TextView commentCountView;

    public AspectRatioImageViewWithFixedWidth image;
    public RecyclerView rvAttachment;

    public ImageView likeIcon;
    public ImageView smallPlayIcon;
    public ImageView shareIcon;
    public ImageView smallImage;
    public ImageView ivPlay;

    public ProgressBar loader;

    public RelativeLayout rlComment;
    public RelativeLayout rlLike;
    public RelativeLayout rlMedia;
    public RelativeLayout internalShareLayout;
    public RelativeLayout recognitionLayout;
    public RelativeLayout rewardLayout;

    public RelativeLayout videoLayout;
    public ImageView videoIcon;
    public TextView pointValueView;
    public TextView priceView;

    public UserProfileImageView userImage;

    public Toolbar toolbar;
    public CollapsingToolbarLayout collapsingToolbar;

    /**
     * Icon for the not-liked state and, below it, the liked state; init loads both once and
     * bindLikes swaps between them.
     */
    public Drawable likeDrawable;
    public Drawable likedDrawable;

    /**
     * Content passed through newInstance. Its presence alone makes isLoaded true, so reload does
     * not fetch when it is set.
     */
    public Content argContent;

    public LocalBroadcastManager broadcastManager;

    public boolean isDeepLink;
    /**
     * Set true by shareExternal and false by shareInternal; both paths then send the same
     * shareContent request.
     */
    public boolean refreshPending;
    public DeepLinkData deepLinkData;

    /**
     * Both receivers are registered with the local broadcast manager in init and unregistered in
     * onDestroy, so they live as long as the fragment instance.
     */
    public BroadcastReceiver commentUpdateReceiver = new CommentUpdateReceiver(this);
    /**
     * Listens on content_object_update_action, the same action sendContentUpdate broadcasts, so
     * this fragment also receives its own updates.
     */
    public BroadcastReceiver contentUpdateReceiver = new ContentUpdateReceiver(this);

    /**
     * Looked up again after each menu inflation. Its visibility depends on the content type and
     * permissions, and selecting it opens the flag dialog.
     */
    public MenuItem aboutMenuItem;

    public RelativeLayout eventLayout;
    public TextView eventDateView;
    public TextView eventAddressView;
    public TextView attendeesView;
    public TextView yesButton;
    public TextView noButton;
    public TextView maybeButton;
    public RelativeLayout attendeesLayout;
    public RelativeLayout rsvpLayout;
    public AnalyticsViewModel analytics;
    public View divider;
    public ImageView calendarIcon;

    public RecognizedUserView rvUserList;

    /**
     * Request code 3 is the one onConfirm uses for the calendar permissions. Once they are
     * granted, the shown content is added as a calendar event, and any failure is only logged.
     * Other request codes are ignored.
     */
    @Override
    public void onPermissionGranted(int requestCode) {
        switch (requestCode) {
            case 3:
                try {
                    CalendarHelper.addEvent(getContext(), content);
                } catch (Exception e) {
                    Log(e);
                }
                break;
        }
    }

    /** Yes to adding the event to the calendar: asks for the calendar (request 3), then onPermissionGranted adds it. */
    @Override
    public void onConfirm() {
        requestPermissionsWithRationale(new String[]{android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR}, 3);
    }

    /**
     * Maps a load state onto the matching loader show or hide call. States not listed fall to the
     * default and change nothing.
     */
    public final void handleState(LoadState state) throws Exception {
        switch (state) {
            case LOADING:
                showLoader();
                break;
            case CIRCULAR_LOADING:
                showCircularLoader();
                break;
            case CIRCULAR_LOADING_COMPLETED:
                hideCircularLoader();
                break;
            case LOADING_COMPLETED:
                hideLoader();
                break;
            default:
                break;
        }
    }

    /**
     * Type 7 content takes each media view's visibility from the Content getters. Other types hide
     * the small image, the video frame and the small play icon, and set the play icon themselves.
     * One ImageLoadListener is built per call and receives every main-image load made here.
     */
    public final void bindMedia(final Content content) throws NullPointerException {
        ImageLoadListener imageLoadListener = new ImageLoadListener(this);
        if (content.getType() == 7) {
            rlMedia.setVisibility(content.getImageVisibility());

            ivPlay.setVisibility(content.getVideoVisibility());
            videoLayout.setVisibility(content.getImageFrameVisibility());
            videoIcon.setVisibility(content.getImageFrameVisibility());
            smallPlayIcon.setVisibility(content.getImageFrameVisibility());
            smallImage.setVisibility(content.getVideoFrameVisibility());

            image.setVisibility(content.getImageVisibility());

            // Main image source order for type 7: first the content image, whose aspect ratio is
            // applied before the load so the view is sized first. Next comes the recognition
            // template image, and last the video thumbnail, which is used only while the play icon
            // is visible. Only the first source found is loaded.
            if (!TextUtils.isEmpty(content.getImageUrl())) {
                image.setAspectRatio(content.getImage().getAspectRatio());
                ImageLoader.getInstance().load(getContext(), content.getImage().getImageUrl(), imageLoadListener);
            } else if (content.getRecognitionTemplet() != null && !TextUtils.isEmpty(content.getRecognitionTemplet().getImageUrl())){
                ImageLoader.getInstance().load(getContext(), content.getRecognitionTemplet().getImageUrl(), imageLoadListener);
            } else if (ivPlay.getVisibility() == View.VISIBLE && content.getVideo() != null && !TextUtils.isEmpty(content.getVideo().getThumbnailUrl())){
                image.setAspectRatio(content.getVideo().getAspectRatio());
                ImageLoader.getInstance().load(getContext(), content.getVideo().getThumbnailUrl(), imageLoadListener);
            }

            // The small image and the video frame icon load straight into their own views,
            // whichever source the main image used.
            if (smallImage.getVisibility() == View.VISIBLE && content.getRecognitionTemplet() != null && !TextUtils.isEmpty(content.getRecognitionTemplet().getImageUrl())){
                ImageLoader.getInstance().loadInto(getContext(), content.getRecognitionTemplet().getImageUrl(), smallImage);
            }

            if (videoLayout.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(content.getVideo().getThumbnailUrl())){
                ImageLoader.getInstance().loadInto(getContext(), content.getVideo().getThumbnailUrl(), videoIcon);
            }
        } else {
            // Here the main image's visibility comes from getTextVisibility, while the type 7
            // branch uses getImageVisibility.
            rlMedia.setVisibility(content.getImageVisibility());
            image.setVisibility(content.getTextVisibility());
            videoLayout.setVisibility(View.GONE);
            videoIcon.setVisibility(View.GONE);
            smallPlayIcon.setVisibility(View.GONE);
            smallImage.setVisibility(View.GONE);

            // Three cases, checked in order. If the image frame is visible, the play icon is shown
            // and the image URL loads, falling back to the video thumbnail. If the video is
            // visible, the play icon is shown and the thumbnail loads. Otherwise a non-empty image
            // URL loads with the play icon hidden. Content matching none of these leaves the play
            // icon as it was.
            if (content.getImageFrameVisibility() == View.VISIBLE) {
                ivPlay.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(content.getImageUrl())) {
                    ImageLoader.getInstance().load(getActivity(), content.getImageUrl(), imageLoadListener);
                } else if (ivPlay.getVisibility() == View.VISIBLE && content.getVideo() != null && !TextUtils.isEmpty(content.getVideo().getThumbnailUrl())){
                    ImageLoader.getInstance().load(getActivity(), content.getVideo().getThumbnailUrl(), imageLoadListener);
                }
            } else if (content.getVideoVisibility() == View.VISIBLE) {
                ivPlay.setVisibility(View.VISIBLE);
                if (ivPlay.getVisibility() == View.VISIBLE && content.getVideo() != null && !TextUtils.isEmpty(content.getVideo().getThumbnailUrl())){
                    ImageLoader.getInstance().load(getActivity(), content.getVideo().getThumbnailUrl(), imageLoadListener);
                }
            } else if (!TextUtils.isEmpty(content.getImageUrl())) {
                ivPlay.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(content.getImageUrl())) {
                    ImageLoader.getInstance().load(getActivity(), content.getImageUrl(), imageLoadListener);
                }
            }
        }

        // With no header image, the toolbar gets the solid toolbar color instead of sitting over a
        // picture.
        if (image.getVisibility() == View.GONE) {
            toolbar.setBackgroundColor(getToolbarBackgroundColor());
        }

    }


    /**
     * The request is built from content as given unless content.isLoading() is true. onClick sets
     * that flag before calling here, so only the like tap takes the optimistic branch. That branch
     * builds the request from a fresh Content holding the flipped state and shows that state at
     * once through bindLikes. Observable.just builds its value on the calling thread; subscribeOn
     * only moves the emission to the io scheduler, and CommentTextObserver is called on the main
     * thread.
     */
    public final void toggleLike(Content content) throws Exception {
        try {
            Observable observable = Observable.just(UrlOpener.buildLikeRequest(getActivity(), content));
            if (content.isLoading()) {
                // Build the request from a copy carrying the toggled like state and show that state right away
                if (content.isLiked()) {
                    // Unlike example: a liked item with likeCount 5 gives a copy that is not liked
                    // and has a count of 4. When the copy has no liked-users list, the current
                    // list is copied into a new one before the current user is removed from it.
                    Content updateContent = new Content();
                    updateContent.setLiked(false);
                    updateContent.setLikeCount(content.getLikeCount() - 1);
                    bindLikes(updateContent);
                    if (updateContent.getLikedUsers() == null) {
                        updateContent.setLikedUsers(new ArrayList<>());
                        updateContent.getLikedUsers().addAll(content.getLikedUsers());
                    }

                    // Only lists of one or two users are searched for the current user, by
                    // comparing ids with the stored user data. With two entries, index 0 is
                    // checked before index 1. Lists of three or more are left unchanged.
                    if (!updateContent.getLikedUsers().isEmpty()) {
                        if (updateContent.getLikedUsers().size() == 1) {
                            if (updateContent.getLikedUsers().get(0).getId() == JalleRelPrefs.loadUserData(getContext()).getId()) {
                                updateContent.getLikedUsers().remove(0);
                            }
                        } else if (updateContent.getLikedUsers().size() == 2) {
                            if (updateContent.getLikedUsers().get(0).getId() == JalleRelPrefs.loadUserData(getContext()).getId()) {
                                updateContent.getLikedUsers().remove(0);
                            } else if (updateContent.getLikedUsers().get(1).getId() == JalleRelPrefs.loadUserData(getContext()).getId()) {
                                updateContent.getLikedUsers().remove(1);
                            }
                        }
                    }
                    observable = Observable.just(UrlOpener.buildLikeRequest(getContext(), updateContent));
                } else {
                    // Like example: a count of 5 becomes 6, and the stored current user is
                    // inserted at index 0 of the copied list, after bindLikes has already shown
                    // the liked icon.
                    Content updateContent = new Content();
                    updateContent.setLiked(true);
                    updateContent.setLikeCount(content.getLikeCount() + 1);
                    if (updateContent.getLikedUsers() == null) {
                        updateContent.setLikedUsers(new ArrayList<>());
                        updateContent.getLikedUsers().addAll(content.getLikedUsers());
                    }

                    bindLikes(updateContent);
                    updateContent.getLikedUsers().add(0, JalleRelPrefs.loadUserData(getContext()));

                    observable = Observable.just(UrlOpener.buildLikeRequest(getContext(), updateContent));

                }
            }
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommentTextObserver(this, content));
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Shows the attachment list only when there is at least one attachment; for a null or empty
     * list the view is left as it was. Each call builds a new layout manager and adapter, passing
     * the adapter the content's download permission.
     */
    public final void bindAttachments(Content content) throws Exception {
        if (content.getAttachments() != null && !content.getAttachments().isEmpty()) {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            rvAttachment.setVisibility(View.VISIBLE);

            rvAttachment.setLayoutManager(mLayoutManager);
            AttachmentsAdapter adapter = new AttachmentsAdapter(getActivity(), content.getAttachments(),content.canDownloadAttachment());
            rvAttachment.setAdapter(adapter);
        }
    }

    /**
     * Shows the author row only when the content has a user and was not admin-submitted. The else
     * branch also removes the click listener, so a tap on the details layout cannot reach
     * onClick's profile branch, which reads content.getUser().
     */
    public final void bindUser(final Content content) throws Exception {
        if (content.getUser() != null && !content.isAdminSubmitted()) {
            userDetailsLayout.setVisibility(View.VISIBLE);
            rlUserNameParent.setVisibility(View.VISIBLE);
            userImage.setVisibility(View.VISIBLE);
            if (content.getType() == 7) {
                // The label above the author's name is chosen by type: type 7 uses recognized_by
                // and all other types use posted_by.
                postedByView.setText(getString(R.string.recognized_by));
            } else {
                postedByView.setText(getString(R.string.posted_by));
            }

            userNameView.setText(Utilities.getUserName(content.getUser().getFirstName(), content.getUser().getLastName()));
            userImage.setInitialsAndUrl(Utilities.getName(content.getUser().getFirstName(), content.getUser().getLastName()), content.getUser().getDisplayImageUrl());
            userDetailsLayout.setOnClickListener(new RecognitionListenerClick(this));
        } else {
            userImage.setVisibility(View.GONE);
            rlUserNameParent.setVisibility(View.GONE);
            userDetailsLayout.setOnClickListener(null);
        }
    }

    /**
     * Non-event types only set the formatted date. Type 2 hides dateView and fills the event area
     * instead. If the start and end format to different day strings, both full date-times are
     * joined with " - ". Otherwise the short form is used and the shared day piece is collapsed.
     */
    public final void bindDate(Content content) throws NullPointerException {
        dateView.setVisibility(content.getDateVisibility());
        if (content.getType() == 2) {
            eventLayout.setVisibility(View.VISIBLE);
            dateView.setVisibility(View.GONE);
            String endDate = null;
            String startDate = DateFormatter.formatDate(content.getStartedOn());
            if (!TextUtils.isEmpty(content.getEndedOn())) {
                endDate = DateFormatter.formatDate(content.getEndedOn());
            }
            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate) && !startDate.equalsIgnoreCase(endDate)) {
                String startTime = DateFormatter.formatDateTime(content.getStartedOn(), "hh:mm aaa, EEE, d MMM, yyyy");
                String endTime = DateFormatter.formatDateTime(content.getEndedOn(), "hh:mm aaa, EEE, d MMM, yyyy");
                eventDateView.setText(startTime + " - " + endTime);
            } else {
                String startTime = DateFormatter.formatDateTimeShort(content.getStartedOn(), "hh:mm aaa, EEE, d MMM, yyyy");
                // Splits the short start text on commas and compares piece 1 with the same piece
                // of the end. Example: start "A, B, C" and end "D, B, E" share " B", so the text
                // becomes "A - D, B, E"; if piece 1 differs, both strings appear whole. The short
                // start text must contain at least one comma for index 1 to exist.
                String[] startArray = startTime.split(",");
                String date = startArray[1];
                if (!TextUtils.isEmpty(content.getEndedOn())) {
                    String endTime = DateFormatter.formatDateTimeShort(content.getEndedOn(), "hh:mm aaa, EEE, d MMM, yyyy");
                    String endDateNew = endTime.split(",")[1];
                    if (date.equalsIgnoreCase(endDateNew)) {
                        eventDateView.setText(startArray[0] + " - " + endTime);
                    } else {
                        eventDateView.setText(startTime + " - " + endTime);
                    }
                } else {
                    eventDateView.setText(startTime);
                }
                // Attendee binding errors are printed here, so the address is still set.
                try {
                    bindAttendees(content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                eventAddressView.setText(content.getWhere());
            }
        } else {
            dateView.setText(content.getFormattedDate());
        }
    }


    /**
     * Visibility comes from the content's caption flag; the text is set even while hidden.
     */
    public final void bindCaption(Content content) throws NullPointerException {
        captionView.setVisibility(content.getCaptionVisibilityFlag());
        captionView.setText(content.getCaption());
    }


    /**
     * Price shows only for types 2 and 3 with a price above zero, written after a "$ " prefix. In
     * all other cases priceView keeps its current state.
     */
    public final void bindPrice(Content content) throws NullPointerException {
        if ((content.getType() == 2 || content.getType() == 3) && content.getPrice() > 0) {
            priceView.setVisibility(View.VISIBLE);
            priceView.setText("$ " + content.getPrice());
        }
    }

    /**
     * The reward row needs both a recognition template and a reward claim. onClick's reward branch
     * reads the claim directly, and that row can only be tapped while it is visible.
     */
    public final void bindReward(Content content) throws Exception{
        if (content.getRecognitionTemplet() != null && content.getRewardClaim() != null) {
            rewardLayout.setVisibility(View.VISIBLE);
        } else {
            rewardLayout.setVisibility(View.GONE);
        }
    }

    public final void bindTitle(Content content) throws NullPointerException {
        titleView.setVisibility(content.getTitleVisibility());
        titleView.setText(content.getTitle());
    }

    /**
     * Visibility first follows the action visibility, then a count of zero hides the view
     * regardless. Example: 3 comments selects the plurals_comment form for 3, with 3 also passed
     * as the format argument.
     */
    public final void bindCommentCount(Content content) throws Exception {
        commentCountView.setVisibility(content.getActionVisibility());
        if (content.getCommentCount() > 0) {
            String countText = getResources().getQuantityString(R.plurals.plurals_comment, content.getCommentCount(), content.getCommentCount());
            commentCountView.setText(countText);
        } else {
            commentCountView.setVisibility(View.GONE);
        }
    }

    /**
     * The comment row is one of the divider's three inputs, so the divider is recomputed right
     * after it changes.
     */
    public final void bindCommentSection(Content content) throws Exception {
        rlComment.setVisibility(content.getActionVisibility());
        updateDividerVisibility();
    }

    /**
     * Shows the description with figures removed, deleting each backslash followed by &quot;
     * before loading. An empty description leaves the WebView showing whatever it had.
     */
    public final void bindWebContent(Content content) throws Exception {
        webView.setVisibility(content.getDescriptionVisibility());
        if (!TextUtils.isEmpty(content.getDescriptionWithoutFigures())) {
            loadHtmlContent(content.getDescriptionWithoutFigures().replace("\\&quot;", ""));
        }
    }

    /**
     * Encodes the markup as UTF-8 and then Base64, so loadData treats the payload as encoded bytes
     * and characters such as '#' or '%' are not read as URL syntax. clearCache(true) also drops
     * disk-cached resources before each load. The checked exception can only come from the charset
     * name.
     */
    public final void loadHtmlContent(String html) throws UnsupportedEncodingException {
        webView.clearCache(true);
        byte[] data = html.getBytes("UTF-8");
        String base64 = Base64.encodeToString(data, Base64.DEFAULT);
        webView.loadData(base64, "text/html; charset=utf-8", "base64");
    }

    /**
     * Same event-date logic as bindDate, but here attendee exceptions propagate to the caller, and
     * non-event content hides the event layout. Both full and partial binding run it after
     * bindDate, so it decides the final state of the event area.
     */
    public final void bindEventDetails(final Content content) throws Exception {
        if (content.getType() == 2) {
            eventLayout.setVisibility(View.VISIBLE);
            dateView.setVisibility(View.GONE);
            String endDate = null;
            String startDate = DateFormatter.formatDate(content.getStartedOn());
            if (!TextUtils.isEmpty(content.getEndedOn())) {
                endDate = DateFormatter.formatDate(content.getEndedOn());
            }
            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate) && !startDate.equalsIgnoreCase(endDate)) {
                String startTime = DateFormatter.formatDateTime(content.getStartedOn(), "hh:mm aaa, EEE, d MMM, yyyy");
                String endTime = DateFormatter.formatDateTime(content.getEndedOn(), "hh:mm aaa, EEE, d MMM, yyyy");
                eventDateView.setText(startTime + " - " + endTime);
            } else {
                String startTime = DateFormatter.formatDateTimeShort(content.getStartedOn(), "hh:mm aaa, EEE, d MMM, yyyy");
                String[] startArray = startTime.split(",");
                String date = startArray[1];
                if (!TextUtils.isEmpty(content.getEndedOn())) {
                    String endTime = DateFormatter.formatDateTimeShort(content.getEndedOn(), "hh:mm aaa, EEE, d MMM, yyyy");
                    String endDateNew = endTime.split(",")[1];
                    if (date.equalsIgnoreCase(endDateNew)) {
                        eventDateView.setText(startArray[0] + " - " + endTime);
                    } else {
                        eventDateView.setText(startTime + " - " + endTime);
                    }
                } else {
                    eventDateView.setText(startTime);
                }
                bindAttendees(content);
                eventAddressView.setText(content.getWhere());
            }
        } else {
            eventLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The RSVP controls need canRsvp. Inside them, the attendee count shows only when showRsvp is
     * true and the count is not zero; for example, 4 selects the attendees_count plural for 4.
     */
    public final void bindAttendees(Content content) throws Exception {
        if (content.canRsvp()) {
            rsvpLayout.setVisibility(View.VISIBLE);
            if (content.showRsvp() && content.getRsvpCount() != 0) {
                attendeesLayout.setVisibility(View.VISIBLE);
                String atendees = getContext().getResources().getQuantityString(R.plurals.attendees_count, content.getRsvpCount(), content.getRsvpCount());
                attendeesView.setText(atendees);
            } else {
                attendeesLayout.setVisibility(View.GONE);
            }
        } else {
            rsvpLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The share row is visible when the item can be shared externally or internal sharing is
     * enabled. onShareClicked later chooses its path from the same two checks.
     */
    public final void bindShare(Content content) throws Exception {

        if (content.canShareExternally() || UrlOpener.isInternalShareEnabled(getContext())) {
            internalShareLayout.setVisibility(View.VISIBLE);
            shareIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_share));
        } else {
            internalShareLayout.setVisibility(View.GONE);
        }

        updateDividerVisibility();

    }

    /**
     * The like row's visibility is taken from getRsvpVisibility, and the icon then reflects
     * isLiked. toggleLike also calls this with its temporary copy, so the icon flips before the
     * like request completes.
     */
    public final void bindLikes(Content content) throws Exception {
        rlLike.setVisibility(content.getRsvpVisibility());
        if (content.isLiked()) {
            likeIcon.setImageDrawable(likedDrawable);
        } else {
            likeIcon.setImageDrawable(likeDrawable);
        }

        updateDividerVisibility();
    }

    /**
     * The divider is shown when any of the like, comment or share rows is visible, and hidden when
     * none is. Callers re-run this after changing one of those rows. Exceptions are printed rather
     * than passed up.
     */
    public final void updateDividerVisibility() throws Exception {
        try {
            if (rlLike.getVisibility() == View.VISIBLE || rlComment.getVisibility() == View.VISIBLE
                    || internalShareLayout.getVisibility() == View.VISIBLE) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Binds each area in a fixed order and differs from bindPartialContent only by also loading
     * the description HTML. No bind call is wrapped on its own, so the first one that throws stops
     * the rest.
     */
    public final void bindFullContent(Content content) throws Exception {
        bindMedia(content);
        bindReward(content);
        bindTitle(content);
        bindCaption(content);
        bindPrice(content);
        bindDate(content);
        bindUser(content);
        bindWebContent(content);
        bindCommentCount(content);
        toggleLike(content);
        bindLikes(content);
        bindCommentSection(content);
        bindShare(content);
        bindAttachments(content);
        bindEventDetails(content);
    }


    /**
     * init uses this for content passed in the arguments; the WebView description is not loaded on
     * this path.
     */
    public final void bindPartialContent(Content content) throws Exception {
        bindMedia(content);
        bindReward(content);
        bindTitle(content);
        bindCaption(content);
        bindPrice(content);
        bindDate(content);
        bindUser(content);
        bindCommentCount(content);
        toggleLike(content);
        bindLikes(content);
        bindCommentSection(content);
        bindShare(content);
        bindAttachments(content);
        bindEventDetails(content);
    }

    /**
     * Highlights the button for status pos and clears the other two, using the same codes onClick
     * sends: 0 no, 1 yes, 2 maybe. Other values change nothing. Example: pos 1 whites yesButton
     * and resets noButton and maybeButton.
     */
    public final void updateRsvpButtons(int pos) throws Exception {
        if (pos == 0) {
            styleButtonWhite(noButton);
            clearButtonStyle(yesButton);
            clearButtonStyle(maybeButton);

        } else if (pos == 1) {
            styleButtonWhite(yesButton);
            clearButtonStyle(noButton);
            clearButtonStyle(maybeButton);
        } else if (pos == 2) {
            styleButtonWhite(maybeButton);
            clearButtonStyle(noButton);
            clearButtonStyle(yesButton);
        }
    }

    /**
     * Selected look: the btn_back_white background and text_color text.
     */
    public final void styleButtonWhite(TextView tv) throws Exception {
        tv.setBackground(getContext().getResources().getDrawable(R.drawable.btn_back_white));
        tv.setTextColor(getContext().getResources().getColor(R.color.text_color));
    }

    /**
     * Unselected look: no background and title_color text.
     */
    public final void clearButtonStyle(TextView tv) throws Exception {
        tv.setBackground(null);
        tv.setTextColor(getContext().getResources().getColor(R.color.title_color));
    }

    @Override
    public Class<ContentViewModel> getViewModelClass() {
        return ContentViewModel.class;
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_content_detail;
    }

    /**
     * Each observe method ties its observer to this fragment as lifecycle owner, so LiveData stops
     * delivering once the fragment is destroyed.
     */
    public final void observeUiState() throws Exception {
        viewModel.getUiState().observe(this, new UiObserver(this));
    }

    public final void observeContentState() throws Exception {
        viewModel.getContentState().observe(this, new ContentStateObserver(this));
    }

    public final void observeFlagPostState() throws Exception {
        viewModel.getFlagPostState().observe(this, new FlagPostObserver(this));
    }

    public final void observeThemeState() {
        viewModel.getThemeState().observe(this, new ThemeObserver(this));
    }


    public final void observeEvents() throws Exception {
        viewModel.getEvents().observe(this, new EventsObserver(this));
    }

    public final void observeLikeState() {
        viewModel.getLikeState().observe(this, new LikeObserver(this));
    }

    public final void observeOgState() throws Exception {
        viewModel.getOgState().observe(this, new OgObserver(this));
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void showDefaultError() {
        // A default error leaves the screen by navigating back instead of showing an error state.
        BackNavigationHelper.navigateBack(this);
    }

    @Override
    public void onRefresh() throws Exception {
    }

    @Override
    public void onFirstLoad() throws Exception {
    }

    @Override
    public boolean isLoaded() {
        // True once content is known from the arguments or from loading; reload relies on it to
        // avoid a second fetch.
        return argContent != null || content != null;
    }

    @Override
    public void onFlagSubmitted(String comment) throws Exception {
        try {
            // Sends the flag with the user's comment and a fixed 0 as the third argument; failures
            // are printed.
            viewModel.flagContent(content.getId(), comment, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSortSelected(Sort sort) throws Exception {

    }

    /**
     * Opens a non-empty URL with the content title and records a content-link-click event keyed by
     * the content id as a string. An empty URL shows the url_not_found toast instead. Exceptions
     * from either path are printed.
     */
    public final void openLink(String url) throws Exception {
        try {
            if (!TextUtils.isEmpty(url)) {
                UrlOpener.openUrl(getActivity(), url, content.getTitle(), false);
                analytics.trackEvent(String.valueOf(content.getId()), "content-link-click");
            }else{
                Toast.makeText(getActivity(),getString(R.string.url_not_found),Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides by the extension of the URL returned from Utilities.getFileUrl. png, jpg, jpeg and
     * gif, compared case-insensitively, open in the drag-to-dismiss viewer as a single item with
     * id -1 and the WebView as the source view. Any other non-empty URL goes to
     * UrlOpener.openFile.
     */
    public final void openMedia(String url) throws Exception {
        try {
            if (!TextUtils.isEmpty(url)) {
                String fileUrl = Utilities.getFileUrl(url);
                String fileType = Utilities.getFileExtension(fileUrl);
                if (fileType.equalsIgnoreCase("png") ||
                        fileType.equalsIgnoreCase("jpg") ||
                        fileType.equalsIgnoreCase("jpeg") ||
                        fileType.equalsIgnoreCase("gif")) {
                    try {
                        ArrayList<MediaData> list = new ArrayList<>();
                        MediaData mediaData = new MediaData();
                        mediaData.setId(-1);
                        mediaData.setUrl(url);
                        list.add(mediaData);
                        DragToDismissActivity.startWithOptions(getActivity(), list, -1, -1, webView, false);
                    } catch (Exception e) {
                        Utilities.Log(e);
                    }
                } else {
                    UrlOpener.openFile(getContext(), url, "", false, false);
                }
            } else if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * mailto: links start an ACTION_SENDTO intent and tel: links start ACTION_DIAL, which opens
     * the dialer without placing the call. Empty or other URLs are ignored.
     */
    public final void openContactLink(String url) throws Exception {
        if (!TextUtils.isEmpty(url) && url.startsWith("mailto:")) {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
            startActivity(emailIntent);
        } else if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            startActivity(intent);
        }
    }

    /**
     * Copies the recognized users into a new list and opens RecognizedUsersFragment at the tapped
     * position, titled with the content title and with no shared elements. The click is ignored
     * while content is null.
     */
    @Override
    public void onUserClicked(int pos, UserData data) {
        try {
            if (content != null) {
                ArrayList<UserData> userList = new ArrayList<>(content.getRecognizedUsers());
                ArrayList<kotlin.Pair<View, String>> list = new ArrayList<>();
                sharedElementListener.navigate(RecognizedUsersFragment.newInstance(userList, pos,content.getTitle()), list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(final View view) {
        // The base class handles each click first. Any exception from the branches below, for
        // example from a null content, is logged instead of thrown.
        super.onClick(view);

        try {
            if (view == rlLike) {
                // The loading flag blocks repeat taps: while it is set, a tap does nothing.
                // Setting it before toggleLike sends toggleLike down its optimistic path, and
                // viewModel.likeContent then receives the same content.
                if (!content.isLoading()) {
                    content.setLoading(true);
                    toggleLike(content);
                    viewModel.likeContent(content);
                }
            } else if (view == internalShareLayout) {
                onShareClicked();
            } else if (view == likeSummaryLayout) {
                // The likes summary and the comment views open the same screen with the same
                // extras, except that extra_is_for_comment is false here and true in the comment
                // branch. extra_can_like needs a permissions object that allows liking.
                Bundle data = new Bundle();
                data.putParcelable("extra_content", content);
                data.putInt("extra_id", content.getId());
                data.putBoolean("extra_is_for_comment", false);

                boolean canPerformAction = content.getPermissions() != null && content.getPermissions().canLike();

                data.putBoolean("extra_can_like", canPerformAction);
                data.putBoolean("extra_is_liked", content.isLiked());
                data.putBoolean("extra_can_comment", DialogUtils.canComment(content));
                data.putBoolean("extra_can_view_comment", DialogUtils.canViewComments(content));
                data.putString("extra_from", CommentsAndLikesActivity.Source.CONTENT.name());

                data.putString("extra_label", content.getTitle());
                CommentsAndLikesActivity.start(getActivity(), data);
            } else if (view == commentCountView || view == rlComment) {
                Bundle data = new Bundle();
                data.putParcelable("extra_content", content);
                data.putInt("extra_id", content.getId());
                data.putBoolean("extra_is_for_comment", true);

                boolean canPerformAction = content.getPermissions() != null && content.getPermissions().canLike();

                data.putBoolean("extra_can_like", canPerformAction);
                data.putBoolean("extra_is_liked", content.isLiked());
                data.putBoolean("extra_can_comment", DialogUtils.canComment(content));
                data.putBoolean("extra_can_view_comment", DialogUtils.canViewComments(content));
                data.putString("extra_from", CommentsAndLikesActivity.Source.CONTENT.name());

                data.putString("extra_label", content.getTitle());
                CommentsAndLikesActivity.start(getActivity(), data);
            } else if (view == videoLayout) {
                playVideo();
            } else if (view == image) {
                // A video URL makes an image tap play the video. Otherwise a one-item viewer list
                // is built with the content id. For type 7, the recognition template image is used
                // when the content has no image URL.
                if (!TextUtils.isEmpty(content.getVideoUrl())) {
                    playVideo();
                } else {
                    ArrayList<MediaData> list = new ArrayList<>();
                    MediaData mediaData = new MediaData();
                    mediaData.setId(content.getId());
                    if (content.getType() == 7) {
                        if (!TextUtils.isEmpty(content.getImageUrl())) {
                            mediaData.setUrl(content.getImageUrl());
                        } else {
                            mediaData.setUrl(content.getRecognitionTemplet().getImageUrl());
                        }
                    } else {
                        mediaData.setUrl(content.getImageUrl());
                    }
                    list.add(mediaData);
                    DragToDismissActivity.start(getActivity(), list, content.getId(), 0, image);

                }
            } else if (view == smallImage) {
                SingleFullImageActivity.start(getActivity(), content.getRecognitionTemplet().getImageUrl());
            } else if (view == userDetailsLayout) {
                ArrayList<kotlin.Pair<View, String>> list = new ArrayList<>();
                sharedElementListener.navigate(ProfileFragment.newInstance(getActivity(), content.getUser().getId(), false), list);
            } else if (view == attendeesView) {
                ArrayList<kotlin.Pair<View, String>> list = new ArrayList<>();
                sharedElementListener.navigate(AttendeesFragment.newInstance(content.getTitle(), content.getId()), list);
            } else if (view == calendarIcon) {
                // The confirm dialog reports back to this fragment as its listener, and a
                // confirmed answer starts the permission request in onConfirm.
                DialogUtils.showConfirmDialog(getContext(), ContentDetailFragment.this, getContext().getResources().getString(R.string.alert),
                        getContext().getResources().getString(R.string.calendar_event_alert_message, content.getTitle()),
                        getContext().getResources().getString(R.string.yes),
                        getContext().getResources().getString(R.string.cancel));
            } else if (view == yesButton) {
                // Each RSVP button sends its status code only when it differs from the current
                // action status, so tapping the already-selected answer sends nothing.
                if (content.getActionStatus() != 1) {
                    viewModel.updateRsvp(content.getId(), 1);
                }
            } else if (view == maybeButton) {
                if (content.getActionStatus() != 2) {
                    viewModel.updateRsvp(content.getId(), 2);
                }
            } else if (view == noButton) {
                if (content.getActionStatus() != 0) {
                    viewModel.updateRsvp(content.getId(), 0);
                }
            } else if (view == rewardLayout) {
                // A claim with isTango set opens RewardDetailFragment with the claim id and reward
                // code while it is not redeemed, and shows a toast once it is. Other claims open
                // ClaimedRewardDetailsFragment with the claim id, -1 and false.
                if (content.getRewardClaim().isTango()) {
                    if (!content.getRewardClaim().isRedeemed()) {
                        ArrayList<kotlin.Pair<View, String>> list = new ArrayList<>();
                        sharedElementListener.navigate(RewardDetailFragment.newInstance(content.getRewardClaim().getId(), content.getRewardClaim().getRewardCode()), list);
                    }else{
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.error_redeemed_tango_reward), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ArrayList<kotlin.Pair<View, String>> list = new ArrayList<>();
                    sharedElementListener.navigate(ClaimedRewardDetailsFragment.newInstanceWithArgs(content.getRewardClaim().getId(), -1, false), list);
                }
            }
        } catch (Exception e) {
            Log(e);
        }
    }


    /**
     * Broadcasts the content and an action code on content_object_update_action through the local
     * manager. This is the action contentUpdateReceiver listens for, so receivers in this process,
     * this fragment included, get it. Exceptions, such as a broadcast manager init has not yet
     * created, are logged.
     */
    public final void sendContentUpdate(Content content, int action) {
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
     * When both sharing modes are available, a ShareDialog is shown and its choice comes back
     * through shareExternal or shareInternal; the listener is attached right after show. When only
     * one mode is available, no dialog appears and the request is sent at once.
     */
    public final void onShareClicked() throws Exception {
        if (content.canShareExternally() && UrlOpener.isInternalShareEnabled(getContext())) {
            ShareDialog shareDialog = ShareDialog.getInstance();
            shareDialog.show(getActivity().getSupportFragmentManager(), ShareDialog.class.getName());
            shareDialog.setListener(ContentDetailFragment.this);
        } else if (content.canShareExternally()) {
            shareInternal();
        } else if (UrlOpener.isInternalShareEnabled(getContext())) {
            shareExternal();
        }
    }

    @Override
    public void shareExternal() {
        try {
            refreshPending = true;
            viewModel.shareContent(content.getId());
        } catch (Exception e) {
            Log(e);
        }
    }

    @Override
    public void shareInternal() {
        try {
            refreshPending = false;
            viewModel.shareContent(content.getId());
        } catch (Exception e) {
            Log(e);
        }
    }

    /**
     * Starts the player with the video URL. Missing video data ends in a printed exception rather
     * than a crash.
     */
    public void playVideo() throws Exception {
        try {
            VideoPlayerActivity.start(getActivity(), content.getVideo().getUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Works on the toolbar's own menu rather than the menu passed in, and clears it first so
     * repeated calls do not stack duplicate items. The about item is hidden without content and
     * shown for each type except 4. Type 4 shows it only when the permissions allow canShowAbout.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (toolbar != null) {
            if (toolbar.getMenu() != null) {
                toolbar.getMenu().clear();
            }
            toolbar.inflateMenu(R.menu.menu_content_details);
            if (toolbar.getMenu() != null) {
                aboutMenuItem = toolbar.getMenu().findItem(R.id.menu_about);
                if (content != null) {
                    if (content.getType() == 4) {
                        if (content.getPermissions() != null && content.getPermissions().canShowAbout()) {
                            aboutMenuItem.setVisible(true);
                        } else {
                            aboutMenuItem.setVisible(false);
                        }
                    } else {
                        aboutMenuItem.setVisible(true);
                    }
                } else {
                    aboutMenuItem.setVisible(false);
                }
            }
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Applies the stored locale before init, so strings fetched during binding use it;
        // setHasOptionsMenu makes the host call onCreateOptionsMenu. Failures in init are logged,
        // and the view is still returned.
        super.onCreateView(inflater, container, savedInstanceState);
        try {
            DialogUtils.applyLocale(getContext(), JalleRelPrefs.getLocale(getContext()));
            setHasOptionsMenu(true);
            init();
        } catch (Exception e) {
            Log(e);
        }
        return view;
    }

    /**
     * Passes the id, the type and the whole parcelable content, so init binds immediately and
     * loadContent still requests the item by type and id.
     */
    public static ContentDetailFragment newInstance(Content content) {
        ContentDetailFragment fragment = new ContentDetailFragment();
        Bundle args = new Bundle();
        args.putInt("extra_content_id", content.getId());
        args.putInt("CONTENT_TYPE", content.getType());
        args.putParcelable("extra_content", content);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores no id or type; onCreate takes the type from the deep link data, and loadContent uses
     * the link's id and action.
     */
    public static ContentDetailFragment newInstanceFromDeepLink(DeepLinkData deepLinkData) throws Exception {
        ContentDetailFragment fragment = new ContentDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("extra_deep_link_data", deepLinkData);
        args.putBoolean("is_from_deep_link", true);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Ids only: nothing is bound until the view model delivers the content.
     */
    public static ContentDetailFragment newInstanceWithIds(int contentId, int contentType) {
        ContentDetailFragment fragment = new ContentDetailFragment();
        Bundle args = new Bundle();
        args.putInt("extra_content_id", contentId);
        args.putInt("CONTENT_TYPE", contentType);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read here, before onCreateView, so init has them for binding and loading.
        // The deep-link check runs last and replaces contentType.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            argContent = getArguments().getParcelable("extra_content");
            contentId = getArguments().getInt("extra_content_id");
            contentType = getArguments().getInt("CONTENT_TYPE");

            if (argContent != null) {
                content = argContent;
            }

            if (getArguments().containsKey("extra_deep_link_data")) {
                isDeepLink = getArguments().getBoolean("is_from_deep_link");
                deepLinkData = getArguments().getParcelable("extra_deep_link_data");
                contentType = deepLinkData.getContentType();
            }
        }
    }

    /**
     * Views must be found before the broadcast, toolbar, WebView and binding steps touch them. The
     * observers are registered before loadContent starts the request.
     */
    public final void init() throws Exception {
        divider = view.findViewById(R.id.divider2);
        calendarIcon = view.findViewById(R.id.ivCalender);
        eventLayout = view.findViewById(R.id.rlEvent);
        eventDateView = view.findViewById(R.id.tvEventDate);
        eventAddressView = view.findViewById(R.id.tvEventAddress);
        attendeesView = view.findViewById(R.id.tvAtendees);
        yesButton = view.findViewById(R.id.tvYes);
        noButton = view.findViewById(R.id.tvNo);
        maybeButton = view.findViewById(R.id.tvMaybe);
        attendeesLayout = view.findViewById(R.id.rlAttendees);
        rsvpLayout = view.findViewById(R.id.rlRsvp);
        recognitionLayout = view.findViewById(R.id.rlRecognitionView);
        loader = view.findViewById(R.id.pbLoader);
        likeSummaryLayout = view.findViewById(R.id.rlLikeSummary);
        userDetailsLayout = view.findViewById(R.id.rlUserDetails);
        rlUserNameParent = view.findViewById(R.id.rlUserNameParent);
        rvUserList = view.findViewById(R.id.rvVerticalUserList);
        userImage = view.findViewById(R.id.ivImageUser);
        postedByView = view.findViewById(R.id.tvPostedBy);
        userNameView = view.findViewById(R.id.tvName);
        pointValueView = view.findViewById(R.id.tvPointValue);
        priceView = view.findViewById(R.id.tvPrice);


        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // Comment updates and content updates each use their own action filter; onDestroy
        // unregisters both.
        broadcastManager.registerReceiver(commentUpdateReceiver, new IntentFilter("action_comment_update"));
        broadcastManager.registerReceiver(contentUpdateReceiver, new IntentFilter("content_object_update_action"));

        collapsingToolbar = view.findViewById(R.id.toolbar_layout);

        toolbar = view.findViewById(R.id.app_bar);
        setupToolbar();

        titleView = view.findViewById(R.id.tvTitle);
        dateView = view.findViewById(R.id.tvDate);
        captionView = view.findViewById(R.id.tvCaption);
        likeUserSummaryView = view.findViewById(R.id.tvLikeUserSummary);
        commentCountView = view.findViewById(R.id.tvCommentCount);
        image = view.findViewById(R.id.ivImage);
        likeIcon = view.findViewById(R.id.ivLike);
        shareIcon = view.findViewById(R.id.ivShare);
        ivPlay = view.findViewById(R.id.ivPlay);

        smallPlayIcon = view.findViewById(R.id.ivSmallPlay);
        smallImage = view.findViewById(R.id.iv_smallImage);
        videoIcon = view.findViewById(R.id.ivVideo);

        rlMedia = view.findViewById(R.id.rlMedia);
        rlComment = view.findViewById(R.id.rlComment);
        internalShareLayout = view.findViewById(R.id.rlInternalShare);
        rlLike = view.findViewById(R.id.rlLike);
        // The like row starts hidden until bindLikes applies the content's visibility.
        rlLike.setVisibility(View.GONE);
        videoLayout = view.findViewById(R.id.rlVideo);
        rewardLayout = view.findViewById(R.id.rlReward);
        rvAttachment = view.findViewById(R.id.rvAttachment);

        rvAttachment.setNestedScrollingEnabled(false);
        webView = view.findViewById(R.id.webview);
        // Sets the default font size to the default fixed-width size plus 3; for example, a fixed
        // size of 13 gives 16.
        webView.getSettings().setDefaultFontSize(webView.getSettings().getDefaultFixedFontSize() + 3);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setOnTouchListener(new WebTouchListener(this));
        webView.setDrawingCacheEnabled(false);
        likedDrawable = getResources().getDrawable(R.drawable.ic_liked);
        likeDrawable = getResources().getDrawable(R.drawable.ic_like);
        // Each clickable view gets its own RecognitionListenerClick wrapping this fragment;
        // onClick then compares the view against these fields.
        rlLike.setOnClickListener(new RecognitionListenerClick(this));
        internalShareLayout.setOnClickListener(new RecognitionListenerClick(this));
        likeSummaryLayout.setOnClickListener(new RecognitionListenerClick(this));
        commentCountView.setOnClickListener(new RecognitionListenerClick(this));
        rlComment.setOnClickListener(new RecognitionListenerClick(this));
        videoLayout.setOnClickListener(new RecognitionListenerClick(this));
        smallImage.setOnClickListener(new RecognitionListenerClick(this));

        image.setOnClickListener(new RecognitionListenerClick(this));

        attendeesView.setOnClickListener(new RecognitionListenerClick(this));
        calendarIcon.setOnClickListener(new RecognitionListenerClick(this));
        noButton.setOnClickListener(new RecognitionListenerClick(this));
        yesButton.setOnClickListener(new RecognitionListenerClick(this));
        maybeButton.setOnClickListener(new RecognitionListenerClick(this));
        rewardLayout.setOnClickListener(new RecognitionListenerClick(this));

        // Content from the arguments appears right away, and loadContent below still asks the view
        // model for the item.
        if (argContent != null) {
            bindPartialContent(argContent);
        }

        observeOgState();
        observeUiState();
        observeContentState();
        observeFlagPostState();
        observeEvents();
        observeThemeState();
        observeLikeState();
        loadContent();
        // Analytics view model scoped to this fragment; openLink uses it to record link taps.
        analytics = ViewModelProviders.of(this).get(AnalyticsViewModel.class);
        webView.setWebViewClient(new ContentWebViewClient(this));
        Utilities.enableWebViewDebugging(webView);
    }

    /**
     * Needs the host to be an AppCompatActivity. The toolbar becomes its action bar with an empty
     * title and a back indicator, and both scrim colors use the toolbar background color.
     * Exceptions are printed and may leave the toolbar partly set up.
     */
    public final void setupToolbar() throws Exception {
        try {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("");
            ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_back_arrow_shadow));
            ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new NavigationClickListener(this));

            collapsingToolbar.setContentScrimColor(getToolbarBackgroundColor());
            collapsingToolbar.setStatusBarScrimColor(getToolbarBackgroundColor());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Home goes back through the activity and consumes the event. menu_about opens a
        // FlagDialog for unflagged content, or a toast if it is already flagged, and that path
        // still returns the base result.
        if (menuItem.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        } else if (menuItem.getItemId() == R.id.menu_about) {
            if (content != null) {
                if (content.isFlagged()) {
                    Toast.makeText(getActivity(), getString(R.string.content_already_flagged), Toast.LENGTH_SHORT).show();
                } else {
                    FlagDialog flagDialog = FlagDialog.newInstance(FlagType.CONTENT);
                    flagDialog.setListener(ContentDetailFragment.this);
                    flagDialog.show(getActivity().getSupportFragmentManager(), FlagDialog.class.getName());
                }
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }


    public final void loadContent() {
        // Deep links load by the link's id and action; otherwise the type and the id as a string
        // are sent with no action. Example: newInstanceWithIds(42, 5) loads type 5 with id "42".
        // When neither path applies, nothing is requested.
        if (isDeepLink) {
            hideProgressDialog();
            viewModel.loadContent(contentType, deepLinkData.getDeepLinkId(), deepLinkData.getDeepLinkAction());
        } else if (contentType != -1 && contentId != -1) {
            hideProgressDialog();
            viewModel.loadContent(contentType, String.valueOf(contentId), null);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters both receivers registered in init before the base teardown runs.
        broadcastManager.unregisterReceiver(contentUpdateReceiver);
        broadcastManager.unregisterReceiver(commentUpdateReceiver);
        super.onDestroy();
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    @Override
    public void reload() {
        try {
            // Fetches only while no content is known yet.
            if (!isLoaded()) {
                loadContent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRetry() {
    }
}
