/*
 * A timer task that sets the application's wasInBackground flag when run; onActivityResumed reads
 * that flag before considering a greeting.
 */
package app.lifecycle;

import com.cybenex.app.JallerelGenericApplication;

import java.util.TimerTask;

public class ReadyTimerTask extends TimerTask
{
	public final JallerelGenericApplication application;

	public ReadyTimerTask(JallerelGenericApplication application)
	{
		this.application = application;
	}

	@Override
	public void run()
	{
		if (!application.wasInBackground)
		{
			application.wasInBackground = true;
		}
	}
}
