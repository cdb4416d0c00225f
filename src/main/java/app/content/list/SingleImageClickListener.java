package app.content.list;

import android.view.View;

/**
 * Taps on the recognition's only media, an image: opens it full screen.
 */
public class SingleImageClickListener implements View.OnClickListener {
    private final RecognitionDetailFragment fragment;

    public SingleImageClickListener(RecognitionDetailFragment fragment) {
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
