/*
 * Builds the NotificationSettingsViewModel, passing the application, the arguments and the tenant
 * id read from JalleRelPrefs at the moment create runs.
 */
package app.notifications.viewmodels;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.prefs.JalleRelPrefs;

/**
 * Makes the notification settings' {@link NotificationSettingsViewModel}, which loads the permissions of the
 * signed-in company's user.
 */
public class NotificationSettingsViewModelFactory implements ViewModelProvider.Factory {

    public final Application application;
    public final Activity activity;
    public final Bundle arguments;

    public NotificationSettingsViewModelFactory(Application application, Activity activity, Bundle arguments) {
        this.application = application;
        this.activity = activity;
        this.arguments = arguments;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // The cast is unchecked: every requested class gets a NotificationSettingsViewModel, whose
        // constructor starts loading at once.
        return (T) new NotificationSettingsViewModel(application, arguments, JalleRelPrefs.tenantId);
    }
}
