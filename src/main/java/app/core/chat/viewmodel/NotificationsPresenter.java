package app.core.chat.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.api.ApiManager;
import app.base.BaseViewModel;
import app.core.base.State;
import app.core.dashboard.viewmodel.NotificationViewModel;

import com.cybenex.base.BaseModel;
import com.cybenex.dashboard.newmodels.notificationmodels.Notification;
import com.cybenex.dashboard.newmodels.notificationmodels.NotificationDeleteRequestModel;
import com.cybenex.dashboard.newmodels.notificationmodels.NotificationDeleteResult;
import com.cybenex.dashboard.newmodels.notificationmodels.NotificationDetails;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The notifications tab's view model: the pages of GET notification, the details a tapped notification points
 * at (notification/{id}/feed) and the deletes (notification/delete-all). Each result is posted as a
 * {@link State} stream: the loading status, then the data or the error.
 */
public class NotificationsPresenter extends BaseViewModel {

    public final MutableLiveData<Object> notifications = new MutableLiveData<>();
    public final MutableLiveData<Object> deleteResult = new MutableLiveData<>();
    public final MutableLiveData<Object> refreshResult = new MutableLiveData<>();
    public final MutableLiveData<Object> selectionResult = new MutableLiveData<>();
    public final MutableLiveData<Object> campaignAction = new MutableLiveData<>();
    public final MutableLiveData<Object> campaignItem = new MutableLiveData<>();

    /** The rows loaded so far: the offset of the next page. */
    public int loadedCount;

    public NotificationsPresenter(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<Object> getNotifications() {
        return notifications;
    }

    public MutableLiveData<Object> getDeleteResult() {
        return deleteResult;
    }

    /** Posted when the notifications were marked read ({@link NotificationViewModel#markAsRead}). */
    public MutableLiveData<Object> getMarkReadResult() {
        return NotificationViewModel.markReadResult;
    }

    public MutableLiveData<Object> getRefreshResult() {
        return refreshResult;
    }

    public MutableLiveData<Object> getSelectionResult() {
        return selectionResult;
    }

    public MutableLiveData<Object> getCampaignAction() {
        return campaignAction;
    }

    public MutableLiveData<Object> getCampaignItem() {
        return campaignItem;
    }

    /** Loads page {@code page} (0 reloads from the start). */
    public void loadNotifications(final int page) {
        if (page == 0) {
            loadedCount = 0;
        }
        notifications.setValue(page == 0 ? State.Status.FIRST_LOAD : State.Status.REFRESH);
        addDisposable(ApiManager.getInstance().fetchNotifications(loadedCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    ArrayList<Notification> data = model.data != null ? model.data : new ArrayList<>();
                    loadedCount += data.size();
                    notifications.setValue(data);
                }, notifications::setValue));
    }

    /** Deletes the notifications the request names (all of them when it names none). */
    public void delete(NotificationDeleteRequestModel request) {
        deleteResult.setValue(State.Status.FIRST_LOAD);
        addDisposable(ApiManager.getInstance().deleteNotifications(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((BaseModel<NotificationDeleteResult> model) -> deleteResult.setValue(Boolean.TRUE),
                        deleteResult::setValue));
    }

    /**
     * Fetches what notification {@code id} points at: its first item (content, post, reward, channel, survey)
     * or else its first action (scan, video, app menu, app referral, web link); null when it points at nothing.
     */
    public void fetchNotificationDetails(int id) {
        campaignItem.setValue(State.Status.FIRST_LOAD);
        addDisposable(ApiManager.getInstance().fetchNotificationDetails(id, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((BaseModel<NotificationDetails> model) -> {
                    NotificationDetails details = model.data;
                    if (details != null && details.getItems() != null && !details.getItems().isEmpty()) {
                        campaignItem.setValue(details.getItems().get(0));
                    } else if (details != null && details.getActions() != null && !details.getActions().isEmpty()) {
                        campaignAction.setValue(details.getActions().get(0));
                    } else {
                        campaignItem.setValue(null);
                    }
                }, campaignItem::setValue));
    }
}
