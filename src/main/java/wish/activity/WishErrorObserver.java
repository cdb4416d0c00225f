package wish.activity;

import com.cybenex.content.wish.ActivityWish;

import f.a.t;

public class WishErrorObserver implements t<Long> {

	public final ActivityWish activity;

	public WishErrorObserver(ActivityWish activity) {
		this.activity = activity;
	}

	@Override
	public void onSubscribe(f.a.b.b_2 d) {
		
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
