/*
 * Collects the notifications the user has not yet interacted with, stamps each with a UTC viewed
 * time, and sends them all in one call. Success is posted to markReadResult.
 */
package app.core.dashboard.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.api.ApiManager;
import app.base.BaseViewModel;

import com.cybenex.appactivitytrackor.models.request.NotificationTrackerRequest;
import com.cybenex.dashboard.newmodels.notificationmodels.Notification;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Marks the notifications the user has seen as viewed (PATCH notification/multiple-view).
 */
public class NotificationViewModel extends BaseViewModel {

    /** True once notifications were marked viewed; the notifications tab's presenter hands it to the tab. */
    public static final MutableLiveData<Object> markReadResult = new MutableLiveData<>();

    public NotificationViewModel(@NonNull Application application) {
        super(application);
    }

    public void markAsRead(List<Notification> notifications) {
        // ISO 8601 with milliseconds and a literal Z; the Z is only correct because the next line
        // sets the zone to UTC.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        ArrayList<NotificationTrackerRequest> requests = new ArrayList<>();
        for (Notification notification : notifications) {
            // Null entries and notifications the user already interacted with are left out of the
            // request.
            if (notification != null && !notification.getUserInteracted()) {
                NotificationTrackerRequest request = new NotificationTrackerRequest();
                request.setId(notification.getId());
                // Each request reads the clock when it is built, so the times within one call may
                // differ by a few milliseconds.
                request.setViewedOn(format.format(new Date()));
                requests.add(request);
            }
        }
        // With nothing to mark, there is no network call and no change to markReadResult.
        if (requests.isEmpty()) {
            return;
        }
        // markReadResult is static, so every observer sees the result of any instance's call;
        // failures only go to the base's Log method.
        addDisposable(ApiManager.getInstance().postNotificationTrackers(requests)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> markReadResult.setValue(Boolean.TRUE), this::Log));
    }
}
