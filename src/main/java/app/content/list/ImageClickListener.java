package app.content.list;

import android.view.View;

/**
 * Taps on the recognition's image beside its video: opens it full screen.
 */
public class ImageClickListener implements View.OnClickListener {
    private final RecognitionDetailFragment fragment;

    public ImageClickListener(RecognitionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        try {
            RecognitionDetailFragment.accessOpenImageViewer(fragment, view);
        } catch (Exception e) {
            RecognitionDetailFragment.accessLogMediaError(fragment, e);
        }
    }
}
