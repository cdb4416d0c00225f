/*
 * Builds and decodes the messages between a caller and CropImageActivity. activity(uri) returns a
 * CropBuilder that gathers colors and the frame width and packs them, with the source, into the
 * intent; start opens it with request code 203. The crop screen answers with an ActivityResult
 * parceled under CROP_IMAGE_EXTRA_RESULT, written and read field by field in the same order.
 */
package com.cybenex.hemediapicker.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The picker's cropper: CropImage.activity(uri) builds the crop screen for an image, start(activity) opens it
 * for request 203, and the cropped file comes back as an ActivityResult under CROP_IMAGE_EXTRA_RESULT.
 */
public class CropImage {

    /**
     * The caller matches this code in onActivityResult to know the crop screen answered.
     */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    public static final String CROP_IMAGE_EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS";
    public static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    public static CropBuilder activity(Uri uri) {
        return new CropBuilder(uri);
    }

    /** The crop screen's colors and frame, and how to open it. */
    public static class CropBuilder {
        public final Uri source;
        public int toolbarColor;
        public int statusBarColor;
        public int textColor;
        /**
         * Given in dp; CropImageView multiplies it by the screen density.
         */
        public float borderWidth = 2;

        public CropBuilder(Uri source) {
            this.source = source;
        }

        public CropBuilder setToolbarColor(int color) {
            toolbarColor = color;
            return this;
        }

        public CropBuilder setStatusBarColor(int color) {
            statusBarColor = color;
            return this;
        }

        public CropBuilder setTextColor(int color) {
            textColor = color;
            return this;
        }

        public CropBuilder setBorderWidth(float width) {
            borderWidth = width;
            return this;
        }

        public Intent getIntent(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(CROP_IMAGE_EXTRA_SOURCE, source);
            // CropImageActivity reads this array by position, so the order toolbar, status bar,
            // text, border must stay as it is; the width is cast to int, so 2.5 becomes 2, and
            // unset colors go as 0 and are still applied.
            intent.putExtra(CROP_IMAGE_EXTRA_OPTIONS, new int[]{toolbarColor, statusBarColor, textColor, (int) borderWidth});
            return intent;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /** The crop's outcome: the source, the cropped file's uri, or the error. */
    public static class ActivityResult implements Parcelable {
        public final Uri originalUri;
        public final Uri uri;
        public final String error;

        public ActivityResult(Uri originalUri, Uri uri, String error) {
            this.originalUri = originalUri;
            this.uri = uri;
            this.error = error;
        }

        /**
         * Reads in the order writeToParcel writes: source uri, cropped uri, error.
         */
        public ActivityResult(Parcel in) {
            originalUri = in.readParcelable(Uri.class.getClassLoader());
            uri = in.readParcelable(Uri.class.getClassLoader());
            error = in.readString();
        }

        public Uri getUri() {
            return uri;
        }

        public boolean isSuccessful() {
            // Success is judged only by a null error, not by whether a uri is present.
            return error == null;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(originalUri, flags);
            dest.writeParcelable(uri, flags);
            dest.writeString(error);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Lets the result be rebuilt when it is read back from the intent extras.
         */
        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            @Override
            public ActivityResult createFromParcel(Parcel in) {
                return new ActivityResult(in);
            }

            @Override
            public ActivityResult[] newArray(int size) {
                return new ActivityResult[size];
            }
        };
    }
}
