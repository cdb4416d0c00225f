package wish.activity;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.cybenex.content.wish.ActivityWish;

/**
 * Plays the intro of a wish: its three lines fade in one after the other; when the last one is in,
 * {@link WishFadeOutListener} takes over.
 */
public class WishHolder implements Runnable {

	public final WishHost wishHost;

	public WishHolder(WishHost host) {
		wishHost = host;
	}

	@Override
	public void run() {
		View[] intro = {ActivityWish.getFirstIntroView(wishHost.activity),
				ActivityWish.getSecondIntroView(wishHost.activity),
				ActivityWish.getThirdIntroView(wishHost.activity)};
		ActivityWish.getPrimaryRevealView(wishHost.activity).setVisibility(View.GONE);
		ActivityWish.getSecondaryRevealView(wishHost.activity).setVisibility(View.GONE);
		for (int i = 0; i < intro.length; i++) {
			Animation fadeIn = new AlphaAnimation(0, 1);
			fadeIn.setDuration(ActivityWish.INTRO_LINE_MILLIS);
			fadeIn.setStartOffset(i * ActivityWish.INTRO_LINE_MILLIS);
			fadeIn.setFillBefore(true);
			if (i == intro.length - 1) {
				fadeIn.setAnimationListener(new WishFadeOutListener(this));
			}
			intro[i].setVisibility(View.VISIBLE);
			intro[i].startAnimation(fadeIn);
		}
	}

}
