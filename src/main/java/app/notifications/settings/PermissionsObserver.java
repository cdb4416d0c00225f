/*
 * Binds each non-null permissions value to the fragment: it hides the empty state, passes the
 * permissions to bindPermissions, shows the main layout, and shows the next button only when
 * fromFlow is set.
 */
package app.notifications.settings;

import android.view.View;

import androidx.lifecycle.Observer;

import com.cybenex.settings.models.NotificationPermissions;

/**
 * Shows the loaded permissions on the switches (and the next button in the first-login flow).
 */
public class PermissionsObserver implements Observer<NotificationPermissions> {

  public final NotificationSettingsFragment fragment;

  public PermissionsObserver(NotificationSettingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onChanged(NotificationPermissions permissions) {
    // A null value leaves the screen as it is.
    if (permissions == null) {
      return;
    }
    try {
      fragment.reloadRequested = true;
      fragment.hideEmptyState();
      fragment.bindPermissions(permissions);
      fragment.llMain.setVisibility(View.VISIBLE);
      fragment.btnNext.setVisibility(fragment.fromFlow ? View.VISIBLE : View.GONE);
    } catch (Exception e) {
      fragment.Log(e);
    }
  }
}
