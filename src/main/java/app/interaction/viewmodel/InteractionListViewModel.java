/*
 * Pages through the interactions of one menu and publishes them to the list screen through
 * LiveData. buildPageParams gives the params of the next page from pageCount, so it must be called
 * again before each loadInteractions. Each success appends the page to cachedInteractions, sets
 * pageCount to the new total, updates hasMore and posts the whole list to listSurveys. isLoading
 * allows one request at a time, and setPageCount(0) makes the next load start the list over.
 * hideInteraction edits the same cached list, and openInteraction posts to navigation for the
 * screen to act on.
 */
package app.interaction.viewmodel;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.api.ApiManager;
import app.api.LoadingEvent;
import app.base.BaseViewModel;
import app.error.CodedThrowable;
import app.error.ErrorType;

import com.cybenex.dashboard.newmodels.menumodels.AppMenu;
import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The interactions (forms) of an interactions menu: GET forms by pages of the menu's request type; a refresh starts
 * again from the first page. Hiding a row takes it out of the list; opening one hands it to the screen.
 */
public class InteractionListViewModel extends BaseViewModel {

    public final MutableLiveData<ArrayList<InteractionDetailsModel>> listSurveys = new MutableLiveData<>();
    public final MutableLiveData<LoadingEvent> loading = new MutableLiveData<>();
    public final MutableLiveData<InteractionDetailsModel> navigation = new MutableLiveData<>();
    /**
     * Null until the first page arrives; every change builds a new list instead of mutating this
     * one, so a list already posted to listSurveys is not altered under its observer.
     */
    public ArrayList<InteractionDetailsModel> cachedInteractions;
    public AppMenu menu;
    /**
     * The offset of the next page, equal to the number of interactions loaded so far; 0 makes the
     * next load replace the list instead of appending.
     */
    public int pageCount = 0;
    public boolean hasMore = true;
    public boolean isLoading = false;

    public InteractionListViewModel(@NonNull Application application, Bundle bundle) {
        super(application);
        if (bundle != null) {
            // Without a bundle or that key, menu stays null: getLabel then returns null and
            // buildPageParams leaves out type.
            menu = bundle.getParcelable("app_menu");
        }
    }

    public MutableLiveData<Throwable> getFailures() {
        return getErrorLiveData();
    }

    public MutableLiveData<LoadingEvent> getLoading() {
        return loading;
    }

    public MutableLiveData<InteractionDetailsModel> getNavigation() {
        return navigation;
    }

    public MutableLiveData<ArrayList<InteractionDetailsModel>> getListSurveys() {
        return listSurveys;
    }

    public ArrayList<InteractionDetailsModel> getCachedInteractions() {
        return cachedInteractions;
    }

    public String getLabel() {
        return menu != null ? menu.getLabel() : null;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        // Resetting to 0 also reopens paging, since hasMore may have gone false after the last
        // page; any other value leaves hasMore as it is.
        if (pageCount == 0) {
            hasMore = true;
        }
    }

    public boolean hasMore() {
        return hasMore;
    }

    public boolean isLoading() {
        return isLoading;
    }

    /** The paging parameters of the next page: its offset and the menu's request type. */
    public Map<String, String> buildPageParams() {
        Map<String, String> params = new HashMap<>();
        // The offset counts items, not pages: after two pages of 20 it is "40".
        params.put("offset", String.valueOf(pageCount));
        if (menu != null) {
            params.put("type", String.valueOf(menu.getRequestType()));
        }
        return params;
    }

    public void loadInteractions(Map<String, String> params) {
        // A call made while a request is in flight is dropped, not queued, and its params are
        // lost.
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Captured before the request so that the result knows whether to replace or append: with
        // pageCount 0 the cached list is discarded.
        final boolean firstPage = pageCount == 0;
        loading.setValue(LoadingEvent.LOADING_STARTED);
        addDisposable(ApiManager.getInstance().fetchInteractionsFiltered(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    isLoading = false;
                    loading.setValue(LoadingEvent.LOADING_COMPLETED);
                    // Null data is treated as an empty page.
                    ArrayList<InteractionDetailsModel> page = model.getData() != null ? model.getData() : new ArrayList<>();
                    ArrayList<InteractionDetailsModel> all = firstPage || cachedInteractions == null
                            ? new ArrayList<>() : new ArrayList<>(cachedInteractions);
                    all.addAll(page);
                    // For example, 20 cached plus 10 new gives pageCount 30, the offset of the
                    // next request.
                    pageCount = all.size();
                    // Without pagination data, only an empty page ends paging: a page of 10 keeps
                    // hasMore true, and the next request, if empty, sets it false.
                    hasMore = model.getPagination() != null ? model.getPagination().hasMore() : !page.isEmpty();
                    cachedInteractions = all;
                    listSurveys.setValue(all);
                }, throwable -> {
                    // On failure pageCount, hasMore and the cached list stay as they were, so the
                    // same page can be requested again.
                    isLoading = false;
                    loading.setValue(LoadingEvent.LOADING_COMPLETED);
                    getErrorLiveData().setValue(new CodedThrowable(throwable, ErrorType.ERROR_VIEW));
                }));
    }

    /** Takes the interaction out of the list the screen shows. */
    public void hideInteraction(int id) {
        // With nothing loaded there is nothing to hide, and nothing is posted.
        if (cachedInteractions == null) {
            return;
        }
        ArrayList<InteractionDetailsModel> all = new ArrayList<>(cachedInteractions);
        Iterator<InteractionDetailsModel> iterator = all.iterator();
        while (iterator.hasNext()) {
            // Every entry with that id is removed, not just the first; if none match, the
            // unchanged copy is still posted. pageCount is left as it was, so the next offset
            // still counts hidden rows.
            if (iterator.next().getId() == id) {
                iterator.remove();
            }
        }
        cachedInteractions = all;
        listSurveys.setValue(all);
    }

    /** Hands the loaded interaction to the screen, which opens it. */
    public void openInteraction(InteractionDetailsModel interaction) {
        if (interaction != null) {
            navigation.setValue(interaction);
        }
    }
}
