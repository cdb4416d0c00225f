package app.content.list;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

/**
 * Shows the like button of the likes screen liked or not as soon as the user taps it.
 */
public class LikeButtonObserver implements Observer<Boolean> {

    private final LikeFragment fragment;

    public LikeButtonObserver(LikeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable Boolean liked) {
        try {
            LikeFragment.setLiked(fragment, liked != null && liked);
            LikeFragment.updateLikeButton(fragment);
        } catch (Exception e) {
            LikeFragment.logError(fragment, e);
        }
    }
}
