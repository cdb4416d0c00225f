/*
 * Drives the fragment's progress dialog from a Boolean flag: true shows it, while false or null
 * hides it.
 */
package app.notifications.settings;

import androidx.lifecycle.Observer;

/**
 * Shows the progress dialog while a change is being sent.
 */
public class LoadingStateObserver implements Observer<Boolean> {

  public final NotificationSettingsFragment fragment;

  public LoadingStateObserver(NotificationSettingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onChanged(Boolean sending) {
    // Exceptions from showing or hiding the dialog go to the fragment's log instead of escaping
    // the observer.
    try {
      if (sending != null && sending) {
        fragment.showProgressDialog();
      } else {
        fragment.hideProgressDialog();
      }
    } catch (Exception e) {
      fragment.Log(e);
    }
  }
}
