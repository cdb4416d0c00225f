package core.internal.app.fragments;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cybenex.app.fragments.AboutScreenFragment;
import com.cybenex.util.Utilities;

/**
 * Links of the about description: mail and phone links start their app, other pages open in the browser,
 * files open as attachments (an image full screen, another file through the download).
 */
public class AboutWebViewClient extends WebViewClient {

    public final AboutScreenFragment fragment;

    public AboutWebViewClient(AboutScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            if (url.startsWith("mailto:") || url.startsWith("tel:")) {
                fragment.launchContactIntent(url);
            } else if (isPage(url)) {
                fragment.openUrl(url);
            } else {
                fragment.openAttachment(url);
            }
        } catch (Exception e) {
            fragment.Log(e);
        }
        return true;
    }

    /** A web page rather than a file: no file extension, or a page's. */
    public static boolean isPage(String url) {
        String extension = Utilities.getFileExtension(Utilities.getFileUrl(url));
        return extension.isEmpty() || extension.startsWith("htm") || extension.equals("php") || extension.equals("asp") || extension.equals("aspx");
    }
}
