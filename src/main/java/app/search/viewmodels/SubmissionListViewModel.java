/*
 * Loads one page of an interaction's submissions at a time and publishes it through LiveData. The
 * interaction comes from the construction bundle. loadSubmissions takes the caller's query
 * parameters, sets the status to LOADING and fetches on an IO thread. Back on the main thread it
 * marks loading complete and then publishes either hasMore with the page's list, or the raw
 * throwable on the error LiveData. The screen sets pageCount itself; nothing here advances it.
 */
package app.search.viewmodels;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.api.ApiManager;
import app.api.LoadState;
import app.base.BaseViewModel;

import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.interactions.NewInteraction.models.SubmissionModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The submissions of an interaction ("survey_details"), page by page (GET forms/{id}/submissions with the page's
 * offset). A failure is handed on as it came, so that the screen can tell a 401 apart.
 */
public class SubmissionListViewModel extends BaseViewModel {

    /**
     * Only a repeated empty list is dropped; null and non-empty lists are always delivered, even
     * when equal to the current value.
     */
    public final MutableLiveData<List<SubmissionModel>> submissionsLiveData = new MutableLiveData<List<SubmissionModel>>() {
        @Override
        public void setValue(List<SubmissionModel> value) {
            // the screen sets an empty list again when it shows its empty view: no change to deliver once more
            if (value != null && value.isEmpty() && getValue() != null && getValue().isEmpty()) {
                return;
            }
            super.setValue(value);
        }
    };
    public InteractionDetailsModel interaction;
    /**
     * Written only through setPageCount; loadSubmissions never reads it, because the page offset
     * reaches the request through params.
     */
    public int pageCount = 0;
    public boolean hasMore = false;

    public SubmissionListViewModel(@NonNull Application application, Bundle bundle) {
        super(application);
        if (bundle != null) {
            // Left null when the key is missing, which makes loadSubmissions a no-op.
            interaction = bundle.getParcelable("survey_details");
        }
    }

    public MutableLiveData<List<SubmissionModel>> getSubmissionsLiveData() {
        return submissionsLiveData;
    }

    public MutableLiveData<LoadState> getStatusLiveData() {
        return getLiveData();
    }

    public String getTitle() {
        return interaction != null ? interaction.getTitle() : null;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public boolean hasMorePages() {
        return hasMore;
    }

    public void loadSubmissions(Map<String, String> params) {
        if (interaction == null) {
            return;
        }
        getLiveData().setValue(LoadState.LOADING);
        addDisposable(ApiManager.getInstance().fetchSubmissions(interaction.getId(), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    getLiveData().setValue(LoadState.LOADING_COMPLETED);
                    // Set before the list is published, so an observer reacting to the new list
                    // already sees the updated hasMorePages(); a missing pagination object counts
                    // as no more pages.
                    hasMore = model.getPagination() != null && model.getPagination().hasMore();
                    // A null data field becomes an empty list, so the screen gets a list to size
                    // instead of null.
                    submissionsLiveData.setValue(model.getData() != null ? model.getData() : new ArrayList<>());
                }, throwable -> {
                    getLiveData().setValue(LoadState.LOADING_COMPLETED);
                    getErrorLiveData().setValue(throwable);
                }));
    }
}
