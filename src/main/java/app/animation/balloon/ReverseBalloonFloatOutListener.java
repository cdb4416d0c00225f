/*
 * Mirror of BalloonFloatOutListener: when the watched animation ends, the balloon image slides one
 * view width to the right and half a view height down over three seconds.
 * ReverseFloatOutEndListener removes the image when that slide ends. If the first animation is
 * cancelled, the image is removed immediately.
 */
package app.animation.balloon;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.widget.ImageView;

import com.cybenex.animationview.BalloonRibbonAnimationView;
import com.cybenex.util.Utilities;

public class ReverseBalloonFloatOutListener implements Animator.AnimatorListener
{
	public final BalloonRibbonAnimationView animationView;
	public final ImageView      balloonImage;

	public ReverseBalloonFloatOutListener(BalloonRibbonAnimationView animationView, ImageView balloonImage)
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
		try
		{
			AnimatorSet animationSet = new AnimatorSet();
			// The positive translationX is the only difference from the leftward version, and both
			// moves play together, so the balloon drifts diagonally.
			animationSet.playTogether(
				ObjectAnimator.ofFloat(balloonImage, "translationX", BalloonRibbonAnimationView.getViewWidth(animationView)),
				ObjectAnimator.ofFloat(balloonImage, "translationY", BalloonRibbonAnimationView.getViewHeight(animationView) / 2));
			animationSet.setDuration(3000);
			animationSet.addListener(new ReverseFloatOutEndListener(this));
			animationSet.start();
		}
		catch (Exception e)
		{
			Utilities.Log(e);
		}
	}

	@Override
	public void onAnimationCancel(Animator animation)
	{
		try
		{
			// Logged rather than thrown, so a removal failure stays inside this callback.
			animationView.removeView(balloonImage);
		}
		catch (Exception e)
		{
			Utilities.Log(e);
		}
	}

	@Override
	public void onAnimationRepeat(Animator animation)
	{

	}
}
