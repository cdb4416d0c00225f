/*
 * Removes the balloon image from animationView when the animation it listens to ends or is
 * cancelled. It logs any exception instead of letting it propagate out of the animator callback.
 */
package app.animation.balloon;

import android.animation.Animator;
import android.widget.ImageView;

import com.cybenex.animationview.BalloonRibbonAnimationView;
import com.cybenex.util.Utilities;

public class BalloonRemoveListener implements Animator.AnimatorListener
{
	public final BalloonRibbonAnimationView animationView;
	public final ImageView      balloonImage;

	public BalloonRemoveListener(BalloonRibbonAnimationView animationView, ImageView balloonImage)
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
			// Caught and logged so that a failing removal does not interrupt the animator that
			// dispatched this callback.
			animationView.removeView(balloonImage);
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
