/*
 * Ties a message's media to its transfer state. bindMedia decides the state from the attachment
 * alone: a user's own unsent message with a device path is pending while its uploading flag is set
 * and failed otherwise, and every other message gets no overlay. The static upload callbacks take
 * the view and the message, move to the main thread, keep the attachment's flags and progress in
 * step and pass the message to ChatMediaSender. The UPLOADS set is shared by all views, so an id
 * is uploaded once until a result removes it.
 */
package com.cybenex.chat.views;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.StringIds;
import app.api.GsonProvider;
import app.api.MediaUploader;
import app.chat.upload.ChatMediaSender;
import app.chat.viewutil.FileDownloadListener;
import app.chat.viewutil.MediaUploadListener;
import app.error.CodedException;
import app.locale.UploadType;
import app.util.DialogUtils;

import com.cybenex.chat.new_models.Attachment;
import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.chat.new_models.UploadedChatMedia;
import com.cybenex.network.FileDownloadService;
import com.cybenex.util.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The media of a chat message (image, video, audio or document) with its transfer state over it. The user's own
 * message whose file is still on the device is uploaded from here when it is shown (MediaUploader, CHAT_MESSAGE,
 * to rooms/attachment/{type}) with its progress, then sent with the server's file addresses; a failed upload
 * shows the server's message (or the app's text when offline) and a tap on the bubble's "failed" sign tries again.
 * A file is downloaded to the device's downloads (FileDownloadService) with its progress and then opened.
 */
public class MediaView extends FrameLayout {

    /** The local ids of the messages being uploaded (a row shown again does not upload twice). */
    public static final Set<String> UPLOADS = Collections.newSetFromMap(new ConcurrentHashMap<>());

    /**
     * Dark overlay over the media that holds the progress bar and text; it is added last in the
     * constructor and stays the top child because addContent inserts below it.
     */
    public LinearLayout progressContainer;
    public ProgressBar msg_progressbar_attach;
    public TextView tvProgress;
    public boolean isUploading;
    public MessageHistory message;

