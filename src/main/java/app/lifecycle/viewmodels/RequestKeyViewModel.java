/*
 * Sends a RequestKeyModel through ApiManager and exposes the loading state, the server's reply and
 * errors as LiveData. sendRequestKey sets LOADING, runs the call on the io scheduler and delivers
 * the result on the main thread, where setValue may be called. Either outcome sets
 * LOADING_COMPLETED before publishing.
 */
package app.lifecycle.viewmodels;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import app.api.ApiManager;
import app.api.LoadState;
import app.error.CodedThrowable;
import app.error.ErrorType;
import app.base.BaseViewModel;

import com.cybenex.app.model.RequestKeyModel;
import com.cybenex.base.BaseModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends the request for a company key to support.
 */
public class RequestKeyViewModel extends BaseViewModel {

    public final MutableLiveData<LoadState> stateData = new MutableLiveData<>();
    public final MutableLiveData<BaseModel> submitData = new MutableLiveData<>();

    public RequestKeyViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<LoadState> getStateData() {
        return stateData;
    }

    public MutableLiveData<BaseModel> getSubmitData() {
        return submitData;
    }

    public MutableLiveData<Throwable> getErrorData() {
        return getErrorLiveData();
    }

    public void sendRequestKey(RequestKeyModel requestKeyModel) {
        stateData.setValue(LoadState.LOADING);
        addDisposable(ApiManager.getInstance().requestKey(requestKeyModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    stateData.setValue(LoadState.LOADING_COMPLETED);
                    // The reply is published as it is, including any server-side errors. Reading
                    // those errors is left to whatever observes submitData.
                    submitData.setValue(model);
                }, throwable -> {
                    stateData.setValue(LoadState.LOADING_COMPLETED);
                    getErrorLiveData().setValue(new CodedThrowable(throwable, ErrorType.ERROR_ALERT));
                }));
    }
}
