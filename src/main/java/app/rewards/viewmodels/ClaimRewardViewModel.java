/*
 * Loads one catalogue reward or one claim for a screen and sends claim requests, each through
 * ApiManager on the io scheduler with the result handled on the main thread. Each call sets a
 * loading state on the base live data first, and sets the matching completed state on both success
 * and failure. It then fills reward, claim or claimResult, or puts the error, wrapped in a
 * CodedThrowable, into the error live data. Each subscription is handed to addDisposable. claim
 * reads reward, so its fallback only applies after loadReward has delivered a value.
 */
package app.rewards.viewmodels;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import app.api.ApiManager;
import app.api.LoadState;
import app.base.BaseViewModel;
import app.error.CodedThrowable;
import app.error.ErrorType;

import com.cybenex.base.BaseModel;
import com.cybenex.rewards.new_models.ClaimRewardRequest;
import com.cybenex.rewards.new_models.Reward;
import com.cybenex.rewards.new_models.RewardClaim;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * One reward or one claim: loads a catalogue reward (GET reward/{id}) or a claim (GET reward/claim/{id})
 * and claims a reward.
 */
public class ClaimRewardViewModel extends BaseViewModel {

    /**
     * Filled by loadReward; claim also reads it as the fallback result.
     */
    public final MutableLiveData<Reward> reward = new MutableLiveData<>();
    /**
     * Keeps the whole response of loadClaim, wrapper included, not just its data.
     */
    public final MutableLiveData<BaseModel<RewardClaim>> claim = new MutableLiveData<>();
    public final MutableLiveData<Reward> claimResult = new MutableLiveData<>();

    public ClaimRewardViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<Reward> getReward() {
        return reward;
    }

    public MutableLiveData<BaseModel<RewardClaim>> getClaim() {
        return claim;
    }

    public MutableLiveData<Reward> getClaimResult() {
        return claimResult;
    }

    public MutableLiveData<Throwable> getErrors() {
        return getErrorLiveData();
    }

    public void loadReward(int rewardId) {
        getLiveData().setValue(LoadState.LOADING);
        addDisposable(ApiManager.getInstance().fetchRewardByKey(String.valueOf(rewardId), null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    getLiveData().setValue(LoadState.LOADING_COMPLETED);
                    reward.setValue(response.getData());
                }, throwable -> {
                    getLiveData().setValue(LoadState.LOADING_COMPLETED);
                    // Load failures are tagged ERROR_VIEW, while claim failures are tagged
                    // ERROR_ALERT, so observers can present the two differently.
                    getErrorLiveData().setValue(new CodedThrowable(throwable, ErrorType.ERROR_VIEW));
                }));
    }

    public void loadClaim(int claimId) {
        getLiveData().setValue(LoadState.LOADING);
        addDisposable(ApiManager.getInstance().fetchRewardClaim(claimId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    getLiveData().setValue(LoadState.LOADING_COMPLETED);
                    claim.setValue(response);
                }, throwable -> {
                    getLiveData().setValue(LoadState.LOADING_COMPLETED);
                    getErrorLiveData().setValue(new CodedThrowable(throwable, ErrorType.ERROR_VIEW));
                }));
    }

    /**
     * Claims the reward; the claimed reward comes back through {@link #getClaimResult()} (the loaded one
     * when the server's answer has no claim message of its own).
     */
    public void claim(ClaimRewardRequest request) {
        // Uses the circular loading pair, separate from the LOADING pair the two loads use.
        getLiveData().setValue(LoadState.CIRCULAR_LOADING);
        addDisposable(ApiManager.getInstance().claimReward(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    getLiveData().setValue(LoadState.CIRCULAR_LOADING_COMPLETED);
                    Reward claimed = response.getData();
                    // With no data, the loaded reward is used, which is null if nothing was
                    // loaded. With data but no claim message, the loaded reward replaces it only
                    // when one exists. For example, data with a null message and a loaded reward
                    // gives the loaded reward, while data with a message keeps the server's
                    // object.
                    if (claimed == null || (claimed.getClaimMessage() == null && reward.getValue() != null)) {
                        claimed = reward.getValue();
                    }
                    claimResult.setValue(claimed);
                }, throwable -> {
                    getLiveData().setValue(LoadState.CIRCULAR_LOADING_COMPLETED);
                    getErrorLiveData().setValue(new CodedThrowable(throwable, ErrorType.ERROR_ALERT));
                }));
    }
}
