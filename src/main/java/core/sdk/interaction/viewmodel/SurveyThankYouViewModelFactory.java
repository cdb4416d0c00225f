/*
 * Builds the thank-you screen's view model from the application and the screen's extras bundle.
 */
package core.sdk.interaction.viewmodel;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Makes the {@link SurveyThankYouViewModel} from the thank-you screen's extras.
 */
public class SurveyThankYouViewModelFactory implements ViewModelProvider.Factory {

    public final Application application;
    public final Bundle bundle;

    public SurveyThankYouViewModelFactory(Application application, Bundle bundle) {
        this.application = application;
        this.bundle = bundle;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // modelClass is ignored, so every call creates a new SurveyThankYouViewModel from the same
        // bundle.
        return (T) new SurveyThankYouViewModel(application, bundle);
    }
}
