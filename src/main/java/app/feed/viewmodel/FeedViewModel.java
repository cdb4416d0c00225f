/*
 * Loads feed data through ApiManager on the io scheduler and publishes each result on the main
 * thread into its own LiveData. The shared load state and errors go through the base class's
 * getLiveData and getErrorLiveData. loadFeed pages through the feed using nextOffset, hasMore and
 * a loading guard. Single posts, edits and channel posts go through prepare before they are
 * published. Every subscription is registered with addDisposable, and the activity is held weakly,
 * so prepare skips text rendering once the activity is gone.
 */
package app.feed.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.api.ApiManager;
import app.api.LoadState;
import app.base.BaseViewModel;
import app.error.CodedThrowable;
import app.error.ErrorType;
import app.feed.details.LikeState;
import app.prefs.JalleRelPrefs;

import com.cybenex.base.model.SocialChannelModel;
import com.cybenex.content.new_models.Content;
import com.cybenex.dashboard.newmodels.UnifiedFeed;
import com.cybenex.socialfeed.models.Translation;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.socialfeed.newmodels.PostFeedRequestModel;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * View model of the home feed (GET unifiedfeed, a page at a time, and GET unifiedfeed/featured) and of a post's
 * detail (GET social/posts/{id}, like, translate, edit).
 */
public class FeedViewModel extends BaseViewModel {

    /**
     * Each emitted list is one page, not the whole feed so far; a null page is emitted as an empty
     * list.
     */
    public final MutableLiveData<List<UnifiedFeed>> feedItemsLiveData = new MutableLiveData<>();
    /**
     * Receives an empty list on failure as well as on an empty reply, so the two cases look the
     * same to observers.
     */
    public final MutableLiveData<List<Content>> featuredLiveData = new MutableLiveData<>();
    /**
     * Holds the post from fetchFeed; editLiveData, likeLiveData and presenterCountsLiveData carry
     * the same type for an edit, a like and a reload.
     */
    public final MutableLiveData<SocialFeedDataModel> feedLiveData = new MutableLiveData<>();
    public final MutableLiveData<SocialFeedDataModel> editLiveData = new MutableLiveData<>();
    public final MutableLiveData<SocialFeedDataModel> likeLiveData = new MutableLiveData<>();
    public final MutableLiveData<Translation> translationLiveData = new MutableLiveData<>();
    public final MutableLiveData<SocialFeedDataModel> presenterCountsLiveData = new MutableLiveData<>();
    public final MutableLiveData<SocialChannelModel> channelLiveData = new MutableLiveData<>();
    public final MutableLiveData<List<SocialFeedDataModel>> channelPostsLiveData = new MutableLiveData<>();
    /**
     * Held weakly, so the view model does not keep the activity alive; prepare checks it each time
     * it runs.
     */
    public final WeakReference<Activity> activity;
    /**
     * May be null, as the one-argument constructor passes null; loadFeed reads the hashtag from
     * it.
     */
    public final Bundle arguments;
    /** The item offset of the next page of the feed. */
    public int nextOffset;
    /**
     * Set from each feed page's pagination, and false when pagination is missing.
     */
    public boolean hasMore;
    /**
     * Allows only one feed page request at a time; it is cleared on both success and error.
     */
    public boolean loading;

    public FeedViewModel(@NonNull Application application, Activity activity, Bundle arguments) {
        super(application);
        this.activity = new WeakReference<>(activity);
        this.arguments = arguments;
    }

    /**
     * Without an activity, prepare refreshes posts but renders no text.
     */
    public FeedViewModel(@NonNull Application application) {
        this(application, null, null);
    }

    public MutableLiveData<List<UnifiedFeed>> getFeedItemsLiveData() {
        return feedItemsLiveData;
    }

    public MutableLiveData<List<Content>> getFeaturedLiveData() {
        return featuredLiveData;
    }

    /**
     * The load state lives in the base class's LiveData, which fetchFeed, editFeed and loadChannel
     * also use.
     */
    public MutableLiveData<LoadState> getLoadStateLiveData() {
        return getLiveData();
    }

    public MutableLiveData<SocialFeedDataModel> getFeedLiveData() {
        return feedLiveData;
    }

    public MutableLiveData<SocialFeedDataModel> getEditLiveData() {
        return editLiveData;
    }

    public MutableLiveData<SocialFeedDataModel> getLikeLiveData() {
        return likeLiveData;
    }

