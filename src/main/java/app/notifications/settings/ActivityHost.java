package app.notifications.settings;

import androidx.lifecycle.Observer;

/**
 * Follows the sending of a change: once saved the change is no longer pending; when it could not be saved
 * the switch is set back.
 */
public class ActivityHost implements Observer<Boolean> {

  public final NotificationSettingsFragment fragment;

  public ActivityHost(NotificationSettingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onChanged(Boolean saved) {
    if (saved == null || fragment.permissions == null) {
      return;
    }
    try {
      if (saved) {
        fragment.changePending = false;
      } else {
        fragment.toggleSelectedPermission();
      }
    } catch (Exception e) {
      fragment.Log(e);
    }
  }
}
