/*
 * Lets a ViewModelProvider build ClaimedRewardsViewModel, which has no no-argument constructor, by
 * passing in the stored application and the screen's arguments Bundle.
 */
package app.rewards.viewmodels;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Makes the claimed rewards screen's {@link ClaimedRewardsViewModel} with the screen's arguments.
 */
public class ClaimedRewardsViewModelFactory implements ViewModelProvider.Factory {

    public final Application application;
    public final Activity activity;
    public final Bundle arguments;

    public ClaimedRewardsViewModelFactory(Application application, Activity activity, Bundle arguments) {
        this.application = application;
        this.activity = activity;
        this.arguments = arguments;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Ignores modelClass and always builds a ClaimedRewardsViewModel, so the unchecked cast
        // holds only when this class is requested.
        return (T) new ClaimedRewardsViewModel(application, arguments);
    }
}
