/*
 * Second step of the wish intro animation chain. When the animation it listens to ends, it hides
 * the three intro views, then fades the primary and secondary reveal views in over one second.
 * WishRevealListener is attached to that fade. It reaches the activity through the fade-out
 * listener it was created with.
 */
package wish.activity;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.cybenex.content.wish.ActivityWish;

public class WishFadeInListener implements Animation.AnimationListener {

	public final WishFadeOutListener owner;

	public WishFadeInListener(WishFadeOutListener fadeOutListener) {
		owner = fadeOutListener;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		ActivityWish.getFirstIntroView(owner.wishHolder.wishHost.activity).setVisibility(View.GONE);
		ActivityWish.getSecondIntroView(owner.wishHolder.wishHost.activity).setVisibility(View.GONE);
		ActivityWish.getThirdIntroView(owner.wishHolder.wishHost.activity).setVisibility(View.GONE);
		// One 0-to-1 alpha animation is started on both reveal views, so they fade in together.
		Animation fadeIN = new AlphaAnimation(0, 1);
		fadeIN.setDuration(1000);
		ActivityWish.getPrimaryRevealView(owner.wishHolder.wishHost.activity).startAnimation(fadeIN);
		ActivityWish.getSecondaryRevealView(owner.wishHolder.wishHost.activity).startAnimation(fadeIN);
		// The reveal views become visible as their fade starts.
		ActivityWish.getPrimaryRevealView(owner.wishHolder.wishHost.activity).setVisibility(View.VISIBLE);
		ActivityWish.getSecondaryRevealView(owner.wishHolder.wishHost.activity).setVisibility(View.VISIBLE);
		fadeIN.setAnimationListener(new WishRevealListener(this));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

}
