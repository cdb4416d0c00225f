package app.notifications.settings;

import android.widget.CompoundButton;

/**
 * The switch for comments on content: sets the permission, marks it as the one changed (so it can be reverted) and
 * sends the permissions.
 */
public class ContentCommentsCheckedListener implements CompoundButton.OnCheckedChangeListener {

  public final NotificationSettingsFragment fragment;

  public ContentCommentsCheckedListener(NotificationSettingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    if (fragment.permissions == null) {
      return;
    }
    fragment.permissions.setReceivePushContentComments(isChecked);
    NotificationSettingsFragment.NotificationKey.selectByName(NotificationSettingsFragment.NotificationKey.CC, "ContentComments", true);
    fragment.submitPermissions();
  }
}
