package app.core.dashboard.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import app.base.BaseViewModel;

/**
 * The view model of the search tab's host (app.chat.ui.SearchFragment): the tab itself loads nothing, its Content
 * page searches through {@link FeedRepository} and its People page through app.chat.viewmodel.UserViewModel; the
 * host keeps the base's load state and errors.
 */
public class SearchViewModel extends BaseViewModel {

    public SearchViewModel(@NonNull Application application) {
        super(application);
    }
}
