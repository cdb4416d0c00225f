package app.content.list;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/**
 * A button of the recognition detail's certificate warning: stops loading the page with the certificate error.
 */
public class SslCancelListener implements DialogInterface.OnClickListener {
    private final RecognitionDetailFragment.ContentWebViewClient client;
    private final SslErrorHandler handler;

    public SslCancelListener(RecognitionDetailFragment.ContentWebViewClient client, SslErrorHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.cancel();
        dialog.dismiss();
    }
}
