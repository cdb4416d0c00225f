package wish.activity;

import android.app.Application;
import android.os.Bundle;

import b.o.K;
import b.o.L;

public class WishViewModelFactory implements L.b_2 {
	public Application mApplication;
	public Bundle arguments;

	public WishViewModelFactory(Application app, Bundle args) {
		mApplication = app;
		arguments = args;
	}

	@Override
	public <T extends K> T a(Class<T> modelClass) {
		// noinspection unchecked
		return (T) new WishViewModel(mApplication, arguments);
	}
}
