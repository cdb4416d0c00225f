/*
 * Receives a wish's text and posts it to the view model's text LiveData. Null or empty strings are
 * dropped, so the previous text stays, and errors are only logged.
 */
package wish.activity;

import android.text.TextUtils;

import com.cybenex.util.Utilities;

import io.reactivex.Observer;

public class WishTextObserver implements Observer<String> {

	public final WishViewModel viewModel;

	public WishTextObserver(WishViewModel model) {
		viewModel = model;
	}

	@Override
	public void onSubscribe(io.reactivex.disposables.Disposable d) {

	}

	@Override
	public void onNext(String t) {
		if (!TextUtils.isEmpty(t)) {
			// setValue needs the main thread; the subscription observes on the Android main
			// thread.
			WishViewModel.textLiveDataOf(viewModel).setValue(t);
		}
	}

	@Override
	public void onError(Throwable e) {
		Utilities.Log(e);
	}

	@Override
	public void onComplete() {

	}

}
