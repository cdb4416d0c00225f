package app.content.list;

import android.view.View;

/**
 * The content detail toolbar's up arrow: leaves the screen as the back key does.
 */
public class NavigationClickListener implements View.OnClickListener {

    private final ContentDetailFragment fragment;

    public NavigationClickListener(ContentDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        try {
            if (fragment.getActivity() != null) {
                fragment.getActivity().onBackPressed();
            }
        } catch (Exception e) {
            fragment.Log(e);
        }
    }
}
