/*
 * Supplies ViewModelProvider with an InteractionViewModel built from the application and bundle
 * held here, so the view model receives the screen's extras when it is constructed.
 */
package com.cybenex.interactions.NewInteraction.viewmodel;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Makes the {@link InteractionViewModel} from the screen's extras (the interaction, "survey_details").
 */
public class InteractionViewModelFactory implements ViewModelProvider.Factory {

    public final Application application;
    public final Bundle bundle;

    public InteractionViewModelFactory(Application application, Bundle bundle) {
        this.application = application;
        this.bundle = bundle;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // modelClass is not checked: every request yields an InteractionViewModel, so the
        // unchecked cast holds only when the provider asks for that class.
        return (T) new InteractionViewModel(application, bundle);
    }
}
