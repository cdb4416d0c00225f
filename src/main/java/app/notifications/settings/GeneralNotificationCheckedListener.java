package app.notifications.settings;

import android.widget.CompoundButton;

/**
 * The switch for general push notifications: sets the permission, marks it as the one changed (so it can be reverted) and
 * sends the permissions.
 */
public class GeneralNotificationCheckedListener implements CompoundButton.OnCheckedChangeListener {

  public final NotificationSettingsFragment fragment;

  public GeneralNotificationCheckedListener(NotificationSettingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    if (fragment.permissions == null) {
      return;
    }
    fragment.permissions.setReceivePushFlag(isChecked);
    NotificationSettingsFragment.NotificationKey.selectByName(NotificationSettingsFragment.NotificationKey.GN, "GeneralNotification", true);
    fragment.submitPermissions();
  }
}
