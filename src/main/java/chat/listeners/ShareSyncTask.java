/*
 * Debounced search runner for the share screen that reloads users starting from the first page.
 */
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
		// Runs only when the search delay, less 500 ms of slack, has passed since the last
		// keystroke. For example, a last keystroke at 10,000 ms with a 1,000 ms delay means it
		// loads only after 10,500 ms, and earlier posts do nothing.
		if (System.currentTimeMillis() > InternalShareActivity.getLastTyped(activity) + InternalShareActivity.getSearchDelay(activity) - 500)
		{
			try
			{
				// Offset 0 makes ShareUserListObserver replace the list instead of appending to
				// it.
				InternalShareActivity.setOffset(activity, 0);
				((ProfileViewModel) InternalShareActivity.getViewModel(activity)).loadUsers(InternalShareActivity.getSearch(activity), InternalShareActivity.getOffset(activity));

			}
			catch (Exception e)
			{
				InternalShareActivity.showError(activity, e);
			}
		}
	}
}
