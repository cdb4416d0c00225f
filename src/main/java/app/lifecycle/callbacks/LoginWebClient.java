/*
 * Routes a WebView's navigation and page events to the login activity and its view model. Both
 * shouldOverrideUrlLoading overloads go through handleUrl, which handles contact links and lets
 * any other URL load in the WebView. Page start and finish write LOADING and LOADING_COMPLETED
 * into one of two LiveData, which stateOf picks from the URL. Load errors are only logged.
 */
package app.lifecycle.callbacks;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.MutableLiveData;

import app.api.LoadState;
import app.lifecycle.viewmodels.LoginViewModel;

import com.cybenex.app.activities.LoginActivity;

/**
 * The login page's client: mailto: and tel: links open their apps, and the page's loading state reaches the
 * view model.
 */
public class LoginWebClient extends WebViewClient {

    public final LoginActivity activity;

    public LoginWebClient(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleUrl(request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUrl(url);
    }

    /**
     * Returning true stops the WebView from loading the URL. A contact link counts as handled even
     * when openContact throws, so a failed launch never falls back to loading it in the page.
     */
    public final boolean handleUrl(String url) {
        if (LoginActivity.isContactUriFor(activity, url)) {
            try {
                LoginActivity.openContact(activity, url);
            } catch (Exception e) {
                LoginActivity.logFailure(activity, e);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        stateOf(url).setValue(LoadState.LOADING);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        stateOf(url).setValue(LoadState.LOADING_COMPLETED);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        LoginActivity.logFetchError(activity, new Exception(String.valueOf(error.getDescription())));
    }

    /**
     * A URL containing "supass", such as one ending in /supass?token=x, selects the SU-pass
     * LiveData. A null URL, or any other URL, selects the main state LiveData.
     */
    public final MutableLiveData<LoadState> stateOf(String url) {
        LoginViewModel viewModel = (LoginViewModel) LoginActivity.getViewModel(activity);
        return url != null && url.contains("supass") ? viewModel.getSuPassData() : viewModel.getStateData();
    }
}