    public MutableLiveData<Translation> getTranslationLiveData() {
        return translationLiveData;
    }

    public MutableLiveData<SocialFeedDataModel> getPresenterCountsLiveData() {
        return presenterCountsLiveData;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Loads a page of the feed: the first page starts over, the next ones continue where the last ended.
     */
    public void loadFeed(boolean firstPage) {
        // A call made while a page is still loading is dropped, even a firstPage refresh.
        if (loading) {
            return;
        }
        loading = true;
        int offset = firstPage ? 0 : nextOffset;
        Map<String, Object> options = new HashMap<>();
        options.put("offset", offset);
        // A hashtag argument filters the feed through the search option; a missing or empty one
        // adds nothing.
        String hashtag = arguments != null ? arguments.getString("extra_hashtag") : null;
        if (!TextUtils.isEmpty(hashtag)) {
            options.put("search", hashtag);
        }
        // Only the first page posts LOADING; later pages load without it, although
        // LOADING_COMPLETED is posted either way.
        if (firstPage) {
            getLiveData().setValue(LoadState.LOADING);
        }
        addDisposable(ApiManager.getInstance().fetchUnifiedFeedFiltered(options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    loading = false;
                    getLiveData().setValue(LoadState.LOADING_COMPLETED);
                    List<UnifiedFeed> items = model.getData();
                    // Missing pagination stops paging.
                    hasMore = model.getPagination() != null && model.getPagination().hasMore();
                    // The offset is captured per call, so offset 20 with a 10-item reply sets
                    // nextOffset to 30, while a null page leaves it at 20.
                    nextOffset = offset + (items != null ? items.size() : 0);
                    feedItemsLiveData.setValue(items != null ? items : new java.util.ArrayList<>());
                }, throwable -> {
                    loading = false;
                    getLiveData().setValue(LoadState.LOADING_COMPLETED);
                    // On error nextOffset and hasMore keep their values, so the same page can be
                    // requested again.
                    getErrorLiveData().setValue(new CodedThrowable(throwable, ErrorType.ERROR_VIEW));
                }));
    }

    /**
     * Loads the featured content of the carousel.
     */
    public void loadFeatured() {
        // Sends no filter; failures are not reported and only an empty list is posted.
        addDisposable(ApiManager.getInstance().fetchContentsByFilter(new HashMap<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> featuredLiveData.setValue(model.getData() != null ? model.getData() : new java.util.ArrayList<>()),
                        throwable -> featuredLiveData.setValue(new java.util.ArrayList<>())));
    }

