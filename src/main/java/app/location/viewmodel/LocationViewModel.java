/*
 * Keeps the location list's state in LiveData and runs two paged requests on the io scheduler,
 * delivering their replies on the main thread. loadNearby and search share one loading flag and
 * one loadState, so while either request runs, both hasMore checks report false. A successful
 * reply sets its page list, its has-more flag and lastPage together, and every failure goes
 * through failed. Each reply posts only its own page, so joining pages is left to the observer.
 */
package app.location.viewmodel;

import android.app.Application;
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
 * The locations menu's data: the list page by page in the chosen sort (GET location with offset, sort and the
 * device's position) and the search results (GET location?search=); the loading state, whether the last page
 * came, and failures.
 */
public class LocationViewModel extends BaseViewModel {

    public final MutableLiveData<List<Location>> locations = new MutableLiveData<>();
    public final MutableLiveData<List<Location>> searchResults = new MutableLiveData<>();
    public final MutableLiveData<LoadState> loadState = new MutableLiveData<>();
    public final MutableLiveData<Boolean> lastPage = new MutableLiveData<>();
    public final MutableLiveData<Throwable> failures = new MutableLiveData<>();
    /**
     * Both flags start true so the first page may load, and each reply replaces its flag with the
     * server's pagination answer.
     */
    public boolean hasMoreLocations = true;
    public boolean hasMoreResults = true;
    /**
     * Set before each request and cleared by its reply or by failed; list and search share this
     * one flag.
     */
    public boolean loading = false;
    /**
     * Holds the query of the newest search call, so replies for older queries can be recognised on
     * arrival.
     */
    public String lastQuery = "";

    public LocationViewModel(@NonNull Application application, Bundle arguments) {
        super(application);
    }

    public MutableLiveData<List<Location>> locationsLiveData() {
        return locations;
    }

    public MutableLiveData<List<Location>> searchResultsLiveData() {
        return searchResults;
    }

    public MutableLiveData<LoadState> selectionLiveData() {
        return loadState;
    }

    /** True when the page just loaded was the last. */
    public MutableLiveData<Boolean> countLiveData() {
        return lastPage;
    }

    public MutableLiveData<Throwable> failuresLiveData() {
        return failures;
    }

    public boolean hasMoreLocations() {
        return hasMoreLocations && !loading;
    }

    public boolean hasMoreResults() {
        return hasMoreResults && !loading;
    }

    public void loadNearby(int offset, Map<String, String> params) {
        loading = true;
        loadState.setValue(LoadState.LOADING);
        addDisposable(ApiManager.getInstance().fetchLocations(offset, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    loading = false;
                    loadState.setValue(LoadState.LOADING_COMPLETED);
                    // A reply without a pagination block counts as having no more pages, which
                    // ends the list.
                    hasMoreLocations = model.getPagination() != null && model.getPagination().hasMore();
                    // A null data list is posted as an empty list, so observers never receive null
                    // from a reply.
                    locations.setValue(model.getData() != null ? model.getData() : new ArrayList<>());
                    // This is set after the list, and setValue dispatches at once on the main
                    // thread, so an observer of it runs after the page has been posted.
                    lastPage.setValue(!hasMoreLocations);
                }, this::failed));
    }

    public void search(int offset, String query, Map<String, String> params) {
        lastQuery = query;
        loading = true;
        loadState.setValue(LoadState.LOADING);
        addDisposable(ApiManager.getInstance().fetchLocationsByName(offset, query, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    loading = false;
                    loadState.setValue(LoadState.LOADING_COMPLETED);
                    // A reply for an older query, for example "ca" coming back after "caf" was
                    // sent, has already reset the shared loading state above, but it leaves the
                    // results and hasMoreResults untouched.
                    if (!query.equals(lastQuery)) {
                        return;
                    }
                    hasMoreResults = model.getPagination() != null && model.getPagination().hasMore();
                    searchResults.setValue(model.getData() != null ? model.getData() : new ArrayList<>());
                    lastPage.setValue(!hasMoreResults);
                }, this::failed));
    }

    /**
     * Both requests fail through here, and the error is tagged ERROR_VIEW whatever the request or
     * the offset.
     */
    public final void failed(Throwable throwable) {
        loading = false;
        loadState.setValue(LoadState.LOADING_COMPLETED);
        failures.setValue(new CodedThrowable(throwable, ErrorType.ERROR_VIEW));
    }
}
