package app.content.list;

import androidx.lifecycle.Observer;

import com.cybenex.content.new_models.Content;

/**
 * The recognition after an applause or its withdrawal (POST content/action/{id}/like): the detail shows its
 * like state and who applauded; when the request failed the view model hands back the recognition as it was,
 * so the state shown goes back.
 */
public class LikeSummaryObserver implements Observer<Content> {
    private final RecognitionDetailFragment fragment;

    public LikeSummaryObserver(RecognitionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Content liked) {
        Content content = RecognitionDetailFragment.accessContent(fragment);
        if (liked == null || content == null || liked.getId() != content.getId()) {
            return;
        }
        try {
            liked.setLoading(false);
            if (liked != content) {
                liked.refresh();
            }
            RecognitionDetailFragment.accessSetContent(fragment, liked);
            RecognitionDetailFragment.accessUpdateLikeState(fragment, liked);
            RecognitionDetailFragment.accessBindLikeState(fragment, liked);
        } catch (Exception e) {
            RecognitionDetailFragment.accessLogLikeError(fragment, e);
        }
    }
}
