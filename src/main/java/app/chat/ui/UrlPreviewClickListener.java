package app.chat.ui;

import android.view.View;

import app.UrlOpener;

import com.cybenex.socialfeed.newmodels.UrlPreview;

/**
 * A tap on the link preview of a post opens the link.
 */
public class UrlPreviewClickListener implements View.OnClickListener {

    public final SocialFeedFragment fragment;
    public final UrlPreview preview;

    public UrlPreviewClickListener(SocialFeedFragment fragment, UrlPreview preview) {
        this.fragment = fragment;
        this.preview = preview;
    }

    @Override
    public void onClick(View v) {
        if (preview != null) {
            UrlOpener.open(fragment.getActivity(), preview.getUrl(), "", false, false);
        }
    }
}
