/*
 * Completable observer built with a media upload service reference. It ignores subscription and
 * completion, and logs any error via Utilities.Log without telling the service.
 */
package app.chat.upload;

import com.cybenex.chat.services.HEChatMediaUploadService;
import com.cybenex.util.Utilities;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

public class MediaUploadErrorObserver implements CompletableObserver {

    public final HEChatMediaUploadService service;

    public MediaUploadErrorObserver(HEChatMediaUploadService HEChatMediaUploadService) {
        this.service = HEChatMediaUploadService;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onError(Throwable e) {

        Utilities.Log(e);
    }

    @Override
    public void onComplete() {

    }
}
