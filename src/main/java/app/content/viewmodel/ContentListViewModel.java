package app.content.viewmodel;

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

import com.cybenex.base.BaseModel;
import com.cybenex.content.new_models.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * View model of a content list (app.content.list.ContentListFragment), built from the screen's arguments:
 * a content menu lists GET content (type: the menu's type, source: its posted-by, sort, its category ids) with the
 * featured carousel from GET content/featured; a recognition menu (type 12) lists GET recognition with
 * GET recognition/featured, and a person's received (filter 2) or posted (filter 1) recognitions come from
 * GET recognition/user/{userId}. Pages follow on from the number of items loaded; the menu's permission (or the
 * server's canSubmit) tells whether the post item shows.
 */
public class ContentListViewModel extends BaseViewModel {

    public static final int MENU_TYPE_RECOGNITION = 12;

    public final MutableLiveData<List<Content>> contentList = new MutableLiveData<>();
    public final MutableLiveData<List<Content>> featuredList = new MutableLiveData<>();
    public final MutableLiveData<LoadState> loadingFlag = new MutableLiveData<>();
    public final MutableLiveData<Content> results = new MutableLiveData<>();
    public final MutableLiveData<Boolean> menuState = new MutableLiveData<>();

    public int menuType;
    public int source;
    public String categoryIds;
    public int filter;
    public int filterUserId;
    public boolean canSubmit;
    public int loadedCount;
    public boolean hasMore;

    public ContentListViewModel(@NonNull Application application, Bundle arguments) {
        super(application);
        if (arguments != null) {
            menuType = arguments.getInt("extra_menu_type", 9);
            source = arguments.getInt("extra_posted_by", 0);
            filter = arguments.getInt("extra_content_filter", -1);
            filterUserId = arguments.getInt("extra_content_filter_userid", -1);
            canSubmit = arguments.getBoolean("extra_can_submit", false);
            ArrayList<Integer> categories = (ArrayList<Integer>) arguments.getSerializable("extra_categories");
            if (categories != null && !categories.isEmpty()) {
                categoryIds = TextUtils.join(",", categories);
            }
        }
    }

    public boolean isRecognitionList() {
        return menuType == MENU_TYPE_RECOGNITION;
    }

    /** A page of the list; page 0 loads the list again from its start. */
    public MutableLiveData<List<Content>> getContentList() {
        return contentList;
    }

    /** The full-screen loader of the list, and the circular loader while an item loads again. */
    public MutableLiveData<LoadState> getLoadingFlag() {
        return loadingFlag;
    }

    public MutableLiveData<Throwable> getErrors() {
        return getErrorLiveData();
    }

    /** An item loaded again by {@link #fetchContent}. */
    public MutableLiveData<Content> getResults() {
        return results;
    }

    /** The featured items of the carousel, loaded for the list's sort. */
    public MutableLiveData<List<Content>> getSortChanges() {
        return featuredList;
    }

    /** Whether the user may post to the list (the toolbar's post item). */
    public MutableLiveData<Boolean> getMenuState() {
        return menuState;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public Observable<BaseModel<List<Content>>> requestPage(int offset, int sort) {
        if (isRecognitionList()) {
            if (filterUserId != -1) {
                return ApiManager.getInstance().searchContents(offset, source, sort, String.valueOf(filter), String.valueOf(filterUserId));
            }
            return ApiManager.getInstance().fetchContentsByCategory(offset, source, sort);
        }
        return ApiManager.getInstance().fetchContentsFiltered(offset, menuType, source, sort, categoryIds);
    }

    /**
     * Loads the page of the list with the sort; page 0 starts again from the first item.
     */
    public void loadContents(int page, int sort) {
        if (page == 0) {
            loadedCount = 0;
            loadingFlag.setValue(LoadState.LOADING);
        }
        addDisposable(requestPage(loadedCount, sort)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    loadingFlag.setValue(LoadState.LOADING_COMPLETED);
                    List<Content> items = model.getData() != null ? model.getData() : new ArrayList<>();
                    loadedCount += items.size();
                    hasMore = model.getPagination() != null ? model.getPagination().hasMore : !items.isEmpty();
                    menuState.setValue(canSubmit || model.isCanSubmit());
                    contentList.setValue(items);
                }, throwable -> {
                    loadingFlag.setValue(LoadState.LOADING_COMPLETED);
                    getErrorLiveData().setValue(new CodedThrowable(throwable, ErrorType.ERROR_VIEW));
                }));
    }

    /**
     * Loads the featured items of the carousel (content/featured, or recognition/featured for recognitions).
     */
    public void loadPagerContents(int sort) {
        Observable<BaseModel<List<Content>>> request = isRecognitionList()
                ? ApiManager.getInstance().fetchContentsByType(source)
                : ApiManager.getInstance().fetchContentsByRange(menuType, source, categoryIds);
        addDisposable(request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> featuredList.setValue(model.getData() != null ? model.getData() : new ArrayList<>()),
                        throwable -> getErrorLiveData().setValue(new CodedThrowable(throwable, ErrorType.ERROR_LOG))));
    }

    /**
     * Loads one item again (GET content/{id}, or recognition/{id}) with the circular loader.
     */
    public void fetchContent(int id) {
        loadingFlag.setValue(LoadState.CIRCULAR_LOADING);
        Observable<BaseModel<Content>> request = isRecognitionList()
                ? ApiManager.getInstance().fetchContentByLink(String.valueOf(id), new HashMap<>())
                : ApiManager.getInstance().fetchContentByKey(String.valueOf(id), new HashMap<>());
        addDisposable(request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    loadingFlag.setValue(LoadState.CIRCULAR_LOADING_COMPLETED);
                    if (model.getData() != null) {
                        results.setValue(model.getData());
                    } else {
                        getErrorLiveData().setValue(new CodedThrowable(new Exception(model.getErrorMessage()), ErrorType.ERROR_TOAST));
                    }
                }, throwable -> {
                    loadingFlag.setValue(LoadState.CIRCULAR_LOADING_COMPLETED);
                    getErrorLiveData().setValue(new CodedThrowable(throwable, ErrorType.ERROR_TOAST));
                }));
    }
}
