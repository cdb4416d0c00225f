package app.core.analytics.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import app.api.ApiManager;
import app.base.BaseViewModel;
import app.util.DateFormatter;

import com.cybenex.appactivitytrackor.models.request.ActivityTrackerRequest;

import java.util.ArrayList;

import io.reactivex.schedulers.Schedulers;

/**
 * Tracks what the user does on a screen (e.g. a link opened in a content item's text): each event goes to the
 * user's activity log (POST user/activity) with the item's id as its key.
 */
public class AnalyticsViewModel extends BaseViewModel {

    public AnalyticsViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Sends one event (e.g. "content-link-click") about the item with the id.
     */
    public void trackEvent(String id, String event) {
        ActivityTrackerRequest request = new ActivityTrackerRequest();
        request.setActivityType(event);
        request.setActivityTime(DateFormatter.getCurrentTimestamp());
        request.setSessionKey(id);
        ArrayList<ActivityTrackerRequest> requests = new ArrayList<>();
        requests.add(request);
        addDisposable(ApiManager.getInstance().postActivityTrackers(requests)
                .subscribeOn(Schedulers.io())
                .subscribe(model -> {
                }, this::Log));
    }
}
