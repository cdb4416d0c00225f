package wish.activity;

import android.text.TextUtils;

import com.cybenex.util.Utilities;

import f.a.t;

public class WishTextObserver implements t<String> {

	public final WishViewModel viewModel;

	public WishTextObserver(WishViewModel model) {
		viewModel = model;
	}

	@Override
	public void onSubscribe(f.a.b.b_2 d) {

	}

	@Override
	public void onNext(String t) {
		if (!TextUtils.isEmpty(t)) {
			WishViewModel.textLiveDataOf(viewModel).Ka(t);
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
