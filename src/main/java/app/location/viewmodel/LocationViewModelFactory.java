/*
 * Creates a LocationViewModel from the application and the arguments given at construction,
 * whatever class the provider asks for; the activity is stored but not passed on.
 */
package app.location.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Makes the {@link LocationViewModel} of the locations menu.
 */
public class LocationViewModelFactory implements ViewModelProvider.Factory {

    public final Application application;
    public final Activity activity;
    public final Bundle arguments;

    public LocationViewModelFactory(Application application, Activity activity, Bundle arguments) {
        this.application = application;
        this.activity = activity;
        this.arguments = arguments;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // The unchecked cast is correct only when LocationViewModel is requested; for any other
        // class, the caller's assignment throws ClassCastException.
        return (T) new LocationViewModel(application, arguments);
    }
}
