/*
 * Builds a UserViewModel from the application and activity held here, so the people screen's view
 * model gets the activity it was given.
 */
package app.chat.viewmodel;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Makes the people screen's {@link UserViewModel}.
 */
public class UserViewModelFactory implements ViewModelProvider.Factory {

    public final Application application;
    public final Activity activity;

    public UserViewModelFactory(Application application, Activity activity) {
        this.application = application;
        this.activity = activity;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // A new UserViewModel comes back for any modelClass, cast to T unchecked, so this factory
        // only suits requests for UserViewModel.
        return (T) new UserViewModel(application, activity);
    }
}
