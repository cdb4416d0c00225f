/*
 * Looks up a domain for a key and publishes the outcome through LiveData. fetchDomain sets
 * stateData to LOADING and runs the ApiManager call on the io scheduler. It handles the result on
 * the main thread, where setValue may be called. Each outcome first sets LOADING_COMPLETED and
 * then publishes either the domain or an error.
 */
package app.lifecycle.viewmodels;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.api.ApiManager;
import app.api.LoadState;
import app.error.CodedException;
import app.error.CodedThrowable;
import app.error.ErrorType;
import app.base.BaseViewModel;

import com.cybenex.app.model.DomainModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Looks the company key up on the server (hub/domain).
 */
public class EnterKeyViewModel extends BaseViewModel {

    public final MutableLiveData<LoadState> stateData = new MutableLiveData<>();
    public final MutableLiveData<DomainModel> domainData = new MutableLiveData<>();

    public EnterKeyViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<LoadState> getStateData() {
        return stateData;
    }

    public MutableLiveData<DomainModel> getDomainData() {
        return domainData;
    }

    public void fetchDomain(String key) {
        stateData.setValue(LoadState.LOADING);
        addDisposable(ApiManager.getInstance().fetchDomain(key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    stateData.setValue(LoadState.LOADING_COMPLETED);
                    // A reply without data is treated as an error reply. The joined errors are
                    // used when non-empty, otherwise getErrorMessage, and either one becomes an
                    // ERROR_ALERT CodedException on the error LiveData.
                    if (model.getData() != null) {
                        domainData.setValue(model.getData());
                    } else {
                        model.joinErrors();
                        getErrorLiveData().setValue(new CodedException(TextUtils.isEmpty(model.getJoinedErrors()) ? model.getErrorMessage() : model.getJoinedErrors(), ErrorType.ERROR_ALERT));
                    }
                }, throwable -> {
                    // A failed call also ends the loading state before the throwable is wrapped,
                    // so a state observer is not left on LOADING.
                    stateData.setValue(LoadState.LOADING_COMPLETED);
                    getErrorLiveData().setValue(new CodedThrowable(throwable, ErrorType.ERROR_ALERT));
                }));
    }
}
