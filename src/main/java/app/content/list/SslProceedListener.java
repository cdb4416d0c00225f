package app.content.list;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/**
 * A button of the recognition detail's certificate warning: goes on loading the page despite the certificate error.
 */
public class SslProceedListener implements DialogInterface.OnClickListener {
    private final RecognitionDetailFragment.ContentWebViewClient client;
    private final SslErrorHandler handler;

    public SslProceedListener(RecognitionDetailFragment.ContentWebViewClient client, SslErrorHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.proceed();
        dialog.dismiss();
    }
}
