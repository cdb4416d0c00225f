/*
 * Builds a DepartmentSearchViewModel from the stored application and arguments bundle each time
 * the provider asks, whatever class it requests.
 */
package app.client.interaction.search.viewmodels;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Makes the {@link DepartmentSearchViewModel} of the department search.
 */
public class DepartmentSearchViewModelFactory implements ViewModelProvider.Factory {

    public final Application application;
    public final Activity activity;
    /**
     * Passed on as is, without any check, to the view model's constructor.
     */
    public final Bundle arguments;

    public DepartmentSearchViewModelFactory(Application application, Activity activity, Bundle arguments) {
        this.application = application;
        this.activity = activity;
        this.arguments = arguments;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Each call makes a new view model, cast to T without looking at modelClass.
        return (T) new DepartmentSearchViewModel(application, arguments);
    }
}
