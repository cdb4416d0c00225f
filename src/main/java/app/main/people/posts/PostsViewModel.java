/*
 * Loads one page of a user's posts at a time on the io scheduler and posts that page alone to
 * posts, leaving joining pages to the observer. Offset 0 reports LOADING and errors as ERROR_VIEW;
 * any other offset reports CIRCULAR_LOADING and ERROR_TOAST. Load states and errors go to the base
 * class's LiveData.
 */
package app.main.people.posts;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.api.ApiManager;
import app.api.LoadState;
import app.base.BaseViewModel;
import app.error.CodedThrowable;
import app.error.ErrorType;

import com.cybenex.dashboard.newmodels.UnifiedFeed;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A person's posts (GET content/post/user/{userId}, newest first, paged with the offset), for {@link PostsFragment}.
 */
public class PostsViewModel extends BaseViewModel {

    /**
     * Sent as the sort argument of every posts request.
     */
    public static final int SORT_NEWEST = 0;

    public final MutableLiveData<ArrayList<UnifiedFeed>> posts = new MutableLiveData<>();
    /**
     * Replaced by each successful reply and kept at its last value on failure.
     */
    public boolean hasNextPage;

    public PostsViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<ArrayList<UnifiedFeed>> getPosts() {
        return posts;
    }

    public boolean hasNextPage() {
        return hasNextPage;
    }

    public void loadPosts(int userId, int offset) {
        loadStateLiveData.setValue(offset == 0 ? LoadState.LOADING : LoadState.CIRCULAR_LOADING);
        addDisposable(ApiManager.getInstance().mainApi.getUserPosts(userId, SORT_NEWEST, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    loadStateLiveData.setValue(offset == 0 ? LoadState.LOADING_COMPLETED : LoadState.CIRCULAR_LOADING_COMPLETED);
                    ArrayList<UnifiedFeed> page = model.getData() != null ? model.getData() : new ArrayList<>();
                    // Without pagination, the page's size decides: a page of 10 posts means more
                    // may follow, and an empty page means stop.
                    hasNextPage = model.getPagination() != null ? model.getPagination().hasMore : !page.isEmpty();
                    posts.setValue(page);
                }, throwable -> {
                    loadStateLiveData.setValue(offset == 0 ? LoadState.LOADING_COMPLETED : LoadState.CIRCULAR_LOADING_COMPLETED);
                    // hasNextPage and posts are left as they were, so a failure changes only the
                    // load state and the error.
                    getErrorLiveData().setValue(new CodedThrowable(throwable, offset == 0 ? ErrorType.ERROR_VIEW : ErrorType.ERROR_TOAST));
                }));
    }
}
