/*
 * Shows a link preview card with a title, description, domain and image, and can hide the card
 * again. setData creates a new UrlPreviewPresenter for the model with this view as its
 * UrlPreviewView and calls bindPreview on it. showImage, showUrlInfo and hidePreview implement
 * that contract by switching child visibility and filling the text views. Image loading goes
 * through the shared ImageLoader with an ImageLoadCallback. resetViews clears everything so that a
 * reused card shows nothing from its previous link.
 */
package com.cybenex.socialfeed.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sdk.core.R;
import app.core.feed.contract.UrlPreviewPresenter;
import app.core.feed.contract.UrlPreviewView;
import sdk.core.feed.view.ImageLoadCallback;
import app.core.image.ImageLoader;

import com.cybenex.customview.AspectRatioImageView;
import com.cybenex.util.Utilities;

import java.net.URI;

/**
 * The type Url preview view.
 */
public class UrlPreview extends RelativeLayout implements UrlPreviewView {
    public RelativeLayout rlUrlPreviewInfo;
    public RelativeLayout rlParent;
    public TextView tvUrlTitle;
    public TextView tvUrlDescription;
    public AspectRatioImageView ivUrlPreviewImage;
    public TextView tvCannonicalUrl;
    public ImageView ivUrlPreviewClose;
    public UrlPreviewPresenter presenter;

    /**
     * Instantiates a new Url preview view.
     *
     * @param context the context
     */
    public UrlPreview(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new Url preview view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public UrlPreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Instantiates a new Url preview view.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public UrlPreview(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    /**
     * Instantiates a new Url preview view.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     * @param p        the p
     */
    public UrlPreview(Context context, AttributeSet attrs, int defStyle, int p) {
        super(context, attrs, defStyle, p);
        try {
            // If inflation or a lookup fails, the error is logged and the later view fields stay
            // null.
            init(context);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    public final void init(Context context) throws Exception {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is attached directly to this view, so the lookups below find its children.
        View view = inflater.inflate(R.layout.layout_editor_url_preview, this);
        rlUrlPreviewInfo = (RelativeLayout) view.findViewById(R.id.rlUrlPreviewInfo);
        rlParent = (RelativeLayout) view.findViewById(R.id.rlParent);
        tvUrlTitle = (TextView) view.findViewById(R.id.tvUrlTitle);
        tvUrlDescription = (TextView) view.findViewById(R.id.tvUrlDescription);
        tvCannonicalUrl = (TextView) view.findViewById(R.id.tvCannonicalUrl);
        ivUrlPreviewClose = (ImageView) view.findViewById(R.id.ivUrlPreviewClose);
        ivUrlPreviewImage = (AspectRatioImageView) view.findViewById(R.id.ivUrlPreviewImage);

    }

    /**
     * Sets data.
     *
     * @param dataModel the data model
     */
    public void setData(final com.cybenex.socialfeed.newmodels.UrlPreview dataModel) {
        // The model type is written with its full name because the simple name UrlPreview already
        // refers to this class. Each call replaces the presenter.
        presenter = new app.feed.data.UrlPreviewPresenter(this, dataModel);
        presenter.bindPreview();
    }

    public void resetViews() throws Exception {
        try {
            // Hides the card, the image and the info block and clears all three texts. Any error
            // is logged, not thrown.
            hidePreview();
            ivUrlPreviewImage.setVisibility(GONE);
            rlUrlPreviewInfo.setVisibility(GONE);
            tvUrlTitle.setText("");
            tvUrlDescription.setText("");
            tvCannonicalUrl.setText("");
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Show image view only with aspect ratio
     * @param dataModel
     * @throws Exception
     */
    @Override
    public void showImage(com.cybenex.socialfeed.newmodels.UrlPreview dataModel) throws Exception {
        // The card becomes visible even when there is no image to show.
        rlParent.setVisibility(VISIBLE);

        // With no image URL, only the image view is hidden.
        if (!TextUtils.isEmpty(dataModel.getImageUrl())) {
            Utilities.e("Image Url", dataModel.getImageUrl());
            ivUrlPreviewImage.setVisibility(VISIBLE);
            loadImage(dataModel.getImageUrl(), ivUrlPreviewImage);
        } else {
            ivUrlPreviewImage.setVisibility(GONE);
        }
    }

    public final void loadImage(final String imageUrl, final ImageView imageView) {
        // An empty URL does nothing. Otherwise the callback is given this view, the target image
        // view and the URL.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoadCallback imageLoadCallback = new ImageLoadCallback(this, imageView, imageUrl);
            ImageLoader.getInstance().loadImage(imageView.getContext(), imageUrl, imageLoadCallback);
        }
    }

    /**
     * Show url data and image view
     *
     * @param dataModel
     * @throws Exception
     */
    @Override
    public void showUrlInfo(com.cybenex.socialfeed.newmodels.UrlPreview dataModel) throws Exception {
        rlUrlPreviewInfo.setVisibility(VISIBLE);
        rlParent.setVisibility(VISIBLE);

        if (!TextUtils.isEmpty(dataModel.getTitle())) {
            tvUrlTitle.setVisibility(VISIBLE);
            tvUrlTitle.setText(dataModel.getTitle());
        } else {
            tvUrlTitle.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(dataModel.getDescription())) {
            tvUrlDescription.setVisibility(VISIBLE);
            tvUrlDescription.setText(dataModel.getDescription());
        } else {
            tvUrlDescription.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(dataModel.getDomain())) {
            tvCannonicalUrl.setVisibility(VISIBLE);
            String url = dataModel.getDomain();
            if (url.startsWith("www.")) {
                url = url.substring(4);
            }
            tvCannonicalUrl.setText(url);
        } else if (!TextUtils.isEmpty(dataModel.getUrl())) {
            // Falls back to the URL's host. A malformed URL makes the URI constructor throw
            // URISyntaxException, which leaves through this method's throws clause.
            URI uri = new URI(dataModel.getUrl());
            String domain = uri.getHost();
            if (domain.startsWith("www.")) {
                domain = domain.substring(4);
            }
            tvCannonicalUrl.setVisibility(VISIBLE);
            tvCannonicalUrl.setText(domain);
        } else {
            tvCannonicalUrl.setVisibility(GONE);
        }
    }

    @Override
    public void hidePreview() {
        // Hides the whole card. resetViews also calls this.
        rlParent.setVisibility(GONE);
    }
}
