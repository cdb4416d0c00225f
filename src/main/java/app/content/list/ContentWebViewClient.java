package app.content.list;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens what is tapped in the content detail's HTML body outside the body: a link through the app's URL opener,
 * an image in the image viewer (another file in the app that opens it), mailto: and tel: in the mail and phone
 * apps. When the body's page is left blank the item's HTML is loaded again.
 */
public class ContentWebViewClient extends WebViewClient {

    private final ContentDetailFragment fragment;

    public ContentWebViewClient(ContentDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        try {
            if ("about:blank".equalsIgnoreCase(url) && fragment.content != null
                    && fragment.content.getDescriptionWithoutFigures() != null) {
                fragment.loadHtmlContent(fragment.content.getDescriptionWithoutFigures());
            }
        } catch (Exception e) {
            fragment.Log(e);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            openUrl(view, url);
            return true;
        } catch (Exception e) {
            fragment.Log(e);
            return false;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        try {
            openUrl(view, request == null || request.getUrl() == null ? null : request.getUrl().toString());
            return true;
        } catch (Exception e) {
            fragment.Log(e);
            return false;
        }
    }

    /**
     * Images (hit types 5 and 8) open in the viewer, mailto: and tel: in their apps, any other link through the
     * URL opener.
     */
    public final void openUrl(WebView view, String url) throws Exception {
        WebView.HitTestResult hitTestResult = view.getHitTestResult();
        if (hitTestResult != null && (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE
                || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
            fragment.openMedia(url);
        } else if (url != null && (url.startsWith("mailto:") || url.startsWith("tel:"))) {
            fragment.openContactLink(url);
        } else {
            fragment.openLink(url);
        }
    }
}
