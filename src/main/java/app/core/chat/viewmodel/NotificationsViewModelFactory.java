/*
 * Supplies a ViewModelProvider with the notifications view model, built on the Application the
 * factory was given when it was constructed.
 */
package app.core.chat.viewmodel;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Makes the notifications tab's {@link NotificationsPresenter}.
 */
public class NotificationsViewModelFactory implements ViewModelProvider.Factory {
    public final Application application;
    public final Activity activity;

    public NotificationsViewModelFactory(Application application, Activity activity) {
        this.application = application;
        this.activity = activity;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // The class asked for is ignored, so requesting any other view-model type from this
        // factory fails with a ClassCastException where the result is used.
        return (T) new NotificationsPresenter(application);
    }
}
