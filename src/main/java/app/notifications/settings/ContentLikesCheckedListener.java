package app.notifications.settings;

import android.widget.CompoundButton;

/**
 * The switch for likes of content: sets the permission, marks it as the one changed (so it can be reverted) and
 * sends the permissions.
 */
public class ContentLikesCheckedListener implements CompoundButton.OnCheckedChangeListener {

  public final NotificationSettingsFragment fragment;

  public ContentLikesCheckedListener(NotificationSettingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    if (fragment.permissions == null) {
      return;
    }
    fragment.permissions.setReceivePushContentLikes(isChecked);
    NotificationSettingsFragment.NotificationKey.selectByName(NotificationSettingsFragment.NotificationKey.CL, "ContentLikes", true);
    fragment.submitPermissions();
  }
}
