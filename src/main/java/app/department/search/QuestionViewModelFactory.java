/*
 * Factory that builds a question screen's QuestionViewModel from the application and the
 * fragment's argument bundle, both kept as given.
 */
package app.department.search;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Makes the {@link QuestionViewModel} of a question screen from the fragment's arguments
 * (QUESTION_DETAILS, IS_FIRST, IS_LAST).
 */
public class QuestionViewModelFactory implements ViewModelProvider.Factory {

    public final Application application;
    public final Bundle bundle;

    public QuestionViewModelFactory(Application application, Bundle bundle) {
        this.application = application;
        this.bundle = bundle;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // The requested class is ignored and a QuestionViewModel is always built; asking for any
        // other type makes the unchecked cast throw ClassCastException at the caller.
        return (T) new QuestionViewModel(application, bundle);
    }
}
