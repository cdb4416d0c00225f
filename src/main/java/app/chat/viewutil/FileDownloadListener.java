/*
 * Mirrors a file download in a MediaView: each callback moves the view to its started, progress,
 * completed or failed state and shows or hides the attachment progress bar and percent text. On
 * completion, the File given at construction is handed to MediaView.handleDownloadedFile, not the
 * reported path. Every callback logs and swallows its own exceptions, so a failing view update
 * never reaches the download service.
 */
package app.chat.viewutil;

import android.view.View;

import com.cybenex.chat.views.MediaView;
import com.cybenex.network.FileDownloadService;
import com.cybenex.util.Utilities;

import java.io.File;

public class FileDownloadListener implements FileDownloadService.DownloadListener {

    public final MediaView mediaView;
    /**
     * This is the object handed over on completion; the path the service reports is only logged.
     */
    public final File file;

    /**
     * Class constructor
     *
     * @param mediaView Instance of {@link MediaView}
     * @param file      Instance of {@link File}
     */
    public FileDownloadListener(MediaView mediaView, File file) {
        this.mediaView = mediaView;
        this.file = file;
    }

    @Override
    public void onDownloadStarted() {
        Utilities.e("FileDownloadService", "onDownloadStarted");
        try {
            mediaView.showDownloadStartedState();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void onDownloadProgress(int progress) {
        try {
            Utilities.e("File Download", "PROGRESS: " + progress);
            mediaView.updateDownloadProgress(progress);
            mediaView.showProgressState();
            // The bar and text are made visible on every tick, so progress shows even if an
            // earlier state hid them.
            mediaView.msg_progressbar_attach.setVisibility(View.VISIBLE);
            mediaView.tvProgress.setVisibility(View.VISIBLE);
            mediaView.msg_progressbar_attach.setProgress(progress);
            // The text is capped so 100% never shows: progress 100 displays "99%", while the bar
            // still gets the raw 100.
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
    public void onDownloadCompleted(String filePath) {
        try {
            Utilities.e("FileDownloadService", "onDownloadCompleted " + filePath);
            mediaView.showDownloadCompletedState();
            mediaView.msg_progressbar_attach.setVisibility(View.GONE);
            mediaView.tvProgress.setVisibility(View.GONE);
            // Resetting to 0 leaves the bar clean for the next download shown in this view.
            mediaView.msg_progressbar_attach.setProgress(0);
            // This runs last, after the view has already left its progress state.
            MediaView.handleDownloadedFile(mediaView, file);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void onDownloadFailed() {
        try {
            Utilities.e("FileDownloadService", "onDownloadFailed");
            mediaView.showDownloadFailedState();
            mediaView.msg_progressbar_attach.setVisibility(View.GONE);
            mediaView.tvProgress.setVisibility(View.GONE);
            mediaView.msg_progressbar_attach.setProgress(0);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

}
