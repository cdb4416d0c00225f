/*
 * Click handler that ignores which view was tapped, calls the fragment's play-video accessor and
 * logs any exception as a media error.
 */
package app.content.list;

import android.view.View;

/**
 * Taps on the recognition's only media, a video: plays it.
 */
public class SingleVideoClickListener implements View.OnClickListener {
    private final RecognitionDetailFragment fragment;

    public SingleVideoClickListener(RecognitionDetailFragment fragment) {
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
