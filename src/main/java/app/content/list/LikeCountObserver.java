/*
 * Writes each emitted like count as text into the likes screen's count view; exceptions go to the
 * fragment's logError.
 */
package app.content.list;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

/**
 * Shows the like count of the content on the likes screen.
 */
public class LikeCountObserver implements Observer<Integer> {

    private final LikeFragment fragment;

    public LikeCountObserver(LikeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable Integer likeCount) {
        // A null count shows as "0".
        try {
            LikeFragment.getLikeCountView(fragment).setText(String.valueOf(likeCount == null ? 0 : likeCount));
        } catch (Exception e) {
            LikeFragment.logError(fragment, e);
        }
    }
}
