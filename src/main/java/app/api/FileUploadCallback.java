package app.api;

import app.error.CodedException;
import app.error.ErrorType;
import app.locale.UploadType;

import com.cybenex.chat.new_models.ChatMediaResult;
import com.cybenex.util.Utilities;

import k.Q;

import n.E;

public class FileUploadCallback implements n.d_2<Q> {
    public final MediaUploader uploader;

    public FileUploadCallback(MediaUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void a(n.b_2<Q> call, E<Q> response) {
        try {
            if (response.code() == 200 && response.body() != null) {
                uploader.getListener().onSuccess(response.body().string());
            }
            // chat uploads pass the server's error message on to the listener
            else if (uploader.getType() == UploadType.CHAT_MESSAGE && response.zNa() != null ) {
                ChatMediaResult errorModel = GsonProvider.getGson().d(response.zNa().string(), ChatMediaResult.class);

                CodedException exception = new CodedException(errorModel.getErrorMessage(), ErrorType.ERROR_NONE);
                uploader.getListener().onError(exception);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void a(n.b_2<Q> call, Throwable t) {
        Utilities.e("FileUploader", "onFailure");
        uploader.getListener().onError(t);
    }
}
