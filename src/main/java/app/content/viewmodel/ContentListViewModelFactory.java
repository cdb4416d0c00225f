/*
 * Hands ViewModelProvider a content list view model built from the application and argument bundle
 * that the factory holds until create is called.
 */
package app.content.viewmodel;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Makes the content list's {@link ContentListViewModel} with the screen's arguments.
 */
public class ContentListViewModelFactory implements ViewModelProvider.Factory {

    public final Application application;
    public final Bundle arguments;

    public ContentListViewModelFactory(Application application, Bundle arguments) {
        this.application = application;
        this.arguments = arguments;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // The requested class is never checked, so the unchecked cast returns the new
        // ContentListViewModel as whatever type the caller asked for.
        return (T) new ContentListViewModel(application, arguments);
    }
}
