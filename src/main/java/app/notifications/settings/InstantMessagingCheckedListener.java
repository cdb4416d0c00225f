package app.notifications.settings;

import android.widget.CompoundButton;

/**
 * The switch for instant messages: sets the permission, marks it as the one changed (so it can be reverted) and
 * sends the permissions.
 */
public class InstantMessagingCheckedListener implements CompoundButton.OnCheckedChangeListener {

  public final NotificationSettingsFragment fragment;

  public InstantMessagingCheckedListener(NotificationSettingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    if (fragment.permissions == null) {
      return;
    }
    fragment.permissions.setReceivePushIM(isChecked);
    NotificationSettingsFragment.NotificationKey.selectByName(NotificationSettingsFragment.NotificationKey.IM, "InstantMessaging", true);
    fragment.submitPermissions();
  }
}
