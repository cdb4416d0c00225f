/*
 * Listens to the last intro line's fade-in. When that ends, and the activity is not finishing, one
 * fade-out animation is started on all three intro views after the hold delay, and its end goes to
 * WishFadeInListener, which takes over from there.
 */
package wish.activity;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.cybenex.content.wish.ActivityWish;

/**
 * When the intro is in: after a pause its lines fade out together, and {@link WishFadeInListener} then
 * brings in the wish itself.
 */
public class WishFadeOutListener implements Animation.AnimationListener {

	public final WishHolder wishHolder;

	public WishFadeOutListener(WishHolder holder) {
		wishHolder = holder;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (wishHolder.wishHost.activity.isFinishing()) {
			return;
		}
		Animation fadeOut = new AlphaAnimation(1, 0);
		fadeOut.setDuration(ActivityWish.INTRO_LINE_MILLIS);
		fadeOut.setStartOffset(ActivityWish.INTRO_HOLD_MILLIS);
		// Fill-after keeps the lines at alpha 0 once the fade ends; without it they would snap
		// back to fully visible.
		fadeOut.setFillAfter(true);
		fadeOut.setAnimationListener(new WishFadeInListener(this));
		ActivityWish.getFirstIntroView(wishHolder.wishHost.activity).startAnimation(fadeOut);
		ActivityWish.getSecondIntroView(wishHolder.wishHost.activity).startAnimation(fadeOut);
		ActivityWish.getThirdIntroView(wishHolder.wishHost.activity).startAnimation(fadeOut);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

}
