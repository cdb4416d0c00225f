package app.core.dashboard.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.api.ApiManager;
import app.api.LoadState;
import app.base.BaseViewModel;
import app.error.CodedThrowable;
import app.error.ErrorType;

import com.cybenex.dashboard.newmodels.GlobalSearchRequestModel;
import com.cybenex.dashboard.newmodels.UnifiedFeed;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The search tab's Content page: searches the unified feed (POST unifiedfeed/search with the text, the offset and
 * the page size) and hands each page of results on {@link #getResults()}; paging goes on while the server has more.
 */
public class FeedRepository extends BaseViewModel {

    public static final int PAGE_SIZE = 10;

    public final MutableLiveData<ArrayList<UnifiedFeed>> results = new MutableLiveData<>();
    public String query = "";
    public boolean hasNextPage;
    /** The offset of the page in flight; -1 when none is. */
    public int loadingOffset = -1;

    public FeedRepository(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<ArrayList<UnifiedFeed>> getResults() {
        return results;
    }

    public MutableLiveData<Throwable> getErrors() {
        return getErrorLiveData();
    }

    public String getQuery() {
        return query;
    }

    public boolean hasNextPage() {
        return hasNextPage;
    }

    /** Starts a new search for the text, from its first page. */
    public void search(String text) {
        query = text == null ? "" : text.trim();
        disposables.clear();
        loadingOffset = -1;
        loadPage(0);
    }

    /** Loads the page of the current search that starts at the offset. */
    public void loadPage(int offset) {
        if (TextUtils.isEmpty(query) || loadingOffset == offset) {
            return;
        }
        final String text = query;
        GlobalSearchRequestModel request = new GlobalSearchRequestModel();
        request.setSearchText(text);
        request.setOffset(offset);
        request.setLimit(PAGE_SIZE);
        loadingOffset = offset;
        loadStateLiveData.setValue(offset == 0 ? LoadState.LOADING : LoadState.CIRCULAR_LOADING);
        addDisposable(ApiManager.getInstance().globalSearch(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    loadingOffset = -1;
                    loadStateLiveData.setValue(offset == 0 ? LoadState.LOADING_COMPLETED : LoadState.CIRCULAR_LOADING_COMPLETED);
                    if (!text.equals(query)) {
                        return;
                    }
                    ArrayList<UnifiedFeed> page = model.getData() != null ? model.getData() : new ArrayList<>();
                    hasNextPage = model.getPagination() != null ? model.getPagination().hasMore : page.size() >= PAGE_SIZE;
                    results.setValue(page);
                }, throwable -> {
                    loadingOffset = -1;
                    loadStateLiveData.setValue(offset == 0 ? LoadState.LOADING_COMPLETED : LoadState.CIRCULAR_LOADING_COMPLETED);
                    getErrorLiveData().setValue(new CodedThrowable(throwable, offset == 0 ? ErrorType.ERROR_VIEW : ErrorType.ERROR_TOAST));
                }));
    }
}
