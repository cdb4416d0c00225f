package app.notifications.settings;

import android.widget.CompoundButton;

/**
 * The switch for likes of content after the user's like: sets the permission, marks it as the one changed (so it can be reverted) and
 * sends the permissions.
 */
public class ContentLikesAfterYouCheckedListener implements CompoundButton.OnCheckedChangeListener {

  public final NotificationSettingsFragment fragment;

  public ContentLikesAfterYouCheckedListener(NotificationSettingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    if (fragment.permissions == null) {
      return;
    }
    fragment.permissions.setReceivePushContentLikesAfterYou(isChecked);
    NotificationSettingsFragment.NotificationKey.selectByName(NotificationSettingsFragment.NotificationKey.CLA, "ContentLikesAfterYou", true);
    fragment.submitPermissions();
  }
}
