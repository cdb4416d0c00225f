/*
 * Builds one row in code, a title above a horizontal bar and a percent label, and drives a single
 * upload for an UploadMediaType. setUploadMediaType stores the group and the callback, clears
 * released and starts the upload. MediaUploader reports progress, success or error, and
 * uploadedMedia parses the success body. Each outcome tells the callback through hideProgress plus
 * either onUpload or onUploadFailed. After release, the shared released flag makes every listener
 * path and failed return before touching the row or the callback.
 */
package com.cybenex.content.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.StringIds;
import app.api.GsonProvider;
import app.api.MediaUploader;
import app.error.CodedException;
import app.locale.UploadType;
import app.util.DialogUtils;

import com.cybenex.content.new_models.UploadMediaType;
import com.cybenex.content.new_models.UploadedMedia;
import com.cybenex.util.Utilities;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the upload progress list: the title of a group of files (e.g. a group's picture), its upload's
 * progress, and its end, told to the screen ({@link UploadCallback}): the uploaded files' addresses, or the
 * failure (the reason shows in the row). Once released (the list closed), nothing more reaches the screen.
 */
public class MediaUploadItemView extends LinearLayout {

    /** The screen that waits for the uploads. */
    public interface UploadCallback {
        /**
         * Called on the main thread with the parsed files after a success. The list is never
         * empty, because an empty parse goes to onUploadFailed instead.
         */
        void onUpload(UploadType type, List<UploadedMedia> uploadedMedia);

        void onUploadFailed();

        void onUploadProgress(int progress);

        /**
         * Called once before MediaUploader starts. failed also calls hideProgress when the network
         * check fails, without any showProgress before it.
         */
        void showProgress();

        void hideProgress();
    }

    public TextView tvTitle;
    public ProgressBar progressBar;
    public TextView tvProgress;
    public UploadMediaType mediaType;
    public UploadCallback callback;
    public boolean released;

    public MediaUploadItemView(Context context) {
        this(context, null);
    }

    public MediaUploadItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        tvTitle = new TextView(context);
        addView(tvTitle);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        row.addView(progressBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tvProgress = new TextView(context);
        tvProgress.setText("0%");
        row.addView(tvProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the group of files and uploads them. */
    public void setUploadMediaType(UploadMediaType mediaType, UploadCallback callback) {
        this.mediaType = mediaType;
        this.callback = callback;
        released = false;
        tvTitle.setText(mediaType.getTitle());
        startUpload();
    }

    public final void startUpload() {
        // Without a network no upload starts: failed shows the connection message in the row and
        // tells the callback.
        if (!DialogUtils.isNetworkAvailable(getContext())) {
            failed(new CodedException(getContext().getString(StringIds.HE_CONNECTION_ERROR_MESSAGE)));
            return;
        }
        ArrayList<String> items = mediaType.getItems() != null ? mediaType.getItems() : new ArrayList<>();
        UploadType type = mediaType.getSourceType();
        try {
            if (callback != null) {
                callback.showProgress();
            }
            new MediaUploader().startUpload(type, type.value(), "", "file", items, new MediaUploader.UploadListener() {
                @Override
                public void onSuccess(String body) {
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        // the upload's answer may come on the network's thread
                        new Handler(Looper.getMainLooper()).post(() -> onSuccess(body));
                        return;
                    }
                    // Tested after the hop to the main thread, so a release that happens while the
                    // post is still queued drops the result.
                    if (released) {
                        return;
                    }
                    List<UploadedMedia> uploaded = uploadedMedia(body);
                    // An answer with no usable file address, or one that did not parse, ends here
                    // with the generic upload-failed message.
                    if (uploaded.isEmpty()) {
                        failed(new CodedException(getContext().getString(StringIds.chat_upload_failed)));
                        return;
                    }
                    progressBar.setProgress(100);
                    tvProgress.setText("100%");
                    if (callback != null) {
                        callback.hideProgress();
                        callback.onUpload(type, uploaded);
                    }
                }

                @Override
                public void onProgress(int progress) {
                    if (released) {
                        return;
                    }
                    progressBar.setProgress(progress);
                    // The label is capped at 99% while the upload runs, e.g. progress 100 shows
                    // "99%" until onSuccess writes "100%". The bar takes the raw value.
                    tvProgress.setText(Math.min(progress, 99) + "%");
                    if (callback != null) {
                        callback.onUploadProgress(progress);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Always posted, even when already on the main thread. failed therefore runs
                    // on a later main-loop turn and checks released at that moment.
                    new Handler(Looper.getMainLooper()).post(() -> failed(e));
                }
            });
        } catch (Exception e) {
            failed(e);
        }
    }

    public final void failed(Throwable error) {
        Utilities.Log(error);
        if (released) {
            return;
        }
        progressBar.setProgress(0);
        // Only a CodedException's message is shown, such as the connection message built above.
        // Other exceptions, and empty messages, fall back to the generic upload-failed text.
        tvProgress.setText(error instanceof CodedException && !TextUtils.isEmpty(error.getMessage()) ? error.getMessage()
                : getContext().getString(StringIds.chat_upload_failed));
        if (callback != null) {
            callback.hideProgress();
            callback.onUploadFailed();
        }
    }

    /** The files the upload answered: data {file} (or {imageUrl}, {url}), or a list of them. */
    public static List<UploadedMedia> uploadedMedia(String body) {
        List<UploadedMedia> uploaded = new ArrayList<>();
        try {
            JsonElement json = GsonProvider.getGson().fromJson(body, JsonElement.class);
            // Example: {"data":[{"id":5,"file":"a.png"}]} unwraps to the array. {"url":"b"} has no
            // data key and is used as the single file. A top-level array is used as is. Any other
            // data value, such as a string or null, leaves the result empty.
            JsonElement data = json != null && json.isJsonObject() && json.getAsJsonObject().has("data")
                    ? json.getAsJsonObject().get("data") : json;
            JsonArray items = new JsonArray();
            if (data != null && data.isJsonArray()) {
                items = data.getAsJsonArray();
            } else if (data != null && data.isJsonObject()) {
                items.add(data);
            }
            for (JsonElement item : items) {
                JsonObject file = item.getAsJsonObject();
                // Keys are tried in this order and the first non-null one wins, so an item with
                // both imageUrl and file yields its imageUrl. An item with none of the three keys
                // is skipped.
                for (String name : new String[]{"imageUrl", "file", "url"}) {
                    if (file.has(name) && !file.get(name).isJsonNull()) {
                        UploadedMedia media = new UploadedMedia();
                        // The id is copied only when it is a JSON number; otherwise media.id keeps
                        // its default.
                        if (file.has("id") && file.get("id").isJsonPrimitive() && file.get("id").getAsJsonPrimitive().isNumber()) {
                            media.id = file.get("id").getAsInt();
                        }
                        media.setImageUrl(file.get(name).getAsString());
                        uploaded.add(media);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Malformed input, such as an array item that is not an object, stops parsing. The
            // method then returns the files collected so far, which may be none.
            Utilities.Log(e);
        }
        return uploaded;
    }

    /** The list closed: the upload's end no longer reaches the screen. */
    public void release() {
        // Only sets the flag. The upload itself keeps running, and its later callbacks return
        // early.
        released = true;
    }
}
