package app.notifications.settings;

import android.widget.CompoundButton;

/**
 * The switch for comments on content after the user's comment: sets the permission, marks it as the one changed (so it can be reverted) and
 * sends the permissions.
 */
public class ContentCommentsAfterYouCheckedListener implements CompoundButton.OnCheckedChangeListener {

  public final NotificationSettingsFragment fragment;

  public ContentCommentsAfterYouCheckedListener(NotificationSettingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    if (fragment.permissions == null) {
      return;
    }
    fragment.permissions.setReceivePushContentCommentsAfterYou(isChecked);
    NotificationSettingsFragment.NotificationKey.selectByName(NotificationSettingsFragment.NotificationKey.CCA, "ContentCommentsAfterYou", true);
    fragment.submitPermissions();
  }
}
