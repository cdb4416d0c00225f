package chat.listeners;

import com.cybenex.chat.activities.InternalShareActivity;

import app.core.chat.viewmodel.ProfileViewModel;

public
class ShareSyncTask implements Runnable
{
	public final InternalShareActivity activity;
	
	public ShareSyncTask(InternalShareActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		if (System.currentTimeMillis() > InternalShareActivity.s(activity) + InternalShareActivity.t(activity) - 500)
		{
			try
			{
				InternalShareActivity.a(activity, 0);
				((ProfileViewModel) InternalShareActivity.u(activity)).loadUsers(InternalShareActivity.k(activity), InternalShareActivity.a(activity));

			}
			catch (Exception e)
			{
				InternalShareActivity.h(activity, e);
			}
		}
	}
}
