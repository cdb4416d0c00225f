/*
 * Reads the screen's argument bundle to set the content id, the starting liked flag, the user
 * shown and the first like count. The content item wins over the social feed post when both are
 * present. loadLikes pages the liked users by item offset, remembering where the next page starts
 * and whether the server has more. toggleLike sends the opposite of the current liked flag. Each
 * request runs on the io scheduler, and its results, load states and errors are posted on the main
 * thread to the LiveData fields and the base class's data.
 */
package app.content.viewmodel;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.api.ApiManager;
import app.api.LoadState;
import app.base.BaseViewModel;
import app.error.CodedThrowable;
import app.error.ErrorType;

import com.cybenex.base.model.UserData;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.new_models.Request.LikeRequest;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * View model of the likes screen: pages the users who liked a content item or a post
 * (GET content/action/{id}/like) and likes or unlikes it (POST content/action/{id}/like).
 */
public class ContentPager extends BaseViewModel {

    public final MutableLiveData<List<UserData>> likedUsers = new MutableLiveData<>();
    public final MutableLiveData<Boolean> likeState = new MutableLiveData<>();
    public final MutableLiveData<Content> contentLiveData = new MutableLiveData<>();
    public final LikeCountLiveData likeCountLiveData = new LikeCountLiveData();
    public final int contentId;
    public boolean liked;
    public boolean hasMoreItems;
    public boolean isLiking;
    /** The item offset of the next page of users. */
    public int nextOffset;
    public UserData userData;

    public ContentPager(@NonNull Application application, Bundle arguments) {
        super(application);
        // Without arguments the id is 0 and liked is false.
        contentId = arguments != null ? arguments.getInt("argument_id") : 0;
        liked = arguments != null && arguments.getBoolean("extra_is_liked", false);
        Content content = arguments != null ? arguments.getParcelable("extra_content") : null;
        SocialFeedDataModel socialFeed = arguments != null ? arguments.getParcelable("extra_social_feed") : null;
        // With neither a content item nor a post, userData stays null and the like count is never
        // set.
        if (content != null) {
            // A milestone (birthday, anniversary) is about its first user, else about its creator
            userData = content.getUsers() != null && !content.getUsers().isEmpty() ? content.getUsers().get(0) : content.createdBy;
            likeCountLiveData.setLikeCount(content.getLikeCount());
        } else if (socialFeed != null) {
            userData = socialFeed.createdBy;
            likeCountLiveData.setLikeCount(socialFeed.likeCount);
        }
    }

    public MutableLiveData<List<UserData>> getLikedUsers() {
        return likedUsers;
    }

    public MutableLiveData<Boolean> getLikeState() {
        return likeState;
    }

    public MutableLiveData<Content> getContentLiveData() {
        return contentLiveData;
    }

    public LikeCountLiveData getLikeCountLiveData() {
        return likeCountLiveData;
    }

    public MutableLiveData<LoadState> getLoadingLiveData() {
        return getLiveData();
    }

    public UserData getUserData() {
        return userData;
    }

    public boolean hasMoreItems() {
        return hasMoreItems;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    /**
     * Loads a page of the users who liked the content: page 0 starts over, each next page continues.
     */
    public void loadLikes(int id, int page) {
        // Page 0 restarts at offset 0. Any other page number continues from nextOffset, so the
        // page value beyond zero is not used.
        int offset = page == 0 ? 0 : nextOffset;
        getLiveData().setValue(LoadState.LOADING);
        addDisposable(ApiManager.getInstance().fetchUsersInGroup(id, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    getLiveData().setValue(LoadState.LOADING_COMPLETED);
                    // A response without pagination counts as having no more items.
                    hasMoreItems = model.getPagination() != null && model.getPagination().hasMore();
                    // Example: the first page returns 20 users, so nextOffset becomes 20. The next
                    // call asks for offset 20, gets 15 more, and nextOffset becomes 35.
                    nextOffset = offset + (model.getData() != null ? model.getData().size() : 0);
                    if (model.getData() != null) {
                        // likedUsers receives only the page just loaded, and a null page leaves
                        // the previous value in place.
                        likedUsers.setValue(model.getData());
                    }
                }, throwable -> {
                    getLiveData().setValue(LoadState.LOADING_COMPLETED);
                    getErrorLiveData().setValue(new CodedThrowable(throwable, ErrorType.ERROR_VIEW));
                }));
    }

    /**
     * Likes the content when not liked yet, else unlikes it; the updated content comes back on the content data.
     */
    public void toggleLike() {
        // While a like request is in flight, further toggles are ignored.
        if (isLiking) {
            return;
        }
        isLiking = true;
        LikeRequest likeRequest = new LikeRequest();
        likeRequest.setLiked(!liked);
        // The requested state is shown at once, before the server answers.
        likeState.setValue(!liked);
        addDisposable(ApiManager.getInstance().likeContent(contentId, likeRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // The flag is cleared on success and on failure alike, so a later toggle can
                    // run.
                    isLiking = false;
                    if (model.getData() != null) {
                        // liked follows the server's answer, which decides the direction of the
                        // next toggle.
                        liked = model.getData().isLiked();
                        contentLiveData.setValue(model.getData());
                    }
                }, throwable -> {
                    isLiking = false;
                    // liked is unchanged here, so this puts the shown state back to what it was
                    // before the toggle.
                    likeState.setValue(liked);
                    getErrorLiveData().setValue(new CodedThrowable(throwable, ErrorType.ERROR_TOAST));
                }));
    }
}
