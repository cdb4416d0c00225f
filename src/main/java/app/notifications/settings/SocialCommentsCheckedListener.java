package app.notifications.settings;

import android.widget.CompoundButton;

/**
 * The switch for comments on social posts: sets the permission, marks it as the one changed (so it can be reverted) and
 * sends the permissions.
 */
public class SocialCommentsCheckedListener implements CompoundButton.OnCheckedChangeListener {

  public final NotificationSettingsFragment fragment;

  public SocialCommentsCheckedListener(NotificationSettingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    if (fragment.permissions == null) {
      return;
    }
    fragment.permissions.setReceivePushSocialComments(isChecked);
    NotificationSettingsFragment.NotificationKey.selectByName(NotificationSettingsFragment.NotificationKey.SC, "SocialComments", true);
    fragment.submitPermissions();
  }
}
