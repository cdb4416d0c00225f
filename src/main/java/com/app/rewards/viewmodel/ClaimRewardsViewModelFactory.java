/*
 * Hands ViewModelProvider a ClaimRewardsViewModel built from the stored application and the
 * screen's arguments Bundle.
 */
package com.app.rewards.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Makes the rewards catalogue's {@link ClaimRewardsViewModel} with the screen's arguments.
 */
public class ClaimRewardsViewModelFactory implements ViewModelProvider.Factory {

    public final Application application;
    public final Activity activity;
    public final Bundle arguments;

    public ClaimRewardsViewModelFactory(Application application, Activity activity, Bundle arguments) {
        this.application = application;
        this.activity = activity;
        this.arguments = arguments;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Every request gets a ClaimRewardsViewModel, so callers must ask for that class or a
        // supertype. Because the cast is unchecked, any other class fails with a
        // ClassCastException where the caller uses the result.
        return (T) new ClaimRewardsViewModel(application, arguments);
    }
}
