package app.content.list;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import app.UrlOpener;

import com.cybenex.content.new_models.ExternalShare;

/**
 * The share link of the item (POST content/action/{id}/share): shared through the system's share sheet. After a
 * share from the dialog's external row the item is loaded again, for its changed share state.
 */
public class OgObserver implements Observer<ExternalShare> {

    private final ContentDetailFragment fragment;

    public OgObserver(ContentDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(ExternalShare share) {
        if (share == null || TextUtils.isEmpty(share.getShareLink())) {
            return;
        }
        try {
            UrlOpener.open(fragment.getActivity(), (Object) share.getShareLink());
            if (fragment.refreshPending) {
                fragment.refreshPending = false;
                fragment.loadContent();
            }
        } catch (Exception e) {
            fragment.Log(e);
        }
    }
}
