package app.content.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;

import app.base.BaseViewModel;

/**
 * The view model of a person's recognitions (app.content.list.UserRecognitionsFragment): the screen only hosts the
 * received and posted tabs, each a content list that loads its own recognitions; it keeps the base's load state and
 * errors.
 */
public class UserRecognitionsViewModel extends BaseViewModel {

    public UserRecognitionsViewModel(@NonNull Application application) {
        super(application);
    }
}
