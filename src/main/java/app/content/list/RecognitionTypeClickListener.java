/*
 * Click handler that opens the recognition type's image URL in the full-screen image activity. It
 * reads the content captured at construction and logs failures through the fragment.
 */
package app.content.list;

import android.text.TextUtils;
import android.view.View;

import com.cybenex.content.activities.SingleFullImageActivity;
import com.cybenex.content.new_models.Content;

/**
 * Taps on the image of the recognition's template: shows it full screen.
 */
public class RecognitionTypeClickListener implements View.OnClickListener {
    private final RecognitionDetailFragment fragment;
    private final Content content;

    public RecognitionTypeClickListener(RecognitionDetailFragment fragment, Content content) {
        this.fragment = fragment;
        this.content = content;
    }

    @Override
    public void onClick(View view) {
        try {
            // The tap does nothing unless the type exists and its URL is non-empty;
            // TextUtils.isEmpty treats both null and "" as empty.
            if (content.getRecognitionType() != null && !TextUtils.isEmpty(content.getRecognitionType().getImageUrl())) {
                SingleFullImageActivity.start(fragment.getActivity(), content.getRecognitionType().getImageUrl());
            }
        } catch (Exception e) {
            RecognitionDetailFragment.accessLogImageError(fragment, e);
        }
    }
}
