package com.cybenex.dashboard.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.base.BaseViewModel;

/**
 * State shared between the dashboard and the fragments it hosts.
 */
public class DashboardViewModel extends BaseViewModel {
    public final NavigationState navigationState = new NavigationState();
    public final MutableLiveData<Boolean> refreshEvent = new MutableLiveData<>();

    public DashboardViewModel(@NonNull Application application) {
        super(application);
    }

    public NavigationState getNavigationState() {
        return navigationState;
    }

    /**
     * Emits true when the hosted fragments should reload their theme and content.
     */
    public MutableLiveData<Boolean> getRefreshEvent() {
        return refreshEvent;
    }

    public void refresh() {
        refreshEvent.setValue(true);
    }
}
