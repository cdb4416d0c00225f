package app.sdk.service.network.helper;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Url helpers for the network layer.
 */
public final class ApiService {

    private ApiService() {
    }

    /**
     * The host of a url without a leading "www.", or "" when the url has none.
     */
    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String host = Uri.parse(url.trim()).getHost();
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        return host.startsWith("www.") ? host.substring(4) : host;
    }
}
