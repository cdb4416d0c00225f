/*
 * Builds the about screen's view model from the application, activity and arguments that the
 * factory was given.
 */
package core.internal.app.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Makes the {@link AboutViewModel} of the about screen.
 */
public class AboutViewModelFactory implements ViewModelProvider.Factory {

    public final Application application;
    public final Activity activity;
    public final Bundle bundle;

    public AboutViewModelFactory(Application application, Activity activity, Bundle bundle) {
        this.application = application;
        this.activity = activity;
        this.bundle = bundle;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // modelClass is ignored, so every call returns a new AboutViewModel. Asking for another
        // class makes the unchecked cast fail at the caller.
        return (T) new AboutViewModel(application, activity, bundle);
    }
}
