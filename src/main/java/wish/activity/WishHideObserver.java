/*
 * Single observer that hides the activity's auto-hide view when the Long value arrives; the
 * subscription and any error are ignored.
 */
package wish.activity;

import android.view.View;

import com.cybenex.content.wish.ActivityWish;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class WishHideObserver implements SingleObserver<Long> {

	public final ActivityWish activity;

	public WishHideObserver(ActivityWish activity) {
		this.activity = activity;
	}

	@Override
	public void onSubscribe(Disposable d) {
		
	}

	@Override
	public void onSuccess(Long t) {
		// The emitted value is unused; only its arrival matters.
		ActivityWish.getAutoHideView(activity).setVisibility(View.GONE);
	}

	@Override
	public void onError(Throwable e) {
		
	}

}