    /**
     * Loads a post (GET social/posts/{id}), with the source key of a deep link when it came from one.
     */
    public void fetchFeed(String feedId, String sourceKey) {
        Map<String, String> options = new HashMap<>();
        // The source key is sent only when present; a null or empty key is left out.
        if (!TextUtils.isEmpty(sourceKey)) {
            options.put("source", sourceKey);
        }
        getLiveData().setValue(LoadState.LOADING);
        addDisposable(ApiManager.getInstance().fetchSocialFeedByKey(feedId, options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    getLiveData().setValue(LoadState.LOADING_COMPLETED);
                    // A reply without data completes loading but posts nothing to feedLiveData.
                    if (model.getData() != null) {
                        // prepare runs before posting, so observers receive a post whose view
                        // state and text are already worked out.
                        prepare(model.getData());
                        feedLiveData.setValue(model.getData());
                    }
                }, throwable -> {
                    getLiveData().setValue(LoadState.LOADING_COMPLETED);
                    getErrorLiveData().setValue(new CodedThrowable(throwable, ErrorType.ERROR_VIEW));
                }));
    }

    /**
     * Loads the post again (after an edit elsewhere, a comment, a like) and hands it on as refreshed counts.
     */
    public void refreshFeed(SocialFeedDataModel model) {
        // Null is ignored, and no load state is posted for this background reload.
        if (model == null) {
            return;
        }
        addDisposable(ApiManager.getInstance().fetchSocialFeedByKey(String.valueOf(model.getId()), new HashMap<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.getData() != null) {
                        prepare(result.getData());
                        // Posted to presenterCountsLiveData rather than feedLiveData, so observers
                        // of the first load are not triggered again.
                        presenterCountsLiveData.setValue(result.getData());
                    }
                }, throwable -> getErrorLiveData().setValue(new CodedThrowable(throwable, ErrorType.ERROR_TOAST))));
    }

    /**
     * Likes the post, or unlikes it (POST content/action/{id}/like).
     */
    public void toggleLike(SocialFeedDataModel model, boolean like) {
        // The request body carries only the wanted liked flag.
        LikeState likeState = new LikeState();
        likeState.setLiked(like);
        addDisposable(ApiManager.getInstance().fetchSocialFeedByRequest(model.getId(), likeState)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The server's liked flag and count are copied onto the caller's own model,
                    // which is then refreshed and posted again, so the same object is updated in
                    // place without text rendering.
                    if (result.getData() != null) {
                        model.setLiked(result.getData().isLiked());
                        model.setLikeCount(result.getData().getLikeCount());
                        model.refresh();
                        likeLiveData.setValue(model);
                    }
                }, throwable -> getErrorLiveData().setValue(new CodedThrowable(throwable, ErrorType.ERROR_TOAST))));
    }

    /**
     * Loads the post's translation into the user's language (GET social/posts/{id}/translate).
     */
    public void translate(SocialFeedDataModel model) {
        Map<String, String> options = new HashMap<>();
        options.put("id", String.valueOf(model.getId()));
        // The language is the stored current locale code; the result's data is posted even when it
        // is null.
        options.put("lang", JalleRelPrefs.currentLocaleCode);
        addDisposable(ApiManager.getInstance().fetchTranslation(model.getId(), options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> translationLiveData.setValue(result.getData()),
                        throwable -> getErrorLiveData().setValue(new CodedThrowable(throwable, ErrorType.ERROR_TOAST))));
    }

    /**
     * Saves the edited post (PUT social/posts/{id}).
     */
    public void editFeed(int postId, PostFeedRequestModel request) {
        // Uses the CIRCULAR_LOADING pair rather than LOADING, and a failed save is shown as an
        // alert.
        getLiveData().setValue(LoadState.CIRCULAR_LOADING);
        addDisposable(ApiManager.getInstance().postFeed(postId, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    getLiveData().setValue(LoadState.CIRCULAR_LOADING_COMPLETED);
                    if (result.getData() != null) {
                        prepare(result.getData());
                        editLiveData.setValue(result.getData());
                    }
                }, throwable -> {
                    getLiveData().setValue(LoadState.CIRCULAR_LOADING_COMPLETED);
                    getErrorLiveData().setValue(new CodedThrowable(throwable, ErrorType.ERROR_ALERT));
                }));
    }

    public MutableLiveData<SocialChannelModel> getChannelLiveData() {
        return channelLiveData;
    }

    public MutableLiveData<List<SocialFeedDataModel>> getChannelPostsLiveData() {
        return channelPostsLiveData;
    }

    /**
     * Loads a channel (GET social/channels/{id}) and its posts (GET social/posts of the channel).
     */
    public void loadChannel(int channelId) {
        // Two independent requests start together, and the load state follows only the channel
        // details; the posts may arrive before or after them.
        getLiveData().setValue(LoadState.LOADING);
        addDisposable(ApiManager.getInstance().fetchChannelDetails(channelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    getLiveData().setValue(LoadState.LOADING_COMPLETED);
                    if (model.getData() != null) {
                        channelLiveData.setValue(model.getData());
                    }
                }, throwable -> {
                    getLiveData().setValue(LoadState.LOADING_COMPLETED);
                    getErrorLiveData().setValue(new CodedThrowable(throwable, ErrorType.ERROR_VIEW));
                }));
        Map<String, String> filter = new HashMap<>();
        // Posts are filtered by the channel id, sent as text.
        filter.put("channelId", String.valueOf(channelId));
        addDisposable(ApiManager.getInstance().fetchSocialFeedsFiltered(filter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    List<SocialFeedDataModel> posts = model.getData() != null ? model.getData() : new java.util.ArrayList<>();
                    // Every post is prepared before the list is posted, the same as a single post
                    // in fetchFeed.
                    for (SocialFeedDataModel post : posts) {
                        prepare(post);
                    }
                    channelPostsLiveData.setValue(posts);
                }, throwable -> channelPostsLiveData.setValue(new java.util.ArrayList<>())));
    }

    /**
     * Works out the post's view state and its text with links, mentions and hashtags.
     */
    public final void prepare(SocialFeedDataModel model) {
        // refresh always runs; text rendering needs a live activity, so once it has been collected
        // posts get only their refreshed view state.
        model.refresh();
        Activity current = activity.get();
        if (current != null) {
            model.renderPostText(current, false);
        }
    }
}
