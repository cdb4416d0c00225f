/*
 * Builds the submissions view model with the application and the screen's argument bundle, both
 * kept from construction.
 */
package app.search.viewmodels;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Makes the {@link SubmissionListViewModel} from the submissions screen's arguments.
 */
public class SubmissionListViewModelFactory implements ViewModelProvider.Factory {

    public final Application application;
    public final Bundle bundle;

    public SubmissionListViewModelFactory(Application application, Bundle bundle) {
        this.application = application;
        this.bundle = bundle;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Each call returns a new SubmissionListViewModel whatever modelClass names; the unchecked
        // cast adapts it to the generic return type.
        return (T) new SubmissionListViewModel(application, bundle);
    }
}
