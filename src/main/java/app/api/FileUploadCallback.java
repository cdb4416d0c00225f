/*
 * Routes the outcome of a Retrofit upload call to the listener of the MediaUploader it wraps. An
 * HTTP 200 with a body becomes onSuccess with the body text, and anything else, including any
 * thrown exception, becomes onError.
 */
package app.api;

import app.error.CodedException;
import app.error.ErrorType;
import app.locale.UploadType;

import com.cybenex.chat.new_models.ChatMediaResult;
import com.cybenex.util.Utilities;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FileUploadCallback implements Callback<ResponseBody> {
    public final MediaUploader uploader;

    public FileUploadCallback(MediaUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // Only status 200 counts as success; a 201 or 204 goes to the error paths.
            if (response.code() == 200 && response.body() != null) {
                uploader.getListener().onSuccess(response.body().string());
            }
            // chat uploads pass the server's error message on to the listener
            else if (uploader.getType() == UploadType.CHAT_MESSAGE && response.errorBody() != null ) {
                // An empty error body makes Gson return null, so getErrorMessage throws and the
                // catch reports that exception instead.
                ChatMediaResult errorModel = GsonProvider.getGson().fromJson(response.errorBody().string(), ChatMediaResult.class);

                CodedException exception = new CodedException(errorModel.getErrorMessage(), ErrorType.ERROR_NONE);
                uploader.getListener().onError(exception);
            }
            else {
                uploader.getListener().onError(new CodedException(response.message(), ErrorType.ERROR_NONE));
            }
        } catch (Exception e) {
            // Also catches exceptions thrown by onSuccess itself, which then trigger onError as
            // well.
            Utilities.Log(e);
            uploader.getListener().onError(e);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Utilities.e("FileUploader", "onFailure");
        uploader.getListener().onError(t);
    }
}
