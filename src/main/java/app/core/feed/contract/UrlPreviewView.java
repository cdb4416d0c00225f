package app.core.feed.contract;

import com.cybenex.socialfeed.newmodels.UrlPreview;

/**
 * The view of a link's preview: its title, description and domain, its image, or nothing.
 */
public interface UrlPreviewView {
    void showUrlInfo(UrlPreview urlPreview) throws Exception;

    void showImage(UrlPreview urlPreview) throws Exception;

    void hidePreview();
}
