/*
 * Runs the crop screen. onCreate applies the options array from the intent, decodes the source
 * into a bitmap and hands it to CropImageView, finishing at once with an error if it cannot be
 * read. The crop button writes the framed part to the cache and returns through finishWith, which
 * also carries failures; back returns only RESULT_CANCELED with no data.
 */
package com.cybenex.hemediapicker.cropper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import lib.core.R;
import lib.core.media.album.util.LanguageHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The crop screen: shows the image with its frame; Crop writes the framed part as a JPEG in the cache and returns
 * its uri (CropImage.ActivityResult) with RESULT_OK; back returns RESULT_CANCELED.
 */
public class CropImageActivity extends AppCompatActivity {

    public CropImageView cropImageView;
    public Toolbar toolbar;
    public Uri source;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageHolder.applyLocale(this);
        setContentView(R.layout.crop_image_activity);
        source = getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        // The options array is optional; without it the layout's colors and the view's default 2dp
        // frame stay.
        int[] options = getIntent().getIntArrayExtra(CropImage.CROP_IMAGE_EXTRA_OPTIONS);
        toolbar = findViewById(R.id.crop_toolbar);
        cropImageView = findViewById(R.id.cropImageView);
        if (options != null) {
            toolbar.setBackgroundColor(options[0]);
            getWindow().setStatusBarColor(options[1]);
            toolbar.setTitleTextColor(options[2]);
            cropImageView.setBorderWidth(options[3]);
        }
        toolbar.setTitle(R.string.crop_image_activity_title);
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        findViewById(R.id.btnCrop).setOnClickListener(v -> crop());

        Bitmap bitmap = null;
        // The whole image is decoded at full size; an unreadable stream or a failing decode leaves
        // bitmap null.
        try (InputStream in = getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With nothing to show, the screen returns the error result at once and skips setting up
        // the view.
        if (bitmap == null) {
            finishWith(null, getString(R.string.crop_image_error));
            return;
        }
        cropImageView.setBitmap(bitmap);
    }

    public void crop() {
        try {
            Bitmap cropped = cropImageView.getCroppedImage();
            // A timestamp in the name gives each crop its own file in the app's cache directory.
            File out = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream stream = new FileOutputStream(out)) {
                // JPEG at quality 90, whatever the source format was.
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            }
            finishWith(Uri.fromFile(out), null);
        } catch (Exception e) {
            // A null exception message becomes the text null, so the error is still non-null and
            // the result still counts as failed.
            finishWith(null, String.valueOf(e.getMessage()));
        }
    }

    public void finishWith(Uri uri, String error) {
        if (error != null) {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }
        Intent data = new Intent();
        data.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(source, uri, error));
        // RESULT_OK is returned only with a uri; any failure returns code 204 with the same result
        // holding the error.
        setResult(uri != null ? RESULT_OK : 204, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back returns no data, so the caller gets no ActivityResult.
        setResult(RESULT_CANCELED);
        finish();
    }
}
