/*
 * Handles Skip on an upload question: when a navigation listener is present, it stops the upload
 * audio and the question view's playback before reporting the skip, and otherwise the click is
 * ignored.
 */
package app.department.search;

import android.view.View;

public class UploadSkipListener implements android.view.View.OnClickListener {
    public final UploadQuestionFragment fragment;

    public UploadSkipListener(UploadQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.navigationListener != null) {
            UploadQuestionFragment.stopAudioOf(fragment);
            fragment.interactionQuestionView.stopPlayback();
            fragment.navigationListener.onSkipped();
        }
    }

}
