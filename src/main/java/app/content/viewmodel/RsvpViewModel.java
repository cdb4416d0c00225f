package app.content.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.api.ApiManager;
import app.api.LoadState;
import app.base.BaseViewModel;
import app.error.CodedThrowable;
import app.error.ErrorType;

import com.cybenex.content.new_models.Attendee;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * View model of one tab of an event's attendees: the users who answered with the status (1 going, 0 not going,
 * 2 maybe), a page at a time from the offset (GET content/event/{id}/rsvp).
 */
public class RsvpViewModel extends BaseViewModel {

    public final MutableLiveData<List<Attendee>> rsvpUsers = new MutableLiveData<>();
    public boolean hasMore;

    public RsvpViewModel(@NonNull Application application) {
        super(application);
    }

    /** The attendees of the page last loaded. */
    public MutableLiveData<List<Attendee>> getRsvpUsers() {
        return rsvpUsers;
    }

    /** The errors of loading. */
    public MutableLiveData<Throwable> getError() {
        return getErrorLiveData();
    }

    /** The loader of the tab. */
    public MutableLiveData<LoadState> getLoadState() {
        return getLiveData();
    }

    /** Whether the server has more attendees after the last page. */
    public boolean hasMore() {
        return hasMore;
    }

    /**
     * Loads the page of attendees with the status that starts at the offset.
     */
    public void loadRsvpUsers(int contentId, int status, int offset) {
        getLiveData().setValue(LoadState.LOADING);
        addDisposable(ApiManager.getInstance().fetchAttendees(contentId, status, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    getLiveData().setValue(LoadState.LOADING_COMPLETED);
                    hasMore = model.getPagination() != null && model.getPagination().hasMore();
                    rsvpUsers.setValue(model.getData() != null ? model.getData() : new ArrayList<>());
                }, throwable -> {
                    getLiveData().setValue(LoadState.LOADING_COMPLETED);
                    getErrorLiveData().setValue(new CodedThrowable(throwable, ErrorType.ERROR_VIEW));
                }));
    }
}
