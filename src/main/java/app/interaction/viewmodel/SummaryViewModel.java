/*
 * Loads the summary address and the leaderboard of one interaction and publishes them through
 * LiveData. The interaction comes from the arguments bundle, or is an empty model if the bundle
 * has none. loadSummary sets the shared load state to LOADING, fetches the interaction by id, and
 * on success posts its url to resultUrl or else posts an error. loadLeaderboard posts the
 * leaderboard data or the failure. isLoaded tells whether a non-empty url has been posted.
 */
package app.interaction.viewmodel;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.api.ApiManager;
import app.api.LoadState;
import app.base.BaseViewModel;
import app.error.CodedException;
import app.error.ErrorType;

import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.users.newmodels.UserLeaderboard;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The summary of an interaction ("survey_details"): GET forms/{id}/summary gives the address of the summary page,
 * which the screen loads. Failures go on as they came (a 401 logs out). The form's leaderboard loads on demand.
 */
public class SummaryViewModel extends BaseViewModel {

    public final MutableLiveData<String> resultUrl = new MutableLiveData<>();
    public final MutableLiveData<UserLeaderboard> leaderboard = new MutableLiveData<>();
    public InteractionDetailsModel detailsModel;

    public SummaryViewModel(@NonNull Application application, Bundle bundle) {
        super(application);
        if (bundle != null) {
            detailsModel = bundle.getParcelable("survey_details");
        }
        // After this detailsModel is never null, so getTitle and the id reads need no null checks.
        if (detailsModel == null) {
            detailsModel = new InteractionDetailsModel();
        }
    }

    public InteractionDetailsModel getDetailsModel() {
        return detailsModel;
    }

    public String getTitle() {
        return detailsModel.getTitle();
    }

    public MutableLiveData<Throwable> getFailures() {
        return getErrorLiveData();
    }

    public MutableLiveData<LoadState> getLoading() {
        return getLiveData();
    }

    public MutableLiveData<String> getResultUrl() {
        return resultUrl;
    }

    public MutableLiveData<UserLeaderboard> getLeaderboard() {
        return leaderboard;
    }

    public boolean isLoaded() {
        // Null and empty both count as not loaded.
        return !TextUtils.isEmpty(resultUrl.getValue());
    }

    public void loadSummary() {
        getLiveData().setValue(LoadState.LOADING);
        addDisposable(ApiManager.getInstance().fetchInteraction(detailsModel.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // Completed is set before either outcome, so the loader stops even when the
                    // response carries no url.
                    getLiveData().setValue(LoadState.LOADING_COMPLETED);
                    if (model.getData() != null && !TextUtils.isEmpty(model.getData().getUrl())) {
                        resultUrl.setValue(model.getData().getUrl());
                    } else {
                        // A successful response without a url becomes an error carrying the
                        // server's message, typed ERROR_VIEW.
                        getErrorLiveData().setValue(new CodedException(model.getErrorMessage(), ErrorType.ERROR_VIEW));
                    }
                }, throwable -> {
                    getLiveData().setValue(LoadState.LOADING_COMPLETED);
                    // Request failures are posted as they came, unlike the missing-url case above.
                    getErrorLiveData().setValue(throwable);
                }));
    }

    public void loadLeaderboard() {
        // No load state is set here, so the loading LiveData does not change for it; its failures
        // go to the same error LiveData as loadSummary.
        addDisposable(ApiManager.getInstance().fetchUserLeaderboard(detailsModel.getId(), -1, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> leaderboard.setValue(model.getData()), throwable -> getErrorLiveData().setValue(throwable)));
    }
}
