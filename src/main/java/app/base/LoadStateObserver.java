package app.base;

import androidx.lifecycle.Observer;

import app.api.LoadState;

/**
 * Shows the fragment's loader (or its circular loading dialog) while its view model loads,
 * and hides it once loading completes.
 */
public class LoadStateObserver implements Observer<LoadState> {
    public final BaseFragment fragment;

    public LoadStateObserver(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Other states, and null, change nothing. A failure in the fragment's views is logged here and
     * not thrown to the caller.
     */
    @Override
    public void onChanged(LoadState loadState) {
        try {
            if (loadState == LoadState.LOADING) {
                fragment.showLoader();
            } else if (loadState == LoadState.LOADING_COMPLETED) {
                fragment.hideLoader();
            } else if (loadState == LoadState.CIRCULAR_LOADING) {
                fragment.showProgressDialog();
            } else if (loadState == LoadState.CIRCULAR_LOADING_COMPLETED) {
                fragment.hideProgressDialog();
            }
        } catch (Exception e) {
            fragment.Log(e);
        }
    }
}
