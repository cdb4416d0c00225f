/*
 * Creates a RecognizedUsersViewModel with the application and the activity it was given, whatever
 * ViewModel class the provider requests.
 */
package app.main.people.viewmodels;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Makes the profile screen's {@link RecognizedUsersViewModel}.
 */
public class RecognizedUsersViewModelFactory implements ViewModelProvider.Factory {

    public final Application application;
    public final Activity activity;

    public RecognizedUsersViewModelFactory(Application application, Activity activity) {
        this.application = application;
        this.activity = activity;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // The cast is unchecked: a request for another class still gets this view model, and the
        // caller's assignment then throws ClassCastException.
        return (T) new RecognizedUsersViewModel(application, activity);
    }
}
