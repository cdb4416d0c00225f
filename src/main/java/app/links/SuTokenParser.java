package app.links;

import android.net.Uri;

/**
 * Reads the SU-pass token from a shared link (its `token` parameter).
 */
public class SuTokenParser {

    public static String parseToken(Uri uri) {
        if (uri == null || uri.isOpaque()) {
            return null;
        }
        return uri.getQueryParameter("token");
    }
}
