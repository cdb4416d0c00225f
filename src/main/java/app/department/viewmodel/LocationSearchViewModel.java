/*
 * Runs two paged location requests, loadLocations for the plain list and searchLocations for a
 * query. Both are made on the io scheduler and handled on the main thread, and each subscription
 * is kept through addDisposable. Both requests post LOADING and then LOADING_COMPLETED to the
 * shared dataState. Each also sets its own last-page flag and publishes its page or its wrapped
 * error to separate live data.
 */
package app.department.viewmodel;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.api.ApiManager;
import app.api.LoadState;
import app.base.BaseViewModel;
import app.error.CodedThrowable;
import app.error.ErrorType;

import com.cybenex.location.new_models.Location;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The locations of the location search: the list page by page (GET location with the offset and the sort) and the
 * search results of a query (GET location?search=), each with its own error, and the loading state of both.
 * The screen's first commit names the live data oddly: {@link #getSearchResults()} carries the list's pages,
 * {@link #getLocationSettings()} the search results' pages, {@link #getSelectedLocations()} the list's errors and
 * {@link #getRecognizedLocations()} the search's errors.
 */
public class LocationSearchViewModel extends BaseViewModel {

    public final MutableLiveData<List<Location>> listPages = new MutableLiveData<>();
    public final MutableLiveData<List<Location>> searchPages = new MutableLiveData<>();
    public final MutableLiveData<Throwable> listErrors = new MutableLiveData<>();
    public final MutableLiveData<Throwable> searchErrors = new MutableLiveData<>();
    /**
     * This state is shared by both loads, so whichever request finishes first posts
     * LOADING_COMPLETED, even while the other request is still running.
     */
    public final MutableLiveData<LoadState> dataState = new MutableLiveData<>();
    /**
     * Becomes true once a list reply has no pagination or its pagination says there is nothing
     * more; it stays false until the first reply.
     */
    public boolean locationsLastPage = false;
    /**
     * Set the same way as locationsLastPage, but only from search replies that match lastQuery.
     */
    public boolean searchLastPage = false;
    /**
     * Holds the query of the most recent searchLocations call; successful replies for any other
     * query are discarded.
     */
    public String lastQuery = "";

    public LocationSearchViewModel(@NonNull Application application, Bundle arguments) {
        super(application);
    }

    public MutableLiveData<List<Location>> getSearchResults() {
        return listPages;
    }

    public MutableLiveData<Throwable> getSelectedLocations() {
        return listErrors;
    }

    public MutableLiveData<Throwable> getRecognizedLocations() {
        return searchErrors;
    }

    public MutableLiveData<List<Location>> getLocationSettings() {
        return searchPages;
    }

    public MutableLiveData<LoadState> getDataState() {
        return dataState;
    }

    public boolean isLocationsLastPage() {
        return locationsLastPage;
    }

    public boolean isSearchLastPage() {
        return searchLastPage;
    }

    /** Whether the device has a network connection. */
    public boolean isOnline() {
        // getSystemService may return null, so a missing manager is treated as offline.
        ConnectivityManager manager = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        // An absent active network, or one that is not connected, reports false.
        return info != null && info.isConnected();
    }

    public void loadLocations(int offset, Map<String, String> params) {
        // Posted before subscribing, so observers see LOADING before any result arrives.
        dataState.setValue(LoadState.LOADING);
        addDisposable(ApiManager.getInstance().fetchLocations(offset, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    dataState.setValue(LoadState.LOADING_COMPLETED);
                    // A missing pagination block ends paging, as does hasMore being false; a reply
                    // whose pagination has hasMore true keeps further pages available.
                    locationsLastPage = model.getPagination() == null || !model.getPagination().hasMore();
                    // A null data list is replaced with an empty one, so observers never receive
                    // null.
                    listPages.setValue(model.getData() != null ? model.getData() : new ArrayList<>());
                }, throwable -> {
                    dataState.setValue(LoadState.LOADING_COMPLETED);
                    // Errors also complete loading and are wrapped as ERROR_VIEW for the
                    // empty-state view; the last-page flag keeps its earlier value.
                    listErrors.setValue(new CodedThrowable(throwable, ErrorType.ERROR_VIEW));
                }));
    }

    public void searchLocations(String query, int offset, Map<String, String> params) {
        // Recorded before the request, so a slower reply to an older query can be recognized.
        lastQuery = query;
        dataState.setValue(LoadState.LOADING);
        addDisposable(ApiManager.getInstance().fetchLocationsByName(offset, query, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    dataState.setValue(LoadState.LOADING_COMPLETED);
                    // Handles a stale reply. If "ab" and then "abc" are searched, lastQuery is
                    // "abc", so a late "ab" reply is dropped here after loading has already been
                    // marked complete.
                    if (!query.equals(lastQuery)) {
                        return;
                    }
                    searchLastPage = model.getPagination() == null || !model.getPagination().hasMore();
                    searchPages.setValue(model.getData() != null ? model.getData() : new ArrayList<>());
                }, throwable -> {
                    dataState.setValue(LoadState.LOADING_COMPLETED);
                    // Errors are not compared with lastQuery, so a failed older search still posts
                    // to searchErrors.
                    searchErrors.setValue(new CodedThrowable(throwable, ErrorType.ERROR_VIEW));
                }));
    }
}
