/*
 * Removes the balloon image from animationView whether the animation it listens to ends or is
 * cancelled. Unlike the other removal listeners, it catches nothing, so an exception from
 * removeView propagates out of the animator callback.
 */
package app.animation.balloon;

import android.animation.Animator;
import android.widget.ImageView;

import com.cybenex.animationview.BalloonRibbonAnimationView;

public class BalloonQuietRemoveListener implements Animator.AnimatorListener
{
	public final BalloonRibbonAnimationView animationView;
	public final ImageView      balloonImage;

	public BalloonQuietRemoveListener(BalloonRibbonAnimationView animationView, ImageView balloonImage)
	{
		this.animationView = animationView;
		this.balloonImage = balloonImage;
	}

	@Override
	public void onAnimationStart(Animator animation)
	{

	}

	@Override
	public void onAnimationEnd(Animator animation)
	{
		animationView.removeView(balloonImage);
	}

	@Override
	public void onAnimationCancel(Animator animation)
	{
		animationView.removeView(balloonImage);
	}

	@Override
	public void onAnimationRepeat(Animator animation)
	{

	}
}
