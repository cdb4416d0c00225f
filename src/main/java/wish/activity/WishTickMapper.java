/*
 * Flat-map step for a Long timer. Each value calls the activity's tick, queues WishTickRunnable on
 * the UI thread, and re-emits the same value unchanged.
 */
package wish.activity;

import com.cybenex.content.wish.ActivityWish;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class WishTickMapper implements Function<Long, ObservableSource<Long>> {

	public final ActivityWish activity;

	public WishTickMapper(ActivityWish activity) {
		this.activity = activity;
	}

	@Override
	public ObservableSource<Long> apply(
			Long t) throws Exception {
		ActivityWish.tick(activity);
		// tick runs on the calling thread; only the runnable is posted to the UI thread.
		activity.runOnUiThread(new WishTickRunnable(this));
		return Observable.just(t);
	}

}
