/*
 * Presents one social feed post: it binds the post model into the view, and turns taps into either
 * a call to the item click listener (an integer code plus the model or a user id and the position)
 * or a direct launch of a screen such as the video player, the media viewers, the comments and
 * likes screen or a profile dialog. Network actions run as RxJava chains on the io scheduler and
 * deliver on the main thread, through helper classes in this package that get the presenter
 * itself. Loading state travels through actionLiveData, which is observed from the constructor
 * with the view's activity context as lifecycle owner and ends in handleAction.
 */
package app.feed.data;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import app.core.R;
import app.api.ApiManager;
import app.api.GsonProvider;
import app.core.base.util.SharedElementUtils;
import app.sdk.dashboard.listeners.ItemClickListener;
import app.error.CodedException;
import app.core.feed.contract.FeedItemPresenter;
import app.core.feed.contract.SocialFeedView2;
import app.feed.details.LikeState;
import app.prefs.JalleRelPrefs;
import app.util.DialogUtils;

import com.cybenex.base.BaseModel;
import com.cybenex.common.activities.VideoPlayerActivity;
import com.cybenex.content.activities.CommentsAndLikesActivity;
import com.cybenex.content.new_models.Request.FlagRequest;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.dragtodismiss.DragToDismissActivity;
import com.cybenex.dragtodismiss.DragToDismissListActivity;
import com.cybenex.socialfeed.models.MediaData;
import com.cybenex.socialfeed.models.Translation;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.socialfeed.view.AsymmetricView;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class SocialFeedItemPresenter implements FeedItemPresenter {
    public SocialFeedView2 view;
    public SocialFeedDataModel model;
    public int position;
    /**
     * Values are posted with postValue from the flag chain, which may run off the main thread; the
     * observer added in observeActionState receives them.
     */
    public MutableLiveData<FeedAction> actionLiveData = new MutableLiveData<>();
    public MutableLiveData<Throwable> errorLiveData = new MutableLiveData<>();
    /**
     * Stays null until setOnUnifiedFeedItemClickListener is called; every forwarding method checks
     * for null, so taps before that are dropped.
     */
    public ItemClickListener feedItemClickListener;

    //observers
    public Observer<BaseModel<SocialFeedDataModel>> flagObserver = new FeedFlagUpdateSubscriber(this);
    public Observer<BaseModel<SocialFeedDataModel>> deleteObserver = new DeleteUpdateSubscriber(this);

    public SocialFeedItemPresenter(SocialFeedView2 view, SocialFeedDataModel model, int position) {
        this.view = view;
        this.model = model;
        this.position = position;

        // Both registrations call view.getActivityContext(), so the view must be non-null and
        // ready when the presenter is built; each new presenter adds its own pair of observers.
        observeActionState();
        observeErrors();
    }

    // Static accessors used by the observer and mapper classes of this package
    public static SocialFeedView2 getView(SocialFeedItemPresenter presenter) {
        return presenter.view;
    }

    public static SocialFeedDataModel getModel(SocialFeedItemPresenter presenter) {
        return presenter.model;
    }

    public static int getPosition(SocialFeedItemPresenter presenter) {
        return presenter.position;
    }

    /**
     * Exceptions from handleAction propagate to the caller.
     */
    public static void dispatchAction(SocialFeedItemPresenter presenter, FeedAction action) throws Exception {
        presenter.handleAction(action);
    }

    /**
     * Every bind call reads the same model field, so after replacing model a second call redraws
     * the whole item from the new data.
     */
    public void bindFeed() {
        view.bindAuthor(model);
        view.bindPostTime(model);
        view.bindText(model);
        view.bindMedia(model);
        view.bindUrlPreview(model);
        view.bindLikes(model);
        view.bindComments(model);
        view.bindFirstComment(model);
        view.bindActions(model);
        view.bindTranslation(model);
        view.bindClickListeners();
        view.bindPinned(model);
        view.bindMenu(model);
    }


    /**
     * Code 19 plus the model and position; what the code means is decided by the listener.
     */
    public void onFeedMenuClicked() {
        if (feedItemClickListener != null) {
            feedItemClickListener.onItemClick(19, model, position);
        }
    }

    public void onDeleteFeedRequested() {
        if (feedItemClickListener != null) {
            feedItemClickListener.onItemClick(23, model, position);
        }
    }

    /**
     * Code 8; an exception thrown by the listener is caught and printed, so a failing handler does
     * not end the tap with a crash.
     */
    public void onFeedItemClicked() {
        try {
            if (feedItemClickListener != null) {
                feedItemClickListener.onItemClick(8, model, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void onReportClicked() {
        try {
            if(feedItemClickListener != null) {
                feedItemClickListener.onItemClick(22, model, position);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }


    /**
     * The view parameter is the tapped view and hides the view field, so the presenter's view is
     * reached as this.view. With exactly one media item that is a video, the player opens with its
     * URL. Otherwise each item is copied into a new MediaData, and video fields are set only for
     * items whose video is shown. A null or empty media list opens nothing.
     */
    public void openMedia(int type, View view) {
        try {
            if(model.getMedia() != null && model.getMedia().size() == 1) {
                if (model.getMedia().get(0).isVideoShown()) {
                    if (model.getMedia().get(0).getId() > 0) {
                        Integer.toString(model.getMedia().get(0).getId());
                    }
                    VideoPlayerActivity.launch(this.view.getActivityContext(), model.getMedia().get(0).getVideoUrl());
                } else {
                    // A single item that is not a video ends up as a list of one, so start
                    // receives the tapped view itself.
                    ArrayList<MediaData> mediaList = new ArrayList<>();
                    for(int i = 0; i < model.getMedia().size(); i++) {
                        MediaData mediaData = new MediaData();
                        mediaData.setId(model.getMedia().get(i).getId());
                        mediaData.setImageUrl(model.getMedia().get(i).getImageUrl());
                        if (model.getMedia().get(i).isVideoShown()) {
                            mediaData.setVideo(true);
                            mediaData.setVideoUrl(model.getMedia().get(i).getVideoUrl());
                        }
                        mediaList.add(mediaData);
                    }

                    if(mediaList.size()>1) {
                        DragToDismissActivity.startWithSharedElements(this.view.getActivityContext(), mediaList, model.getId(), type, view.findViewById(R.id.mImageView), view.findViewById(R.id.rlFirst));
                    } else {
                        DragToDismissActivity.start(this.view.getActivityContext(), mediaList, model.getId(), type, view);
                    }
                }
            } else if(model.getMedia() != null && !model.getMedia().isEmpty()) {
                ArrayList<MediaData> mediaList = new ArrayList<>();
                for(int i = 0; i < model.getMedia().size(); i++) {
                    MediaData mediaData = new MediaData();
                    mediaData.setId(model.getMedia().get(i).getId());
                    mediaData.setImageUrl(model.getMedia().get(i).getImageUrl());
                    if (model.getMedia().get(i).isVideoShown()) {
                        mediaData.setVideo(true);
                        mediaData.setVideoUrl(model.getMedia().get(i).getVideoUrl());
                    }
                    mediaList.add(mediaData);
                }

                if(mediaList.size()>1) {
                    DragToDismissActivity.startWithSharedElements(this.view.getActivityContext(), mediaList, model.getId(), type, view.findViewById(R.id.mImageView), view.findViewById(R.id.rlFirst));
                } else {
                    DragToDismissActivity.start(this.view.getActivityContext(), mediaList, model.getId(), type, view);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only runs for more than one media item and also passes the author's full name; a null author
     * makes the call throw, and the exception is printed.
     */
    public void openMediaList(int type, AsymmetricView view) {
        try {
            if(model.getMedia() != null && model.getMedia().size() > 1) {
                ArrayList<MediaData> mediaList = new ArrayList<>();
                for(int i = 0; i < model.getMedia().size(); i++) {
                    MediaData mediaData = new MediaData();
                    mediaData.setId(model.getMedia().get(i).getId());
                    mediaData.setImageUrl(model.getMedia().get(i).getImageUrl());
                    if (model.getMedia().get(i).isVideoShown()) {
                        mediaData.setVideo(true);
                        mediaData.setVideoUrl(model.getMedia().get(i).getVideoUrl());
                    }
                    mediaList.add(mediaData);
                }
                DragToDismissListActivity.start(this.view.getActivityContext(), mediaList, model.getId(), model.getCreatedBy().getFullName(), type, view);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inside DashboardActivity the listener gets code 16 with the author's id in place of the
     * model; elsewhere the profile dialog opens directly with the id and image URL. A null author
     * throws, and the exception is logged.
     */
    public void openAuthorProfile() {
        try {
            if(view.getCurrentActivity() instanceof DashboardActivity) {
                if(feedItemClickListener != null)
                    feedItemClickListener.onItemClick(16, model.getCreatedBy().getId(), position);
            } else {
                DialogUtils.openUserProfile(view.getActivityContext(), model.getCreatedBy().getId(), model.getCreatedBy().getDisplayImageUrl(), true);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * extra_can_like is false when permissions are null, while extra_can_comment and
     * extra_can_view_comment are then left out of the bundle, so the receiving screen falls back
     * to its own defaults for them. extra_is_for_comment true selects the comments side.
     */
    public void openCommentsScreen() {
        try {
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra_social_feed", model);
            bundle.putInt("extra_id", model.getId());
            bundle.putBoolean("extra_is_for_comment", true);
            bundle.putBoolean("extra_can_like", model.getPermissions() != null && model.getPermissions().canLike());
            bundle.putBoolean("extra_is_liked", model.isLiked());
            bundle.putString("extra_from", CommentsAndLikesActivity.Source.FEED.name());

            if (model.getPermissions() != null) {
                bundle.putBoolean("extra_can_comment", model.getPermissions().canComment());
                bundle.putBoolean("extra_can_view_comment", model.getPermissions().canViewComments());
            }

            bundle.putString("extra_label", model.getRawText());

            CommentsAndLikesActivity.start(view.getActivityContext(), bundle);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Puts the same extras and starts the same screen as openCommentsScreen.
     */
    public void openCommentsScreenAlt() {
        try {
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra_social_feed", model);
            bundle.putInt("extra_id", model.getId());
            bundle.putBoolean("extra_is_for_comment", true);
            bundle.putBoolean("extra_can_like", model.getPermissions() != null && model.getPermissions().canLike());
            bundle.putBoolean("extra_is_liked", model.isLiked());
            bundle.putString("extra_from", CommentsAndLikesActivity.Source.FEED.name());

            if (model.getPermissions() != null) {
                bundle.putBoolean("extra_can_comment", model.getPermissions().canComment());
                bundle.putBoolean("extra_can_view_comment", model.getPermissions().canViewComments());
            }

            bundle.putString("extra_label", model.getRawText());

            CommentsAndLikesActivity.start(view.getActivityContext(), bundle);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }


    /**
     * Guards against a null or empty comment list and a null first element, then follows the same
     * dashboard-or-dialog choice as openAuthorProfile, using the first comment's author; a null
     * author there throws and is logged.
     */
    public void openFirstComment() {
        try {
            if(model.getComments() != null && !model.getComments().isEmpty() && model.getComments().get(0) != null) {
                if(view.getCurrentActivity() instanceof DashboardActivity) {
                    if(feedItemClickListener != null)
                        feedItemClickListener.onItemClick(16, model.getComments().get(0).getFrom().getId(), position);
                } else {
                    DialogUtils.openUserProfile(view.getActivityContext(), model.getComments().get(0).getFrom().getId(), model.getComments().get(0).getFrom().getDisplayImageUrl(), true);
                }
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Same extras as the comment screens except extra_is_for_comment, which is false here.
     */
    public void openLikesScreen() {
        try {
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra_social_feed", model);
            bundle.putInt("extra_id", model.getId());
            bundle.putBoolean("extra_is_for_comment", false);
            bundle.putBoolean("extra_can_like", model.getPermissions() != null && model.getPermissions().canLike());
            bundle.putBoolean("extra_is_liked", model.isLiked());
            bundle.putString("extra_from", CommentsAndLikesActivity.Source.FEED.name());

            if (model.getPermissions() != null) {
                bundle.putBoolean("extra_can_comment", model.getPermissions().canComment());
                bundle.putBoolean("extra_can_view_comment", model.getPermissions().canViewComments());
            }

            bundle.putString("extra_label",  model.getRawText());

            CommentsAndLikesActivity.start(view.getActivityContext(), bundle);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public void setOnUnifiedFeedItemClickListener(ItemClickListener listener) {
        this.feedItemClickListener = listener;
    }


    /**
     * Sends the requested state inside a LikeState. Because onErrorReturn turns a failure into a
     * value, FeedDataSubscriber gets onNext for failed requests too; it also receives shouldLike.
     */
    public void toggleLike(boolean shouldLike) {
        LikeState likeState = new LikeState();
        likeState.setLiked(shouldLike);
        ApiManager.getInstance().fetchSocialFeedByRequest(model.getId(), likeState)
                .doOnSubscribe(new ReloadFeedConsumer(this))
                .doFinally(new NoOpCompleteAction(this))
                .map(new FeedRefreshMapper(this))
                .onErrorReturn(new FeedErrorMapper(this))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FeedDataSubscriber(this, shouldLike));
    }

    /**
     * Calls fetchTranslation with the id and language from buildRequestParams;
     * TranslationErrorMapper turns errors into a value, and the result goes to
     * TranslationSubscriber on the main thread.
     */
    public void fetchLikes() {
        ApiManager.getInstance().fetchTranslation(model.getId(), buildRequestParams())
                .doOnSubscribe(new MainThreadPoster(this))
                .doFinally(new NoOpAction(this))
                .map(new FeedUpdateMapper(this))
                .onErrorReturn(new TranslationErrorMapper(this))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TranslationSubscriber(this));
    }

    /**
     * fromCallable builds the FlagRequest only on subscription, on the io thread. doFinally posts
     * the completion action after success, error or disposal. With no onErrorReturn in this chain,
     * failures reach flagObserver's onError.
     */
    public void flagFeed(String comment) {
        Observable.fromCallable(createFlagRequest(comment))
                .flatMap(req -> ApiManager.getInstance().flagSocialFeed(model.getId(), req))
                .doOnSubscribe(disposable -> actionLiveData.postValue(FeedAction.START_FLAG_FEED))
                .doFinally(() -> actionLiveData.postValue(FeedAction.COMPLETED_FLAG_FEED))
                .map(new FeedRefreshMapper(this))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(flagObserver);
    }

    /**
     * Fetches the post again by id, with DeleteStartedAction and DeleteCompletedAction around the
     * request, and sends the mapped result, or the fallback from FeedErrorFallbackMapper, to
     * deleteObserver.
     */
    public void fetchFeedItem() {
        ApiManager.getInstance().fetchSocialFeed(model.getId())
                .doOnSubscribe(new DeleteStartedAction(this))
                .doFinally(new DeleteCompletedAction(this))
                .map(new FeedRefreshMapper(this))
                .onErrorReturn(new FeedErrorFallbackMapper(this))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deleteObserver);
    }


    /**
     * The activity context serves as LifecycleOwner, so LiveData delivers only while it is active
     * and removes the observer when it is destroyed.
     */
    public final void observeActionState() {
        actionLiveData.observe(view.getActivityContext(), new FeedActionObserver(this));
    }

    public final void observeErrors() {
        errorLiveData.observe(view.getActivityContext(), new FeedErrorObserver(this));
    }


    /**
     * START and COMPLETED values bracket one request; UPDATE values hide the loading indicator
     * just as COMPLETED values do.
     */
    static enum FeedAction {
        START_FLAG_FEED, COMPLETED_FLAG_FEED, UPDATE_FLAG_DATA_FEED,
        START_DELETE_FEED, COMPLETED_DELETE_FEED, UPDATE_DELETE_DATA;}


    /**
     * A new map is built on each call: the id as a decimal string and the current locale code as
     * lang.
     */
    public final Map<String, String> buildRequestParams() {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("id", String.valueOf(model.getId()));
        requestParams.put("lang", JalleRelPrefs.currentLocaleCode);
        return requestParams;
    }

    /**
     * The JSONObject is filled when call() runs, not here. For comment "spam" it becomes
     * {"comment":"spam","flagged":true,"type":1}; for a null or empty comment the comment key is
     * left out. Gson then maps it to FlagRequest, and JSONException may escape from call().
     */
    public final Callable<FlagRequest> createFlagRequest(String comment) {
        JSONObject object = new JSONObject();
        return () -> {
            if (!TextUtils.isEmpty(comment)) {
                object.put("comment", comment);
            }
            object.put("flagged", true);
            object.put("type", 1);
            return GsonProvider.getGson().fromJson(object.toString(), FlagRequest.class);
        };
    }

    /**
     * Used inside a map step, where the thrown CodedException, carrying the model's error message,
     * becomes an onError signal for the chain.
     */
    public final BaseModel<Translation> checkTranslation(BaseModel<Translation> model) throws Exception {
        if (model.isValid()) {
            return model;
        } else {
            throw new CodedException(model.getErrorMessage());
        }
    }


    /**
     * Returns raw itself; raw must be non-null, because getData is called on it.
     */
    public final BaseModel<SocialFeedDataModel> toFeedResult(BaseModel<SocialFeedDataModel> raw) throws Exception {
        SharedElementUtils sharedData = new SharedElementUtils();

        try {
            // Non-null data is stored under extra_param_result_key with success and an empty
            // message; null data records failure with a retry message.
            if (raw.getData() != null) {
                sharedData.put("extra_param_result_key", raw.getData());
                sharedData.setSuccess(true);
                sharedData.setMessage("");
            } else {
                sharedData.setSuccess(false);
                sharedData.setMessage("Unable to load data. Please try again!");
            }
        } catch (com.google.gson.JsonParseException pse) {
            sharedData.setSuccess(false);
            sharedData.setMessage(pse.getMessage());
        }
        return raw;
    }

    /**
     * Both START values show loading; COMPLETED and UPDATE values hide it. A null action throws
     * NullPointerException at the switch.
     */
    public final void handleAction(FeedAction action) throws Exception {
        switch (action) {
            case START_FLAG_FEED:
            case START_DELETE_FEED:
                view.showLoading();
                break;
            case COMPLETED_FLAG_FEED:
            case COMPLETED_DELETE_FEED:
                view.hideLoading();
                break;
            case UPDATE_FLAG_DATA_FEED:
            case UPDATE_DELETE_DATA:
                view.hideLoading();
                break;
        }
    }

}
