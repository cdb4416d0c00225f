/*
 * Last step of the wish intro chain. When the reveal fade ends, it makes the primary reveal view
 * visible, brings it in front of its siblings, and runs the activity's reveal action if enabled.
 * It reaches the activity through the fade-in and fade-out listeners chained before it.
 */
package wish.activity;

import android.view.View;
import android.view.animation.Animation;

import com.cybenex.content.wish.ActivityWish;

public class WishRevealListener implements Animation.AnimationListener {

	public final WishFadeInListener owner;

	public WishRevealListener(WishFadeInListener fadeInListener) {
		owner = fadeInListener;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Any exception from these calls or from the reveal action goes to the activity's
		// handleException instead of escaping the animation callback.
		try {
			ActivityWish.getPrimaryRevealView(owner.owner.wishHolder.wishHost.activity).setVisibility(View.VISIBLE);
			ActivityWish.getPrimaryRevealView(owner.owner.wishHolder.wishHost.activity).bringToFront();
			if (ActivityWish.isRevealActionEnabled(owner.owner.wishHolder.wishHost.activity)) {
				ActivityWish.runRevealAction(owner.owner.wishHolder.wishHost.activity);
			}
		} catch (Exception ex) {
			ActivityWish.handleException(owner.owner.wishHolder.wishHost.activity,
					ex);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

}
