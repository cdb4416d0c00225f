/*
 * Decides whether a link preview is drawn: when it has a title, description or image URL, the view
 * first shows the URL info and then the image; otherwise the preview is hidden. Exceptions from
 * the view calls are logged and not rethrown.
 */
package app.feed.data;

import android.text.TextUtils;

import app.core.feed.contract.UrlPreviewView;

import com.cybenex.socialfeed.newmodels.UrlPreview;
import com.cybenex.util.Utilities;

public class UrlPreviewPresenter implements app.core.feed.contract.UrlPreviewPresenter {

    public UrlPreviewView view;
    public UrlPreview urlPreview;

    public UrlPreviewPresenter(UrlPreviewView view, UrlPreview urlPreview) {
        this.view = view;
        this.urlPreview = urlPreview;
    }

    @Override
    public void bindPreview() {
        try {
            if(hasPreviewContent(urlPreview)) {
                view.showUrlInfo(urlPreview);
                view.showImage(urlPreview);
            } else {
                view.hidePreview();
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }


    /**
     * True only for a non-null preview with at least one non-empty field; for example, only an
     * image URL gives true, and all three null or empty gives false.
     */
    public final boolean hasPreviewContent(UrlPreview preview) {
        return preview != null
                && (!TextUtils.isEmpty(preview.getTitle())
                || !TextUtils.isEmpty(preview.getDescription())
                || !TextUtils.isEmpty(preview.getImageUrl()));
    }
}
