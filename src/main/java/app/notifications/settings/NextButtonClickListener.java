package app.notifications.settings;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.cybenex.dashboard.activities.DashboardActivity;

/**
 * The next button of the first-login flow: the settings are saved as they change, so it goes on to the
 * dashboard.
 */
public class NextButtonClickListener implements View.OnClickListener {

  public final NotificationSettingsFragment fragment;

  public NextButtonClickListener(NotificationSettingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    FragmentActivity activity = fragment.getActivity();
    if (activity == null) {
      return;
    }
    if (activity instanceof DashboardActivity) {
      ((DashboardActivity) activity).showDashboard();
    } else {
      activity.startActivity(new Intent(activity, DashboardActivity.class));
      activity.finish();
    }
  }
}
