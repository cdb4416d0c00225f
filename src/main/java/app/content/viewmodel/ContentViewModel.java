package app.content.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.api.ApiManager;
import app.api.LoadState;
import app.base.BaseViewModel;
import app.error.CodedThrowable;
import app.error.ErrorType;
import app.prefs.JalleRelPrefs;

import com.cybenex.base.BaseModel;
import com.cybenex.content.new_models.Attendee;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.new_models.ExternalShare;
import com.cybenex.content.new_models.Request.FlagRequest;
import com.cybenex.content.new_models.Request.LikeRequest;
import com.cybenex.content.new_models.Request.RsvpRequest;
import com.cybenex.dashboard.newmodels.appstylemodels.AppStyle;
import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * View model of one content item and of the actions on it, shared by the content and recognition
 * details, the content list, the post details and the interaction list:
 * loads the item (GET content/{id}, recognition/{id} for a recognition, product/{id} for a product),
 * likes it (POST content/action/{id}/like), flags it (POST flag/{id}), answers an event (POST content/event/{id}/rsvp),
 * gets its share link (POST content/action/{id}/share) and loads a chosen interaction (GET forms/{id}).
 * Items that changed on the server come back on the feed changes.
 */
public class ContentViewModel extends BaseViewModel {

    /** Content type of a product. */
    public static final int TYPE_PRODUCT = 3;
    /** Content type of a recognition. */
    public static final int TYPE_RECOGNITION = 7;

    /** The loader of the details screen: full loader for the item, circular loader for an action. */
    public final MutableLiveData<LoadState> uiState = new MutableLiveData<>();
    public final MutableLiveData<Content> contentState = new MutableLiveData<>();
    public final MutableLiveData<Content> flagPostState = new MutableLiveData<>();
    public final MutableLiveData<AppStyle> themeState = new MutableLiveData<>();
    /** The user's answer to an event, as the server stored it. */
    public final MutableLiveData<Attendee> events = new MutableLiveData<>();
    /** The liked (or unliked) item; on failure the item as it was, so the screen shows it again. */
    public final MutableLiveData<Content> likeState = new MutableLiveData<>();
    /** Whether the last like request went through. */
    public final MutableLiveData<Boolean> likeResult = new MutableLiveData<>();
    public final MutableLiveData<ExternalShare> externalShareLiveData = new MutableLiveData<>();
    /** Items (content or posts) that changed on the server through this view model. */
    public final MutableLiveData<Object> feedChangesLiveData = new MutableLiveData<>();
    /** Set once a chosen interaction was loaded, for the list to load again. */
    public final MutableLiveData<Boolean> refresh = new MutableLiveData<>();

    public InteractionDetailsModel selectedInteraction;

    public ContentViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<LoadState> getUiState() {
        return uiState;
    }

    public MutableLiveData<LoadState> getLoadingState() {
        return uiState;
    }

    public MutableLiveData<Content> getContentState() {
        return contentState;
    }

    public MutableLiveData<Content> getContentData() {
        return contentState;
    }

    public MutableLiveData<Content> getFlagPostState() {
        return flagPostState;
    }

    public MutableLiveData<AppStyle> getThemeState() {
        return themeState;
    }

    public MutableLiveData<Attendee> getEvents() {
        return events;
    }

    public MutableLiveData<Content> getLikeState() {
        return likeState;
    }

    public MutableLiveData<Content> getLikeSummary() {
        return likeState;
    }

    public MutableLiveData<Boolean> getLikeResult() {
        return likeResult;
    }

    public MutableLiveData<ExternalShare> getOgState() {
        return externalShareLiveData;
    }

    public MutableLiveData<ExternalShare> getShareLink() {
        return externalShareLiveData;
    }

    public MutableLiveData<ExternalShare> getExternalShareLiveData() {
        return externalShareLiveData;
    }

    public MutableLiveData<Object> getFeedChangesLiveData() {
        return feedChangesLiveData;
    }

    public MutableLiveData<Throwable> getFailures() {
        return getErrorLiveData();
    }

