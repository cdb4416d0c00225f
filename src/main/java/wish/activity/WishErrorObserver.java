/*
 * Observer of a Long stream that ignores values and completion, and passes any error to the wish
 * activity's handleError. The subscription's Disposable is not kept.
 */
package wish.activity;

import com.cybenex.content.wish.ActivityWish;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class WishErrorObserver implements Observer<Long> {

	public final ActivityWish activity;

	public WishErrorObserver(ActivityWish activity) {
		this.activity = activity;
	}

	@Override
	public void onSubscribe(Disposable d) {
		
	}

	@Override
	public void onNext(Long t) {
		
	}

	@Override
	public void onError(Throwable e) {
		ActivityWish.handleError(activity, e);
	}

	@Override
	public void onComplete() {
		
	}

}
