package app.core.feed.contract;

/**
 * Shows a link's preview on its {@link UrlPreviewView}.
 */
public interface UrlPreviewPresenter {
    void bindPreview();
}
