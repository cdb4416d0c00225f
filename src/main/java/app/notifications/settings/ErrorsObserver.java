package app.notifications.settings;

import androidx.lifecycle.Observer;

/**
 * Shows the errors of loading or sending the permissions.
 */
public class ErrorsObserver implements Observer<Throwable> {

  public final NotificationSettingsFragment fragment;

  public ErrorsObserver(NotificationSettingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onChanged(Throwable throwable) {
    if (throwable != null) {
      fragment.handleError(throwable);
    }
  }
}
