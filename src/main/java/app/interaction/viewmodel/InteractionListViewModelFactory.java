/*
 * Builds an InteractionListViewModel from the application and arguments bundle given at
 * construction, whatever class is requested, so it must only be used for that view model; the
 * unchecked cast is why the warning is suppressed.
 */
package app.interaction.viewmodel;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Makes the {@link InteractionListViewModel} of the interactions screen from its arguments (the menu).
 */
public class InteractionListViewModelFactory implements ViewModelProvider.Factory {

    public final Application application;
    public final Bundle bundle;

    public InteractionListViewModelFactory(Application application, Bundle bundle) {
        this.application = application;
        this.bundle = bundle;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new InteractionListViewModel(application, bundle);
    }
}
