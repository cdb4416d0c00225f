/*
 * Shows a single image from the URL in extra_image_url full screen inside a DragDismissLayout. The
 * layout's dismiss callback and the close button both lead to onDismiss, which finishes the
 * activity, so there is one closing path. start is the way callers open it with a URL.
 */
package com.cybenex.content.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.IdRes;
import app.LayoutRes;
import app.core.image.ImageLoader;
import app.shared.base.language.LanguageHolder;

import com.cybenex.dragtodismiss.DragDismissLayout;

/**
 * Shows one image (a recognition's template picture) full screen; dragging it up or down, or the close
 * button, closes the screen.
 */
public class SingleFullImageActivity extends AppCompatActivity implements DragDismissLayout.OnDismissListener {

    public static final String EXTRA_IMAGE_URL = "extra_image_url";

    public DragDismissLayout dragLayout;
    public ImageView ivImage;
    public ImageView ivClose;
    public String imageUrl;

    public static void start(Activity activity, String imageUrl) {
        Intent intent = new Intent(activity, SingleFullImageActivity.class);
        intent.putExtra(EXTRA_IMAGE_URL, imageUrl);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language is applied before the layout is inflated.
        LanguageHolder.apply(this);
        setContentView(LayoutRes.activity_single_full_image);
        imageUrl = getIntent().getStringExtra(EXTRA_IMAGE_URL);
        dragLayout = findViewById(IdRes.dragLayout);
        ivImage = findViewById(IdRes.ivImage);
        ivClose = findViewById(IdRes.ivClose);
        dragLayout.setOnDismissListener(this);
        // The close button reuses the drag-dismiss path, so both ways close the screen
        // identically.
        ivClose.setOnClickListener(v -> onDismiss());
        // The content description is set to the URL itself.
        ivImage.setContentDescription(imageUrl);
        ImageLoader.getInstance().load(this, imageUrl, ivImage);
    }

    @Override
    public void onDismiss() {
        finish();
    }
}
