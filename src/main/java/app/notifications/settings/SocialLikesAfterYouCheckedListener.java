package app.notifications.settings;

import android.widget.CompoundButton;

/**
 * The switch for likes of social posts after the user's like: sets the permission, marks it as the one changed (so it can be reverted) and
 * sends the permissions.
 */
public class SocialLikesAfterYouCheckedListener implements CompoundButton.OnCheckedChangeListener {

  public final NotificationSettingsFragment fragment;

  public SocialLikesAfterYouCheckedListener(NotificationSettingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    if (fragment.permissions == null) {
      return;
    }
    fragment.permissions.setReceivePushSocialLikesAfterYou(isChecked);
    NotificationSettingsFragment.NotificationKey.selectByName(NotificationSettingsFragment.NotificationKey.SLA, "SocialLikesAfterYou", true);
    fragment.submitPermissions();
  }
}
