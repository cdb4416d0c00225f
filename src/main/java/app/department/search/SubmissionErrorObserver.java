/*
 * Reacts to errors published by the submission list view model: it hides the loader, removes the
 * adapter's loading footer, then logs out on an HTTP 401 or passes any other error to the
 * fragment's error handling.
 */
package app.department.search;

import androidx.lifecycle.Observer;

import retrofit2.HttpException;

public class SubmissionErrorObserver implements Observer<Throwable> {
    public final SubmissionListFragment fragment;

    public SubmissionErrorObserver(SubmissionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Throwable throwable) {
        try {
            SubmissionListFragment.hideProgress(fragment);
            if (SubmissionListFragment.getSubmissionAdapter(fragment) != null) {
                SubmissionListFragment.getSubmissionAdapter(fragment).removeLoadingFooter();
            }
            // Only a retrofit HttpException with status 401 forces logout; other status codes and
            // non-HTTP errors go to handleError.
            if (throwable instanceof HttpException && ((HttpException) throwable).code() == 401) {
                fragment.forceLogout();
            } else {
                fragment.handleError(throwable);
            }
        } catch (Exception e) {
            // Exceptions raised during this handling are caught and logged instead of propagating
            // out of onChanged.
            SubmissionListFragment.logPageError(fragment, e);
        }
    }


}
