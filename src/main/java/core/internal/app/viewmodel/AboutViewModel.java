/*
 * Loads the about screen's data in two steps through ApiManager. fetchDomain posts the tenant's
 * domain to domainData and sets refreshData. DomainObserver reacts to that domain by calling
 * fetchAppHub, which posts the hub to appHubData. Each request runs on the io scheduler, delivers
 * its result on the main thread, and sets loadStateLiveData to LOADING first. A response without
 * data, or a thrown error, is sent to errorLiveData as an error-view error. Every subscription is
 * registered with addDisposable.
 */
package core.internal.app.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.api.ApiManager;
import app.api.LoadState;
import app.base.BaseViewModel;
import app.error.CodedException;
import app.error.CodedThrowable;
import app.error.ErrorType;

import com.cybenex.app.model.DomainModel;
import com.cybenex.dashboard.newmodels.apphubmodels.AppHub;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The about screen's data: the company's domain (hub/domain with the tenant), then its hub (GET hub) with the
 * description, website and support mail.
 */
public class AboutViewModel extends BaseViewModel {

    /**
     * Receives the tenant's domain. DomainObserver watches it to start the hub request.
     */
    public final MutableLiveData<DomainModel> domainData = new MutableLiveData<>();
    /**
     * Receives the hub, whose description, website and support address are shown by AppHubObserver
     * and the click listeners.
     */
    public final MutableLiveData<AppHub> appHubData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> refreshData = new MutableLiveData<>();
    public final Activity activity;
    public final Bundle arguments;

    public AboutViewModel(Application application, Activity activity, Bundle arguments) {
        super(application);
        this.activity = activity;
        this.arguments = arguments;
    }

    public MutableLiveData<DomainModel> getDomainData() {
        return domainData;
    }

    public MutableLiveData<AppHub> getAppHubData() {
        return appHubData;
    }

    /** True when the screen should apply the company's colors again (the domain was loaded anew). */
    public MutableLiveData<Boolean> getRefreshData() {
        return refreshData;
    }

    public void fetchDomain(String tenantId) {
        loadStateLiveData.setValue(LoadState.LOADING);
        addDisposable(ApiManager.getInstance().fetchDomain(tenantId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // On success, loading is not marked completed here. The state stays LOADING
                    // until the hub request started from the new domain completes.
                    if (model.getData() != null) {
                        domainData.setValue(model.getData());
                        // Set only after a domain with data arrives. A failed domain request never
                        // sets it.
                        refreshData.setValue(true);
                    } else {
                        loadStateLiveData.setValue(LoadState.LOADING_COMPLETED);
                        // joinErrors must run before getJoinedErrors is read. When the joined text
                        // is empty, the plain error message is used instead.
                        model.joinErrors();
                        errorLiveData.setValue(new CodedException(TextUtils.isEmpty(model.getJoinedErrors()) ? model.getErrorMessage() : model.getJoinedErrors(), ErrorType.ERROR_VIEW));
                    }
                }, throwable -> {
                    // Network or parsing failures end loading and keep the throwable inside a
                    // CodedThrowable.
                    loadStateLiveData.setValue(LoadState.LOADING_COMPLETED);
                    errorLiveData.setValue(new CodedThrowable(throwable, ErrorType.ERROR_VIEW));
                }));
    }

    /** The hub of the domain: its description, website and support mail. */
    public void fetchAppHub(String domain) {
        loadStateLiveData.setValue(LoadState.LOADING);
        addDisposable(ApiManager.getInstance().fetchAppHub(domain)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // Loading is marked completed before the branch, so it ends whether a hub
                    // arrives or the response carries errors.
                    loadStateLiveData.setValue(LoadState.LOADING_COMPLETED);
                    if (model.getData() != null) {
                        appHubData.setValue(model.getData());
                    } else {
                        // Builds the error message the same way as fetchDomain: joined errors when
                        // present, otherwise the plain error message.
                        model.joinErrors();
                        errorLiveData.setValue(new CodedException(TextUtils.isEmpty(model.getJoinedErrors()) ? model.getErrorMessage() : model.getJoinedErrors(), ErrorType.ERROR_VIEW));
                    }
                }, throwable -> {
                    loadStateLiveData.setValue(LoadState.LOADING_COMPLETED);
                    errorLiveData.setValue(new CodedThrowable(throwable, ErrorType.ERROR_VIEW));
                }));
    }
}
