/*
 * Holds the thank-you screen's state. It reads the answered interaction and the submission result
 * from the bundle, loads the form's leaderboard on request into leaderboard, and marks the
 * submission's reward claim redeemed when told. The screen's listeners read the interaction and
 * the result through the getters, and LeaderboardObserver watches leaderboard.
 */
package core.sdk.interaction.viewmodel;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.api.ApiManager;
import app.api.LoadState;
import app.base.BaseViewModel;
import app.error.CodedThrowable;
import app.error.ErrorType;

import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.interactions.NewInteraction.models.SurveyResultModel;
import com.cybenex.users.newmodels.UserLeaderboard;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The thank-you screen's data: the interaction answered ("survey_details") and what the submission answered
 * ("survey_result": message, reward, results); the form's leaderboard is loaded on demand
 * (GET forms/{id}/leaderboard).
 */
public class SurveyThankYouViewModel extends BaseViewModel {

    /**
     * Filled by loadLeaderboard and observed by LeaderboardObserver. It can receive null when the
     * response has no data.
     */
    public final MutableLiveData<UserLeaderboard> leaderboard = new MutableLiveData<>();
    public InteractionDetailsModel interaction;
    public SurveyResultModel submissionResponse;

    public SurveyThankYouViewModel(@NonNull Application application, Bundle bundle) {
        super(application);
        // A missing bundle, or missing extras, falls back to empty models below, so neither getter
        // returns null and listeners can chain calls on them.
        if (bundle != null) {
            interaction = bundle.getParcelable("survey_details");
            submissionResponse = bundle.getParcelable("survey_result");
        }
        if (interaction == null) {
            interaction = new InteractionDetailsModel();
        }
        if (submissionResponse == null) {
            submissionResponse = new SurveyResultModel();
        }
    }

    public InteractionDetailsModel getInteraction() {
        return interaction;
    }

    public SurveyResultModel getSubmissionResponse() {
        return submissionResponse;
    }

    public MutableLiveData<UserLeaderboard> getLeaderboard() {
        return leaderboard;
    }

    public void loadLeaderboard() {
        // The circular loading state is used here instead of the full-screen one, and it is always
        // followed by its completed state.
        getLiveData().setValue(LoadState.CIRCULAR_LOADING);
        // Uses the interaction's id. With the empty fallback model, that id is whatever a new
        // model holds.
        addDisposable(ApiManager.getInstance().fetchUserLeaderboard(interaction.getId(), -1, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    getLiveData().setValue(LoadState.CIRCULAR_LOADING_COMPLETED);
                    // Posts the data even when it is null. LeaderboardObserver then shows the "not
                    // available" message.
                    leaderboard.setValue(model.getData());
                }, throwable -> {
                    getLiveData().setValue(LoadState.CIRCULAR_LOADING_COMPLETED);
                    // Failures are shown as a toast, not an error view, so the thank-you screen
                    // stays visible.
                    getErrorLiveData().setValue(new CodedThrowable(throwable, ErrorType.ERROR_TOAST));
                }));
    }

    /** Marks the submission's reward redeemed when the claim redeemed is its claim; true when it was. */
    public boolean markRedeemed(int claimId) {
        // A claim id of zero or less matches any claim, and RewardRedeemedReceiver passes 0 when
        // the broadcast has no id. For example, with claim 7, a broadcast of 7 or 0 marks it and
        // returns true, while 9 returns false.
        if (submissionResponse.getReward() != null && submissionResponse.getReward().getRewardClaim() != null
                && (claimId <= 0 || submissionResponse.getReward().getRewardClaim().getId() == claimId)) {
            submissionResponse.getReward().getRewardClaim().setRedeemed(true);
            return true;
        }
        return false;
    }
}
