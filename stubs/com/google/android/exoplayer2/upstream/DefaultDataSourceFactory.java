/*
 * Opens file, http(s) and content uris as input streams, reporting bytes read to the listener when
 * one is set.
 */
package com.google.android.exoplayer2.upstream;

/*
 * STAND-IN for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves. Only the members the
 * app calls, under their real names; the player in SimpleExoPlayer keeps its state and tells its listeners.
 */

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Data sources for file, content and http(s) uris, sending the user agent on http. */
public class DefaultDataSourceFactory implements DataSource.Factory {

    public final Context context;
    public final String userAgent;
    public final TransferListener listener;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this(context, userAgent, null);
    }

    public DefaultDataSourceFactory(Context context, String userAgent, TransferListener listener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.userAgent = userAgent;
        this.listener = listener;
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
            @Override
            public InputStream open(Uri uri) throws IOException {
                String scheme = uri.getScheme();
                InputStream in;
                // Asset uris get no special handling, unlike ExoPlayer.
                if (scheme == null || scheme.equals("file")) {
                    in = new FileInputStream(uri.getPath());
                } else if (scheme.equals("http") || scheme.equals("https")) {
                    HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                    connection.setRequestProperty("User-Agent", userAgent);
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    int code = connection.getResponseCode();
                    if (code < 200 || code > 299) {
                        connection.disconnect();
                        // Plain IOException, unlike ExoPlayer's InvalidResponseCodeException.
                        throw new IOException("Response code: " + code);
                    }
                    in = connection.getInputStream();
                } else {
                    in = context.getContentResolver().openInputStream(uri);
                    if (in == null) {
                        throw new IOException("Cannot open " + uri);
                    }
                }
                return listener == null ? in : counting(this, in);
            }
        };
    }

    public InputStream counting(DataSource source, InputStream in) {
        return new FilterInputStream(in) {
            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                int read = super.read(buffer, offset, length);
                if (read > 0) {
                    // Only byte counts reach the listener; ExoPlayer also reports transfer start
                    // and end.
                    listener.onBytesTransferred(source, read);
                }
                return read;
            }
        };
    }
}
