/*
 * Shows a media upload in a MediaView and hands the outcome to the view's static handlers, passing
 * along the MessageHistory being uploaded. Progress sets the view's isUploading flag and shows the
 * attachment bar and percent text. Success passes the returned file id to handleUploadCompleted,
 * and errors go to handleUploadError. Exceptions during progress and error handling are logged and
 * swallowed.
 */
package app.chat.viewutil;

import android.view.View;

import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.chat.views.MediaView;
import com.cybenex.util.Utilities;

import app.api.MediaUploader;

public class MediaUploadListener implements MediaUploader.UploadListener {

    public final MediaView mediaView;
    public final MessageHistory messageHistory;

    public MediaUploadListener(MediaView mediaView, MessageHistory messageHistory) {
        this.mediaView = mediaView;
        this.messageHistory = messageHistory;
    }

    @Override
    public void onSuccess(String fileId) {
        // Not wrapped in try/catch, so an exception here reaches whoever called onSuccess.
        MediaView.handleUploadCompleted(mediaView, fileId, messageHistory);
    }

    @Override
    public void onProgress(int progress) {
        try {
            // The log reads the attachment URL, so a missing attachment throws here, skips this
            // whole update and is logged below.
            Utilities.e("File Upload", "PROGRESS: " + messageHistory.getAttachment().getUrl() + " " + progress);
            mediaView.showProgressState();
            mediaView.isUploading = true;
            mediaView.msg_progressbar_attach.setVisibility(View.VISIBLE);
            mediaView.tvProgress.setVisibility(View.VISIBLE);
            mediaView.msg_progressbar_attach.setProgress(progress);
            // Capped like the download text: progress 100 shows "99%", so completion is signalled
            // only through onSuccess.
            if (progress < 100) {
                mediaView.tvProgress.setText(progress + "%");
            } else {
                mediaView.tvProgress.setText("99%");
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void onError(Throwable error) {
        try {
            MediaView.handleUploadError(mediaView, error, messageHistory);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

}
