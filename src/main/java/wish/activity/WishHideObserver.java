package wish.activity;

import android.view.View;

import com.cybenex.content.wish.ActivityWish;

import f.a.w;

public class WishHideObserver implements w<Long> {

	public final ActivityWish activity;

	public WishHideObserver(ActivityWish activity) {
		this.activity = activity;
	}

	@Override
	public void onSubscribe(f.a.b.b_2 d) {
		
	}

	@Override
	public void f(Long t) {
		ActivityWish.getAutoHideView(activity).setVisibility(View.GONE);
	}

	@Override
	public void onError(Throwable e) {
		
	}

}
