package com.cybenex.dashboard.viewmodel;

import androidx.lifecycle.MutableLiveData;

/**
 * Whether the dashboard's navigation is enabled; observers are told when it changes.
 */
public class NavigationState extends MutableLiveData<Boolean> {

    public NavigationState() {
        super(true);
    }

    public void setEnabled(boolean enabled) {
        setValue(enabled);
    }

    public boolean isEnabled() {
        Boolean enabled = getValue();
        return enabled == null || enabled;
    }
}
