package app.content.list;

import androidx.lifecycle.Observer;

/**
 * Whether the user may post to the list: the toolbar's menu is built again with the post item shown or hidden.
 */
public class MenuStateObserver implements Observer<Boolean> {

    public final ContentListFragment fragment;

    public MenuStateObserver(ContentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Boolean canPost) {
        ContentListFragment.setCanPost(fragment, canPost != null && canPost);
        if (fragment.toolbar != null && !fragment.fromUserRecognition) {
            fragment.onCreateOptionsMenu(fragment.toolbar.getMenu(), null);
        }
    }
}
