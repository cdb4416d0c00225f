/*
 * Final stage of ReverseBalloonFloatOutListener: once the rightward float-out ends, removes the
 * balloon image from the animation view held by that listener, logging any failure.
 */
package app.animation.balloon;

import android.animation.Animator;

import com.cybenex.util.Utilities;

public class ReverseFloatOutEndListener implements Animator.AnimatorListener
{
	public final ReverseBalloonFloatOutListener listener;

	public ReverseFloatOutEndListener(ReverseBalloonFloatOutListener listener)
	{
		this.listener = listener;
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
			listener.animationView.removeView(listener.balloonImage);
		}
		catch (Exception e)
		{
			Utilities.Log(e);
		}
	}

	/**
	 * Nothing to do here, because cancelling also fires onAnimationEnd, which removes the image.
	 */
	@Override
	public void onAnimationCancel(Animator animation)
	{

	}

	@Override
	public void onAnimationRepeat(Animator animation)
	{

	}
}
