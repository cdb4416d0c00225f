/*
 * Loads the user's claimed rewards one offset-based page at a time through ApiManager, on the io
 * scheduler with the result handled on the main thread. Each response sets hasMore from its
 * pagination and posts that page's list to claims. An empty first page is posted as a
 * NoContentException on the error live data instead.
 */
package app.rewards.viewmodels;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import app.R;
import app.api.ApiManager;
import app.api.LoadState;
import app.base.BaseViewModel;
import app.error.CodedThrowable;
import app.error.ErrorType;
import app.error.NoContentException;

import com.cybenex.rewards.new_models.RewardClaim;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The user's claimed rewards, loaded page by page from an offset.
 */
public class ClaimedRewardsViewModel extends BaseViewModel {

    public final Bundle arguments;
    public final MutableLiveData<ArrayList<RewardClaim>> claims = new MutableLiveData<>();
    /**
     * Set only when a page arrives, so it is false before the first response and false when the
     * response has no pagination; a failed call leaves it unchanged.
     */
    public boolean hasMore;

    public ClaimedRewardsViewModel(Application application, Bundle arguments) {
        super(application);
        this.arguments = arguments;
    }

    public MutableLiveData<ArrayList<RewardClaim>> claimsLiveData() {
        return claims;
    }

    public MutableLiveData<Throwable> errorsLiveData() {
        return getErrorLiveData();
    }

    public MutableLiveData<LoadState> loadStateLiveData() {
        return getLiveData();
    }

    /**
     * Whether the server has more claims after the last page loaded.
     */
    public boolean hasMore() {
        return hasMore;
    }

    /**
     * Loads the claims from the offset (0 for the first page).
     */
    public void loadPage(int offset) {
        getLiveData().setValue(LoadState.LOADING);
        addDisposable(ApiManager.getInstance().fetchRewardClaims(offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    getLiveData().setValue(LoadState.LOADING_COMPLETED);
                    hasMore = response.getPagination() != null && response.getPagination().hasMore();
                    ArrayList<RewardClaim> data = response.getData();
                    // Only offset 0 turns a null or empty result into the no-content error. An
                    // empty later page is posted as an empty list, so observers must accept empty
                    // lists.
                    if ((data == null || data.isEmpty()) && offset == 0) {
                        getErrorLiveData().setValue(new NoContentException(
                                getApplication().getString(R.string.no_claimed_rewards), ErrorType.ERROR_VIEW));
                    } else {
                        claims.setValue(data != null ? data : new ArrayList<>());
                    }
                }, throwable -> {
                    getLiveData().setValue(LoadState.LOADING_COMPLETED);
                    // A failed first page is tagged ERROR_VIEW and a failed later page
                    // ERROR_TOAST, so the error type tells a failed first load apart from a failed
                    // next page.
                    getErrorLiveData().setValue(new CodedThrowable(throwable, offset == 0 ? ErrorType.ERROR_VIEW : ErrorType.ERROR_TOAST));
                }));
    }
}
