package app.chat.upload;

import com.cybenex.chat.services.HEChatMediaUploadService;
import com.cybenex.util.Utilities;

import f.a.b.b_2;
import f.a.c_2;

public class MediaUploadErrorObserver implements c_2 {

    public final HEChatMediaUploadService service;

    public MediaUploadErrorObserver(HEChatMediaUploadService HEChatMediaUploadService) {
        this.service = HEChatMediaUploadService;
    }

    @Override
    public void onSubscribe(b_2 d) {

    }

    @Override
    public void onError(Throwable e) {

        Utilities.Log(e);
    }

    @Override
    public void onComplete() {

    }
}
