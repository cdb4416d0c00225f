package app.content.list;

import androidx.lifecycle.Observer;

/**
 * Whether the last applause request went through: when it did, the lists showing the recognition hear of
 * its new like state ("content_object_update_action", action 9).
 */
public class LikeResultObserver implements Observer<Boolean> {
    private final RecognitionDetailFragment fragment;

    public LikeResultObserver(RecognitionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Boolean success) {
        try {
            if (Boolean.TRUE.equals(success) && RecognitionDetailFragment.accessContent(fragment) != null) {
                RecognitionDetailFragment.accessBroadcastContentUpdate(fragment, RecognitionDetailFragment.accessContent(fragment), 9);
            }
        } catch (Exception e) {
            RecognitionDetailFragment.accessLogLikeError(fragment, e);
        }
    }
}
