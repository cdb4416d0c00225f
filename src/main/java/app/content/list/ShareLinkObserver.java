package app.content.list;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import app.UrlOpener;

import com.cybenex.content.new_models.ExternalShare;

/**
 * The share link of the recognition (POST content/action/{id}/share), from either row of the share dialog:
 * shared through the system's share sheet. After an external share the recognition is loaded again, for its
 * changed share state.
 */
public class ShareLinkObserver implements Observer<ExternalShare> {
    private final RecognitionDetailFragment fragment;

    public ShareLinkObserver(RecognitionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(ExternalShare share) {
        if (share == null || TextUtils.isEmpty(share.getShareLink())) {
            return;
        }
        try {
            UrlOpener.open(fragment.getActivity(), (Object) share.getShareLink());
            if (RecognitionDetailFragment.accessIsExternalShare(fragment)) {
                fragment.isExternalShare = false;
                fragment.loadContent();
            }
        } catch (Exception e) {
            RecognitionDetailFragment.accessLogShareLinkError(fragment, e);
        }
    }
}