    public MutableLiveData<Boolean> getRefresh() {
        return refresh;
    }

    /**
     * The request that loads an item of the type: a recognition, a product, or any other content.
     * The secondary key of a deep link goes along as its source.
     */
    public Observable<BaseModel<Content>> fetchContent(int contentType, String id, String sourceKey) {
        Map<String, String> options = new HashMap<>();
        if (!TextUtils.isEmpty(sourceKey)) {
            options.put("source", sourceKey);
        }
        if (contentType == TYPE_RECOGNITION) {
            return ApiManager.getInstance().fetchContentByLink(id, options);
        } else if (contentType == TYPE_PRODUCT) {
            return ApiManager.getInstance().fetchContentByName(id, options);
        }
        return ApiManager.getInstance().fetchContentByKey(id, options);
    }

    /**
     * Loads the item for the details screen, with the stored app style for its colors.
     */
    public void loadContent(int contentType, String id, String sourceKey) {
        uiState.setValue(LoadState.LOADING);
        addDisposable(fetchContent(contentType, id, sourceKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    uiState.setValue(LoadState.LOADING_COMPLETED);
                    if (model.getData() != null) {
                        AppStyle appStyle = JalleRelPrefs.loadAppStyle(getApplication());
                        if (appStyle != null) {
                            themeState.setValue(appStyle);
                        }
                        contentState.setValue(model.getData());
                    } else {
                        getErrorLiveData().setValue(new CodedThrowable(new Exception(model.getErrorMessage()), ErrorType.ERROR_VIEW));
                    }
                }, throwable -> {
                    uiState.setValue(LoadState.LOADING_COMPLETED);
                    getErrorLiveData().setValue(new CodedThrowable(throwable, ErrorType.ERROR_VIEW));
                }));
    }

    /**
     * Loads again the items of the list that came into view, and hands each on as a feed change.
     */
    public void updateContents(List<Content> contents) {
        if (contents == null) {
            return;
        }
        for (Content content : contents) {
            if (content == null) {
                continue;
            }
            addDisposable(fetchContent(content.getType(), String.valueOf(content.getId()), null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(model -> {
                        if (model.getData() != null) {
                            feedChangesLiveData.setValue(model.getData());
                        }
                    }, throwable -> getErrorLiveData().setValue(new CodedThrowable(throwable, ErrorType.ERROR_LOG))));
        }
    }

    /**
     * Likes the item when the user has not liked it yet, else unlikes it.
     */
    public void likeContent(Content content) {
        LikeRequest likeRequest = new LikeRequest();
        likeRequest.setLiked(!content.isLiked());
        addDisposable(ApiManager.getInstance().likeContent(content.getId(), likeRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    Content liked = model.getData() != null ? model.getData() : content;
                    if (model.getData() == null) {
                        content.setLiked(likeRequest.isLiked());
                    }
                    liked.setLoading(false);
                    // the item first, so that the result's observers (the recognition detail's update broadcast) hand on the liked item
                    likeState.setValue(liked);
                    likeResult.setValue(true);
                    feedChangesLiveData.setValue(liked);
                }, throwable -> {
                    content.setLoading(false);
                    likeResult.setValue(false);
                    likeState.setValue(content);
                    getErrorLiveData().setValue(new CodedThrowable(throwable, ErrorType.ERROR_TOAST));
                }));
    }

    public void toggleLike(Content content) {
        likeContent(content);
    }

    /**
     * Flags the item with the user's reason.
     */
    public void flagContent(int contentId, String comment, int type) {
        FlagRequest request = new FlagRequest();
        request.setFlagged(true);
        request.setType(type);
        if (!TextUtils.isEmpty(comment)) {
            request.setComment(comment);
        }
        uiState.setValue(LoadState.CIRCULAR_LOADING);
        addDisposable(ApiManager.getInstance().flagContent(contentId, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    uiState.setValue(LoadState.CIRCULAR_LOADING_COMPLETED);
                    Content flagged = model.getData();
                    if (flagged == null) {
                        flagged = new Content();
                        flagged.id = contentId;
                        flagged.setFlagged(true);
                    }
                    flagPostState.setValue(flagged);
                }, throwable -> {
                    uiState.setValue(LoadState.CIRCULAR_LOADING_COMPLETED);
                    getErrorLiveData().setValue(new CodedThrowable(throwable, ErrorType.ERROR_TOAST));
                }));
    }

    /**
     * Answers an event: 1 going, 2 maybe, 0 not going.
     */
    public void updateRsvp(int contentId, int status) {
        RsvpRequest request = new RsvpRequest();
        request.setStatus(status);
        uiState.setValue(LoadState.CIRCULAR_LOADING);
        addDisposable(ApiManager.getInstance().rsvpAttendee(contentId, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    uiState.setValue(LoadState.CIRCULAR_LOADING_COMPLETED);
                    Attendee attendee = model.getData();
                    if (attendee == null) {
                        attendee = new Attendee();
                        attendee.setStatus(status);
                    }
                    events.setValue(attendee);
                }, throwable -> {
                    uiState.setValue(LoadState.CIRCULAR_LOADING_COMPLETED);
                    getErrorLiveData().setValue(new CodedThrowable(throwable, ErrorType.ERROR_TOAST));
                }));
    }

    /**
     * Gets the share link of a content item or a post; the link comes on the external share data.
     */
    public void shareContent(int id) {
        uiState.setValue(LoadState.CIRCULAR_LOADING);
        addDisposable(ApiManager.getInstance().fetchExternalShare(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    uiState.setValue(LoadState.CIRCULAR_LOADING_COMPLETED);
                    if (model.getData() != null && !TextUtils.isEmpty(model.getData().getShareLink())) {
                        externalShareLiveData.setValue(model.getData());
                    } else {
                        getErrorLiveData().setValue(new CodedThrowable(new Exception(model.getErrorMessage()), ErrorType.ERROR_TOAST));
                    }
                }, throwable -> {
                    uiState.setValue(LoadState.CIRCULAR_LOADING_COMPLETED);
                    getErrorLiveData().setValue(new CodedThrowable(throwable, ErrorType.ERROR_TOAST));
                }));
    }

    public void fetchShareLink(int id) {
        shareContent(id);
    }

    /**
     * Shares a post: gets its share link, then loads the post again, whose share count changed,
     * and hands it on as a feed change.
     */
    public void shareInternally(int id) {
        addDisposable(ApiManager.getInstance().fetchExternalShare(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    if (model.getData() != null && !TextUtils.isEmpty(model.getData().getShareLink())) {
                        externalShareLiveData.setValue(model.getData());
                        refreshPost(id);
                    } else {
                        getErrorLiveData().setValue(new CodedThrowable(new Exception(model.getErrorMessage()), ErrorType.ERROR_TOAST));
                    }
                }, throwable -> getErrorLiveData().setValue(new CodedThrowable(throwable, ErrorType.ERROR_TOAST))));
    }

    public void refreshPost(int id) {
        addDisposable(ApiManager.getInstance().fetchSocialFeedByKey(String.valueOf(id), null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    if (model.getData() != null) {
                        feedChangesLiveData.setValue(model.getData());
                    }
                }, throwable -> getErrorLiveData().setValue(new CodedThrowable(throwable, ErrorType.ERROR_LOG))));
    }

    /**
     * Loads the interaction the user chose (GET forms/{id}); once loaded the list loads again.
     */
    public void selectInteraction(int interactionId) {
        addDisposable(ApiManager.getInstance().fetchInteractionSummary(interactionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    if (model.getData() != null) {
                        selectedInteraction = model.getData();
                        refresh.setValue(true);
                    } else {
                        getErrorLiveData().setValue(new CodedThrowable(new Exception(model.getErrorMessage()), ErrorType.ERROR_TOAST));
                    }
                }, throwable -> getErrorLiveData().setValue(new CodedThrowable(throwable, ErrorType.ERROR_TOAST))));
    }
}
