package wish.activity;

import com.cybenex.content.wish.ActivityWish;

/**
 * On the main thread after each tick of the auto-play timer: the timer bar shows the time spent on the wish,
 * and when the wish's time is up the next one plays.
 */
public class WishTickRunnable implements Runnable {

	public final WishTickMapper mapper;

	public WishTickRunnable(WishTickMapper tickMapper) {
		mapper = tickMapper;
	}

	@Override
	public void run() {
		try {
			ActivityWish.showElapsed(mapper.activity);
			if (ActivityWish.isWishTimeUp(mapper.activity)) {
				ActivityWish.playNext(mapper.activity);
			}
		} catch (Exception ex) {
			ActivityWish.handleException(mapper.activity, ex);
		}
	}

}
