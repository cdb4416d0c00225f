/*
 * Fetches one interaction's details for the signed-in user and publishes them through results,
 * while the base class's live data carries the load state and errors. loadResults marks LOADING,
 * runs the request on the io scheduler and handles its outcome on the main thread. Success or
 * failure both set LOADING_COMPLETED before the data or the error is posted. The subscription is
 * handed to addDisposable.
 */
package app.results;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.api.ApiManager;
import app.api.LoadState;
import app.base.BaseViewModel;
import app.error.CodedThrowable;
import app.error.ErrorType;
import app.prefs.JalleRelPrefs;

import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the signed-in user's submission to an interaction: GET forms/{id}?submissionFor={user id}.
 */
public class ResultsViewModel extends BaseViewModel {

    public final MutableLiveData<InteractionDetailsModel> results = new MutableLiveData<>();

    public ResultsViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<InteractionDetailsModel> getResults() {
        return results;
    }

    public void loadResults(int interactionId) {
        // setValue needs the main thread, so loadResults must be called from it.
        getLiveData().setValue(LoadState.LOADING);
        addDisposable(ApiManager.getInstance().fetchInteractionDetails(interactionId, JalleRelPrefs.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // The load state completes before the data, so observers see loading end
                    // first.
                    getLiveData().setValue(LoadState.LOADING_COMPLETED);
                    // getData() may be null, which the fragment shows as the empty state.
                    results.setValue(model.getData());
                }, throwable -> {
                    getLiveData().setValue(LoadState.LOADING_COMPLETED);
                    // Wrapped with ERROR_VIEW so the error is reported as a view-level error.
                    getErrorLiveData().setValue(new CodedThrowable(throwable, ErrorType.ERROR_VIEW));
                }));
    }
}
