package app.content.list;

import androidx.lifecycle.Observer;

import com.cybenex.content.new_models.Content;

/**
 * The item after a like or unlike (POST content/action/{id}/like): the detail shows its like state and who liked
 * it; when the request failed the view model hands back the item as it was, so the like shown goes back.
 * The lists hear of the change.
 */
public class LikeObserver implements Observer<Content> {

    private final ContentDetailFragment fragment;

    public LikeObserver(ContentDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Content liked) {
        if (liked == null || fragment.content == null || liked.getId() != fragment.content.getId()) {
            return;
        }
        try {
            liked.setLoading(false);
            fragment.content = liked;
            fragment.toggleLike(liked);
            fragment.bindLikes(liked);
            fragment.sendContentUpdate(liked, 9);
        } catch (Exception e) {
            fragment.Log(e);
        }
    }
}
