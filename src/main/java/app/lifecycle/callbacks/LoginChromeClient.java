package app.lifecycle.callbacks;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.cybenex.app.activities.LoginActivity;

/**
 * The login page's chrome client: the progress goes when the page has fully loaded.
 */
public class LoginChromeClient extends WebChromeClient {

    public final LoginActivity activity;

    public LoginChromeClient(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress >= 100) {
            LoginActivity.hideProgress(activity);
        }
    }
}
