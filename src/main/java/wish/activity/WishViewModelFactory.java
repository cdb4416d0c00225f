/*
 * Factory that builds a WishViewModel from the stored application and argument bundle, passing the
 * bundle to the constructor that reads it.
 */
package wish.activity;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class WishViewModelFactory implements ViewModelProvider.Factory {
	public Application mApplication;
	public Bundle arguments;

	public WishViewModelFactory(Application app, Bundle args) {
		mApplication = app;
		arguments = args;
	}

	/**
	 * The requested class is not checked; every request returns a new WishViewModel cast to T.
	 */
	@Override
	public <T extends ViewModel> T create(Class<T> modelClass) {
		// noinspection unchecked
		return (T) new WishViewModel(mApplication, arguments);
	}
}
