/*
 * Handles failures published for the summary screen: it hides the loader, forces a logout on HTTP
 * 401 and hands any other error to handleError. Exceptions thrown inside these steps are logged.
 */
package app.interaction.summary;

import androidx.lifecycle.Observer;

import retrofit2.HttpException;

public class ErrorObserver implements Observer<Throwable> {

    private final SummaryFragment fragment;

    public ErrorObserver(SummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Throwable throwable) {
        try {
            fragment.hideLoader();
            if (throwable instanceof HttpException && ((HttpException) throwable).code() == 401) {
                fragment.forceLogout();
            } else {
                fragment.handleError(throwable);
            }
        } catch (Exception e) {
            fragment.Log(e);
        }
    }
}
