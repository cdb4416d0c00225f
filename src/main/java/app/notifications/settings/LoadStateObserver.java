/*
 * Drives the fragment's loader from the load state: LOADING shows it only while nothing is loaded
 * yet, LOADING_COMPLETED hides it, and any other state changes nothing.
 */
package app.notifications.settings;

import androidx.lifecycle.Observer;

import app.api.LoadState;

/**
 * Shows the loader while the permissions load.
 */
public class LoadStateObserver implements Observer<LoadState> {

  public final NotificationSettingsFragment fragment;

  public LoadStateObserver(NotificationSettingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onChanged(LoadState loadState) {
    try {
      if (loadState == LoadState.LOADING) {
        if (!fragment.isLoaded()) {
          fragment.showLoader();
        }
      } else if (loadState == LoadState.LOADING_COMPLETED) {
        fragment.hideLoader();
      }
    } catch (Exception e) {
      fragment.Log(e);
    }
  }
}
