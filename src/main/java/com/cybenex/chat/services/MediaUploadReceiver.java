/*
 * Forwards results sent to this ResultReceiver to a settable listener, dropping them while
 * listener is null.
 */
package com.cybenex.chat.services;

import android.os.Bundle;
import android.os.ResultReceiver;

public class MediaUploadReceiver extends ResultReceiver {

    public ResultListener listener;

    protected MediaUploadReceiver() {
        // With a null Handler, onReceiveResult is not posted to a looper and runs on the thread
        // that delivers the result.
        super(null);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        if (listener != null) {
            listener.onReceiveResult(resultCode, resultData);
        }

    }

    public interface ResultListener {
        void onReceiveResult(int resultCode, Bundle resultData);
    }
}
