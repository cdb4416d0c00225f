package wish.activity;

import com.cybenex.content.wish.ActivityWish;

import f.a.r;

public class WishTickMapper implements f.a.d.n_2<Long, r<Long>> {

	public final ActivityWish activity;

	public WishTickMapper(ActivityWish activity) {
		this.activity = activity;
	}

	@Override
	public r<Long> apply(
			Long t) throws Exception {
		ActivityWish.tick(activity);
		activity.runOnUiThread(new WishTickRunnable(this));
		return f.a.m_2.just(t);
	}

}
