package app.notifications.settings;

import android.widget.CompoundButton;

/**
 * The switch for automated email digests: sets the permission, marks it as the one changed (so it can be reverted) and
 * sends the permissions.
 */
public class EmailDigestsCheckedListener implements CompoundButton.OnCheckedChangeListener {

  public final NotificationSettingsFragment fragment;

  public EmailDigestsCheckedListener(NotificationSettingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    if (fragment.permissions == null) {
      return;
    }
    fragment.permissions.setReceiveEmailAutomated(isChecked);
    NotificationSettingsFragment.NotificationKey.selectByName(NotificationSettingsFragment.NotificationKey.EMA, "EmailAutomatedNotification", true);
    fragment.submitPermissions();
  }
}