    public MediaView(Context context) {
        this(context, null);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressContainer = new LinearLayout(context);
        progressContainer.setOrientation(LinearLayout.VERTICAL);
        progressContainer.setGravity(Gravity.CENTER);
        // ARGB colour: black with alpha 0x99, about 60% opaque, so the media stays faintly
        // visible.
        progressContainer.setBackgroundColor(0x99000000);
        msg_progressbar_attach = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        msg_progressbar_attach.setMax(100);
        // 80 dp converted to pixels for this screen; at density 2.0 the bar is 160 px wide.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
        progressContainer.addView(msg_progressbar_attach, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        tvProgress = new TextView(context);
        tvProgress.setTextColor(0xFFFFFFFF);
        tvProgress.setGravity(Gravity.CENTER);
        progressContainer.addView(tvProgress, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        progressContainer.setVisibility(GONE);
        // Every tap goes to retryUpload, which acts only on a failed upload, so taps during a
        // transfer or a download do nothing.
        progressContainer.setOnClickListener(view -> retryUpload());
        addView(progressContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** Adds the view that shows the media, under the transfer state. */
    public final void addContent(View view, LayoutParams params) {
        // Inserting at the overlay's index pushes the overlay up by one. With the overlay at 0, an
        // image added at 0 moves the overlay to 1; a play icon added at 1 then moves it to 2.
        addView(view, indexOfChild(progressContainer), params);
    }

    /** Shows the message's transfer state and uploads its file when it is the user's own and still on the device. */
    public void bindMedia(MessageHistory message) {
        this.message = message;
        Attachment attachment = message == null ? null : message.getAttachment();
        if (isPendingUpload(message)) {
            showProgressState();
            // The attachment's stored progress is shown before the upload is asked to start.
            msg_progressbar_attach.setProgress(attachment.getProgress());
            tvProgress.setText(attachment.getProgress() + "%");
            startUpload(message);
        } else if (isFailedUpload(message)) {
            showUploadFailedState();
        } else {
            isUploading = false;
            progressContainer.setVisibility(GONE);
        }
    }

    public static boolean isLocal(String url) {
        return !TextUtils.isEmpty(url) && !url.contains("://");
    }

    public static boolean isOwnLocal(MessageHistory message) {
        Attachment attachment = message == null ? null : message.getAttachment();
        // All of these must hold: there is an attachment, it was sent by the current user, its
        // status is below 0, it is not yet marked uploaded, and its url is a device path.
        return attachment != null && message.isFromCurrentUser() && message.getStatus() < 0 && !attachment.isUploaded()
                && isLocal(attachment.getUrl());
    }

    public static boolean isPendingUpload(MessageHistory message) {
        return isOwnLocal(message) && message.getAttachment().isUploading();
    }

    public static boolean isFailedUpload(MessageHistory message) {
        return isOwnLocal(message) && !message.getAttachment().isUploading();
    }

    /** Uploads the message's file (and a video's thumbnail) once; offline it fails with the app's text. */
    public final void startUpload(MessageHistory message) {
        // Set.add returns false when the id is already present, so a second bind of the same
        // message starts nothing. The id must not be null, because a ConcurrentHashMap-backed set
        // throws on null keys.
        if (!UPLOADS.add(message.getLocalMessageId())) {
            return;
        }
        isUploading = true;
        if (!DialogUtils.isNetworkAvailable(getContext())) {
            // Fails at once when offline; handleUploadError removes the id again, so a later retry
            // can start.
            handleUploadError(this, new CodedException(getContext().getString(StringIds.HE_CONNECTION_ERROR_MESSAGE)), message);
            return;
        }
        try {
            ArrayList<String> files = new ArrayList<>();
            files.add(message.getAttachment().getUrl());
            if (message.getAttachment().isVideo() && message.getAttachment().hasThumbnail()) {
                files.add(message.getAttachment().getThumbnail());
            }
            MediaUploader uploader = new MediaUploader();
            uploader.setMessage(message);
            uploader.startUpload(UploadType.CHAT_MESSAGE, "chat", message.getRoomId(), "file", files,
                    new MediaUploadListener(this, message));
        } catch (Exception e) {
            // Anything thrown while starting takes the same failure path as a failed upload.
            handleUploadError(this, e, message);
        }
    }

    /** A failed upload is tried again. */
    public final void retryUpload() {
        // Marks the upload pending with progress 0 and rebinds, which shows the overlay and calls
        // startUpload through bindMedia.
        if (isFailedUpload(message)) {
            message.getAttachment().setUploading(true);
            message.getAttachment().setProgress(0);
            ChatMediaSender.update(message);
            bindMedia(message);
        }
    }

    /** The server took the file: the message is sent with the addresses it answered. */
    public static void handleUploadCompleted(MediaView mediaView, String body, MessageHistory message) {
        // Posts itself to the main thread when called from another thread, so the view and the
        // message are only changed there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // the upload's answer may come on the network's thread
            new Handler(Looper.getMainLooper()).post(() -> handleUploadCompleted(mediaView, body, message));
            return;
        }
        UploadedChatMedia result = null;
        try {
            result = GsonProvider.getGson().fromJson(body, UploadedChatMedia.class);
        } catch (Exception e) {
            Utilities.Log(e);
        }
        if (result == null || result.data == null || TextUtils.isEmpty(result.data.file)) {
            // Without a file address the upload fails, showing the server's message if it sent one
            // and otherwise the app's upload-failed text.
            handleUploadError(mediaView, new CodedException(result != null && !TextUtils.isEmpty(result.message) ? result.message
                    : mediaView.getContext().getString(StringIds.chat_upload_failed)), message);
            return;
        }
        // The id leaves UPLOADS here only after the answer has been checked; after a bad answer,
        // handleUploadError removes it.
        UPLOADS.remove(message.getLocalMessageId());
        Attachment attachment = message.getAttachment();
        // With the server's address as its url, the attachment is no longer local and is marked
        // uploaded, so later binds show no overlay and upload nothing.
        attachment.setUrl(result.data.file);
        if (!TextUtils.isEmpty(result.data.thumbnail)) {
            attachment.setThumbnail(result.data.thumbnail);
        }
        attachment.setUploading(false);
        attachment.setUploaded(true);
        attachment.setCompleted(true);
        attachment.setProgress(100);
        mediaView.isUploading = false;
        mediaView.progressContainer.setVisibility(GONE);
        // Sending comes last, once the attachment carries the server's addresses and flags.
        ChatMediaSender.send(mediaView.getContext(), message);
    }

    /** The upload failed: the message stays unsent with a "failed" sign and the reason is shown. */
    public static void handleUploadError(MediaView mediaView, Throwable error, MessageHistory message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> handleUploadError(mediaView, error, message));
            return;
        }
        // Clearing the id and the uploading flag makes the message count as a failed upload, which
        // a tap can retry.
        UPLOADS.remove(message.getLocalMessageId());
        message.getAttachment().setUploading(false);
        message.getAttachment().setProgress(0);
        ChatMediaSender.update(message);
        mediaView.isUploading = false;
        // By now the view may show another message. The failed state is drawn only if it still
        // shows this one (the same object or the same local id), or shows none.
        if (mediaView.message == message || mediaView.message == null
                || TextUtils.equals(mediaView.message.getLocalMessageId(), message.getLocalMessageId())) {
            mediaView.showUploadFailedState();
        }
        Context context = mediaView.getContext();
        // A CodedException's non-empty message is shown as it is. Other errors show the offline
        // text when there is no network, and the network error text otherwise.
        String text = error instanceof CodedException && !TextUtils.isEmpty(error.getMessage()) ? error.getMessage()
                : !DialogUtils.isNetworkAvailable(context) ? context.getString(StringIds.HE_CONNECTION_ERROR_MESSAGE)
                : context.getString(StringIds.connection_error_network);
        try {
            DialogUtils.showDialog(context, context.getString(StringIds.chat_upload_failed), text);
        } catch (Exception e) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }

    /** Downloads the message's file to the device's downloads, or opens it when it is there already. */
    public final void download(MessageHistory message) {
        Attachment attachment = message == null ? null : message.getAttachment();
        if (attachment == null || TextUtils.isEmpty(attachment.getUrl())) {
            return;
        }
        // A device path, such as the sender's own file, is opened without downloading.
        if (isLocal(attachment.getUrl())) {
            handleDownloadedFile(this, new File(attachment.getUrl()));
            return;
        }
        File file = FileDownloadService.targetFile(fileName(attachment));
        // A non-empty file of the same name in the downloads is reused; a zero-length one is
        // downloaded again.
        if (file.isFile() && file.length() > 0) {
            handleDownloadedFile(this, file);
            return;
        }
        FileDownloadService.download(attachment.getUrl(), file, new FileDownloadListener(this, file));
    }

    /**
     * Uses the attachment's file name, else the last url segment without its query, decoded. A url
     * ending "/files/My%20Doc.pdf?t=1" gives "My Doc.pdf", and a url with no '/' is used whole.
     * The url must not be null when there is no file name.
     */
    public static String fileName(Attachment attachment) {
        if (!TextUtils.isEmpty(attachment.getFileName())) {
            return attachment.getFileName();
        }
        String url = attachment.getUrl();
        int query = url.indexOf('?');
        String path = query == -1 ? url : url.substring(0, query);
        return Uri.decode(path.substring(path.lastIndexOf('/') + 1));
    }

    public void showProgressState() {
        progressContainer.setVisibility(VISIBLE);
        msg_progressbar_attach.setVisibility(VISIBLE);
        tvProgress.setVisibility(VISIBLE);
    }

    /**
     * Hides the bar and resets it to 0, but keeps the overlay and text visible with the retry text
     * so the overlay can be tapped.
     */
    public void showUploadFailedState() {
        progressContainer.setVisibility(VISIBLE);
        msg_progressbar_attach.setVisibility(GONE);
        msg_progressbar_attach.setProgress(0);
        tvProgress.setVisibility(VISIBLE);
        tvProgress.setText(StringIds.chat_upload_retry);
    }

    public void showDownloadStartedState() {
        showProgressState();
        msg_progressbar_attach.setProgress(0);
        tvProgress.setText("0%");
    }

    public void updateDownloadProgress(int progress) {
        msg_progressbar_attach.setProgress(progress);
    }

    public void showDownloadCompletedState() {
        progressContainer.setVisibility(GONE);
    }

    public void showDownloadFailedState() {
        progressContainer.setVisibility(GONE);
        Toast.makeText(getContext(), StringIds.chat_download_failed, Toast.LENGTH_LONG).show();
    }

    /** Opens the downloaded file with an app that shows its type. */
    public static void handleDownloadedFile(MediaView mediaView, File file) {
        Context context = mediaView.getContext();
        try {
            // FileProvider gives a content uri under the package's ".chatfiles" authority; a file
            // outside the provider's configured paths throws, and the last catch only logs it.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".chatfiles", file);
            String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString()).toLowerCase(Locale.US);
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, type != null ? type : "*/*")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, StringIds.chat_no_app_for_file, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }
}
