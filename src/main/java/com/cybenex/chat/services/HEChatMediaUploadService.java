/*
 * Uploads a chat message's attachment as a background JobIntentService. The work intent carries
 * the message and a ResultReceiver. Multipart parts are built from the attachment's local paths
 * and sent through ApiManager on an io thread. Each ReceiverFileRequestBody calls back into this
 * service's ResultListener methods. Those callbacks update the message and send it to the receiver
 * with result code 5. The offline case sends result code 4 instead. The percent field is shared by
 * every body created here, so progress is forwarded only when it increases.
 */
package com.cybenex.chat.services;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;

import app.StringIds;
import app.api.ApiManager;
import app.api.ReceiverFileRequestBody;
import app.chat.upload.MediaUploadErrorObserver;
import app.error.CodedException;
import app.error.CodedThrowable;
import app.error.ErrorType;
import app.util.DialogUtils;

import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.util.Utilities;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

/**
 * Uploads chat media attachments as multipart parts (POST rooms/attachment/{type}) and reports progress through a ResultReceiver.
 */

public class HEChatMediaUploadService extends JobIntentService implements ReceiverFileRequestBody.ResultListener {

    /**
     * Highest progress forwarded so far. onProgress drops anything not above it: after 30 is sent,
     * a later 25 is ignored.
     */
    public int percent = 0;

    @Override
    public void onStart() {
        Utilities.e("uploadStart", "uploadStart");
    }
    /**
     * Sends the error text, the message and the throwable to the receiver with result code 4.
     * Nothing is sent when the receiver is null.
     */
    public final void notifyError(String msg, CodedThrowable codedThrowable, MessageHistory message, ResultReceiver receiver) {
        if (receiver != null) {
            Bundle bundle = new Bundle();
            bundle.putString("extraParamErrorMsg", msg);
            bundle.putParcelable("extraParamMessage", message);
            bundle.putSerializable("extraParamException", codedThrowable);
            receiver.send(4, bundle);
        }
    }
    /**
     * Checks connectivity first. When online, the parts are built and uploaded inside a
     * Completable that runs on Schedulers.io and is observed on the main thread. Any exception
     * thrown inside the action goes to MediaUploadErrorObserver.
     */
    public void startUpload(final MessageHistory result, final ResultReceiver receiver) {
        boolean isInternetAvailable = DialogUtils.isNetworkAvailable(this);
        if (isInternetAvailable) {
            Completable
                    .fromAction(() -> {
                        List<MultipartBody.Part> parts = new ArrayList<>();
                        // A thumbnail takes precedence over the type checks and adds a second part
                        // named "thumbnail". Other types get a single "file" part, and an unlisted
                        // type leaves the parts list empty. File names are URL-encoded: "my
                        // photo.jpg" becomes "my+photo.jpg".
                        if (result.getAttachment().hasThumbnail()) {
                            File file = new File(result.getAttachment().getUrl());
                            ReceiverFileRequestBody requestFile = new ReceiverFileRequestBody(result, receiver, file, this);
                            parts.add(MultipartBody.Part.createFormData("file", URLEncoder.encode(file.getName(), "utf-8"), requestFile));

                            File thumbnail = new File(result.getAttachment().getThumbnail());
                            ReceiverFileRequestBody thumbnailRequestBody = new ReceiverFileRequestBody(result, receiver, thumbnail, this);
                            parts.add(MultipartBody.Part.createFormData("thumbnail", URLEncoder.encode(thumbnail.getName(), "utf-8"), thumbnailRequestBody));

                            Utilities.e("file", result.getAttachment().getUrl());
                            Utilities.e("thumbnail", result.getAttachment().getThumbnail());
                        } else if (result.getType().equalsIgnoreCase("image")) {
                            File file = new File(result.getAttachment().getUrl());
                            ReceiverFileRequestBody requestFile = new ReceiverFileRequestBody(result, receiver, file, this);
                            parts.add(MultipartBody.Part.createFormData("file", URLEncoder.encode(file.getName(), "utf-8"), requestFile));
                        } else if (result.getType().equalsIgnoreCase("audio")) {
                            File file = new File(result.getAttachment().getUrl());
                            ReceiverFileRequestBody requestFile = new ReceiverFileRequestBody(result, receiver, file, this);
                            parts.add(MultipartBody.Part.createFormData("file", URLEncoder.encode(file.getName(), "utf-8"), requestFile));
                        } else if (result.getType().equalsIgnoreCase("document")) {
                            File file = new File(result.getAttachment().getUrl());
                            ReceiverFileRequestBody requestFile = new ReceiverFileRequestBody(result, receiver, file, this);
                            parts.add(MultipartBody.Part.createFormData("file", URLEncoder.encode(file.getName(), "utf-8"), requestFile));
                        }

                        // execute() blocks until the response arrives, which is why it runs inside
                        // the io-scheduled action rather than on the calling thread.
                        ApiManager.getInstance().uploadFilesWithName(parts, result.getType()).execute();

                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MediaUploadErrorObserver(this));

        } else {
            String msg = getString(StringIds.connection_error_network);
            CodedException codedException = new CodedException(msg);

            // Offline, the attachment is left marked as uploading, with uploaded and completed
            // false and progress 0. It is then reported through notifyError.
            result.getAttachment().setUploading(true);
            result.getAttachment().setUploaded(false);
            result.getAttachment().setCompleted(false);
            result.getAttachment().setProgress(0);
            notifyError("Error",  new CodedThrowable(codedException, ErrorType.ERROR_NONE), result, receiver);
        }

    }

    @Override
    public void onHandleWork(Intent intent) {
        handleIntent(intent);
    }
    /**
     * Uploads only when the intent has the result-key extra and the message has an attachment with
     * a non-empty URL. Otherwise it returns without notifying the receiver. Exceptions are logged
     * and not rethrown.
     */
    public final void handleIntent(Intent intent) {
        try {
            if (intent != null && intent.hasExtra("extra_param_result_key")) {
                MessageHistory messageHistory = intent.getParcelableExtra("extra_param_result_key");
                ResultReceiver receiver = intent.getParcelableExtra("extraParamResultReceiver");
                if (messageHistory != null && messageHistory.getAttachment() != null && !TextUtils.isEmpty(messageHistory.getAttachment().getUrl())) {
                    startUpload(messageHistory, receiver);
                }
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void onError() {
        Utilities.e("onError", "onError");
    }

    @Override
    public void onProgress(MessageHistory message, ResultReceiver receiver, int progress) {
            // A progress of 0, or a value not above percent, is ignored. This keeps the receiver
            // from seeing repeated or backward values from the two request bodies.
            if(progress != 0  && progress > percent){
                percent = progress;
                message.getAttachment().setProgress(progress);
                message.setProgress(progress);
                notifyUpdate(message, receiver);
            }
    }

    @Override
    public void onSuccess(MessageHistory result, ResultReceiver receiver) {
        Utilities.e("onFinish", "onFinish");
        // Sets only the attachment's progress to 100, not the message's. The update is sent
        // whatever percent holds.
        result.getAttachment().setProgress(100);
        notifyUpdate(result, receiver);
    }

    /**
     * Sends the message to the receiver with result code 5. Nothing is sent when the receiver is
     * null.
     */
    public final void notifyUpdate(MessageHistory message, ResultReceiver receiver) {
        if (receiver != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("extraParamMessage", message);
            receiver.send(5, bundle);
        }
    }
}
