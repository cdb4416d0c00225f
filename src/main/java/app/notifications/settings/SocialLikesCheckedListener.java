package app.notifications.settings;

import android.widget.CompoundButton;

/**
 * The switch for likes of social posts: sets the permission, marks it as the one changed (so it can be reverted) and
 * sends the permissions.
 */
public class SocialLikesCheckedListener implements CompoundButton.OnCheckedChangeListener {

  public final NotificationSettingsFragment fragment;

  public SocialLikesCheckedListener(NotificationSettingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    if (fragment.permissions == null) {
      return;
    }
    fragment.permissions.setReceivePushSocialLikes(isChecked);
    NotificationSettingsFragment.NotificationKey.selectByName(NotificationSettingsFragment.NotificationKey.SL, "SocialLikes", true);
    fragment.submitPermissions();
  }
}
