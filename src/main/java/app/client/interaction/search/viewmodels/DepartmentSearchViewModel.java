package app.client.interaction.search.viewmodels;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.api.ApiManager;
import app.api.LoadState;
import app.base.BaseViewModel;
import app.error.CodedThrowable;
import app.error.ErrorType;

import com.cybenex.base.model.Department;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The departments of the department search: the list page by page (GET department with the offset) and the
 * search results of a query (GET department?search=), each with its own error; the loading state of both.
 */
public class DepartmentSearchViewModel extends BaseViewModel {

    public final MutableLiveData<List<Department>> departmentList = new MutableLiveData<>();
    public final MutableLiveData<List<Department>> searchPages = new MutableLiveData<>();
    public final MutableLiveData<LoadState> loadState = new MutableLiveData<>();
    public final MutableLiveData<Throwable> listErrors = new MutableLiveData<>();
    public final MutableLiveData<Throwable> searchErrors = new MutableLiveData<>();
    public boolean hasMoreDepartments = true;
    public boolean hasMoreResults = true;
    public boolean loading = false;
    public String lastQuery = "";

    public DepartmentSearchViewModel(@NonNull Application application, Bundle arguments) {
        super(application);
    }

    /** A page of the department list (the first page starts the list again). */
    public MutableLiveData<List<Department>> departmentList() {
        return departmentList;
    }

    /** The loading state of the list and of the search. */
    public MutableLiveData<LoadState> selectedDepartments() {
        return loadState;
    }

    /** The list failed to load. */
    public MutableLiveData<Throwable> recognizedUsers() {
        return listErrors;
    }

    /** The search failed. */
    public MutableLiveData<Throwable> searchErrors() {
        return searchErrors;
    }

    /** A page of search results (the first page starts the results again). */
    public MutableLiveData<List<Department>> searchPages() {
        return searchPages;
    }

    public boolean hasMoreDepartments() {
        return hasMoreDepartments && !loading;
    }

    public boolean hasMoreResults() {
        return hasMoreResults && !loading;
    }

    /** Loads the departments from the offset. */
    public void loadDepartmentPage(int offset) {
        loading = true;
        loadState.setValue(LoadState.LOADING);
        addDisposable(ApiManager.getInstance().fetchDepartments(offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    loading = false;
                    loadState.setValue(LoadState.LOADING_COMPLETED);
                    hasMoreDepartments = model.getPagination() != null && model.getPagination().hasMore();
                    departmentList.setValue(model.getData() != null ? model.getData() : new ArrayList<>());
                }, throwable -> {
                    loading = false;
                    loadState.setValue(LoadState.LOADING_COMPLETED);
                    listErrors.setValue(new CodedThrowable(throwable, ErrorType.ERROR_VIEW));
                }));
    }

    /** Searches the departments by name from the offset. */
    public void search(String query, int offset) {
        lastQuery = query;
        loading = true;
        loadState.setValue(LoadState.LOADING);
        addDisposable(ApiManager.getInstance().fetchDepartmentsByName(offset, query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    loading = false;
                    loadState.setValue(LoadState.LOADING_COMPLETED);
                    if (!query.equals(lastQuery)) {
                        return;
                    }
                    hasMoreResults = model.getPagination() != null && model.getPagination().hasMore();
                    searchPages.setValue(model.getData() != null ? model.getData() : new ArrayList<>());
                }, throwable -> {
                    loading = false;
                    loadState.setValue(LoadState.LOADING_COMPLETED);
                    searchErrors.setValue(new CodedThrowable(throwable, ErrorType.ERROR_VIEW));
                }));
    }
}
