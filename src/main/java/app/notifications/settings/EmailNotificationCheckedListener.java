package app.notifications.settings;

import android.widget.CompoundButton;

/**
 * The switch for email notifications: sets the permission, marks it as the one changed (so it can be reverted) and
 * sends the permissions.
 */
public class EmailNotificationCheckedListener implements CompoundButton.OnCheckedChangeListener {

  public final NotificationSettingsFragment fragment;

  public EmailNotificationCheckedListener(NotificationSettingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    if (fragment.permissions == null) {
      return;
    }
    fragment.permissions.setReceiveEmailFlag(isChecked);
    NotificationSettingsFragment.NotificationKey.selectByName(NotificationSettingsFragment.NotificationKey.EM, "EmailNotification", true);
    fragment.submitPermissions();
  }
}
