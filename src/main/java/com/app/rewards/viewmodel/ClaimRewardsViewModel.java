/*
 * Loads the rewards catalogue in offset-based pages and claims rewards, publishing the results
 * through LiveData for the screen. Both requests run on the io scheduler, deliver on the main
 * thread and are registered through addDisposable. pageSize and hasMore carry state between
 * successive loadRewards calls. The server's pagination can change the page size and can stop
 * further pages. Failures go to the shared error LiveData, wrapped in a CodedThrowable whose
 * ErrorType says how the screen shows them.
 */
package com.app.rewards.viewmodel;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import app.api.ApiManager;
import app.api.LoadState;
import app.base.BaseViewModel;
import app.error.CodedThrowable;
import app.error.ErrorType;

import com.cybenex.base.BaseModel;
import com.cybenex.rewards.new_models.ClaimRewardRequest;
import com.cybenex.rewards.new_models.Reward;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The rewards catalogue: loads the rewards page by page and claims a reward.
 */
public class ClaimRewardsViewModel extends BaseViewModel {

    public static final int DEFAULT_PAGE_SIZE = 10;

    public final Bundle arguments;
    public final MutableLiveData<RewardsPage> rewards = new MutableLiveData<>();
    public final MutableLiveData<Reward> claimResult = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loadCompleted = new MutableLiveData<>();
    public final MutableLiveData<Integer> quantity = new MutableLiveData<>();

    /**
     * This is replaced by the server's pagination limit whenever that limit is positive. Offsets
     * for later pages use whatever value is current.
     */
    public int pageSize = DEFAULT_PAGE_SIZE;
    /**
     * This starts true so that the first later page may be requested. It guards only pageIndex >
     * 0, so page 0 loads regardless.
     */
    public boolean hasMore = true;

    public ClaimRewardsViewModel(Application application, Bundle arguments) {
        super(application);
        this.arguments = arguments;
    }

    public MutableLiveData<RewardsPage> getRewards() {
        return rewards;
    }

    public MutableLiveData<Reward> getClaimResult() {
        return claimResult;
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<Boolean> getLoadCompleted() {
        return loadCompleted;
    }

    public MutableLiveData<Integer> getQuantity() {
        return quantity;
    }

    public MutableLiveData<Throwable> getErrors() {
        return getErrorLiveData();
    }

    /**
     * Loads the page with the given index (0 is the first); a later page is only asked for while the
     * server says there are more.
     */
    public void loadRewards(int pageIndex) {
        final boolean loadMore = pageIndex > 0;
        // Page 0 is fetched even after hasMore turned false, so asking for page 0 always starts
        // the list over.
        if (loadMore && !hasMore) {
            return;
        }
        loading.setValue(true);
        getLiveData().setValue(LoadState.LOADING);
        // The offset is pageIndex times the current pageSize. Example: pageIndex 2 with pageSize
        // 10 asks from 20. If the server had set the limit to 15 after page 0, page 1 asks from
        // 15.
        addDisposable(ApiManager.getInstance().fetchRewards(pageIndex * pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    loading.setValue(false);
                    getLiveData().setValue(LoadState.LOADING_COMPLETED);
                    if (response.getPagination() != null) {
                        // A missing pagination block is treated as the last page.
                        hasMore = response.getPagination().hasMore();
                        // A zero or negative limit keeps the previous pageSize, so later offsets
                        // do not collapse to 0.
                        if (response.getPagination().getLimit() > 0) {
                            pageSize = response.getPagination().getLimit();
                        }
                    } else {
                        hasMore = false;
                    }
                    // isLoadMore tells the observer whether to append the page or replace the
                    // list.
                    rewards.setValue(new RewardsPage(response.getData(), loadMore));
                    loadCompleted.setValue(true);
                }, throwable -> {
                    loading.setValue(false);
                    getLiveData().setValue(LoadState.LOADING_COMPLETED);
                    loadCompleted.setValue(false);
                    // A failure on the first page is shown as an error view. A failure on a later
                    // page is only a toast, so the rows already loaded stay on screen.
                    getErrorLiveData().setValue(new CodedThrowable(throwable, loadMore ? ErrorType.ERROR_TOAST : ErrorType.ERROR_VIEW));
                }));
    }

    /**
     * Claims the quantity of the reward; the claimed reward (the server's, else the one given) comes back
     * through {@link #getClaimResult()}.
     */
    public void claimReward(int rewardId, String quantityText, Reward reward) {
        ClaimRewardRequest request = new ClaimRewardRequest();
        request.setRewardId(rewardId);
        int count;
        try {
            // Only text that is not an integer falls back to 1; null, "" and "abc" all throw
            // NumberFormatException here. Any parsed value is sent unchanged.
            count = Integer.parseInt(quantityText);
        } catch (NumberFormatException e) {
            count = 1;
        }
        request.setQuantity(count);
        loading.setValue(true);
        addDisposable(ApiManager.getInstance().claimReward(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    loading.setValue(false);
                    // The quantity published is the one sent in the request, not one read from the
                    // response.
                    quantity.setValue(request.getQuantity());
                    Reward claimed = response.getData();
                    // The reward passed in replaces the server's in two cases. One is when the
                    // response has no data. The other is when the server's reward has no claim
                    // message and a reward was passed. If both are null, null is posted.
                    if (claimed == null || (claimed.getClaimMessage() == null && reward != null)) {
                        claimed = reward;
                    }
                    claimResult.setValue(claimed);
                }, throwable -> {
                    loading.setValue(false);
                    getErrorLiveData().setValue(new CodedThrowable(throwable, ErrorType.ERROR_ALERT));
                }));
    }

    /**
     * One loaded page of rewards, and whether it follows the pages already shown.
     */
    public static class RewardsPage {

        public final ArrayList<Reward> data;
        public final boolean isLoadMore;

        public RewardsPage(ArrayList<Reward> data, boolean isLoadMore) {
            this.data = data;
            this.isLoadMore = isLoadMore;
        }

        public ArrayList<Reward> getData() {
            return data;
        }

        public boolean getIsLoadMore() {
            return isLoadMore;
        }
    }
}
