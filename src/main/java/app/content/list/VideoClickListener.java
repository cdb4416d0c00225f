/*
 * Click handler for the video beside the image. It makes the same play-video call as
 * SingleVideoClickListener and logs any exception as a media error.
 */
package app.content.list;

import android.view.View;

/**
 * Taps on the video beside the recognition's image: plays it.
 */
public class VideoClickListener implements View.OnClickListener {
    private final RecognitionDetailFragment fragment;

    public VideoClickListener(RecognitionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        try {
            RecognitionDetailFragment.accessPlayVideo(fragment);
        } catch (Exception e) {
            RecognitionDetailFragment.accessLogMediaError(fragment, e);
        }
    }
}
