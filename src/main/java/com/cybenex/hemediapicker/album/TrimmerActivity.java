/*
 * Lets the user trim one video whose path arrives in the EXTRA_VIDEO_PATH intent extra. onCreate
 * wires a K4LVideoTrimmer view to this activity as its trim and close listener, and writes output
 * to the app cache directory. The trimmer then calls back to show or cancel a non-cancelable
 * progress dialog and to report errors. On success the activity returns the trimmed file's path in
 * the same extra with result code 34, then finishes.
 */
package com.cybenex.hemediapicker.album;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.IdRes;
import app.LayoutRes;
import app.StringIds;
import app.shared.base.language.LanguageHolder;
import com.cybenex.hemediapicker.videotrimmer.interfaces.OnK4LVideoListener;
import com.cybenex.hemediapicker.videotrimmer.interfaces.OnTrimVideoListener;

import com.cybenex.hemediapicker.videotrimmer.K4LVideoTrimmer;

public class TrimmerActivity extends AppCompatActivity implements OnTrimVideoListener, OnK4LVideoListener {

    public K4LVideoTrimmer videoTrimmer;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageHolder.apply(this);
        setContentView(LayoutRes.album_activity_trimmer);

        Intent extraIntent = getIntent();
        String path = "";

        if (extraIntent != null) {
            path = extraIntent.getStringExtra("EXTRA_VIDEO_PATH");
        }

        //Initiate Main variables.
        progressDialog = new ProgressDialog(this);
        // With the dialog not cancelable, the back key cannot dismiss it while trimming runs; only
        // the trimmer callbacks cancel it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(StringIds.album_trimming_progress));

        videoTrimmer = ((K4LVideoTrimmer) findViewById(IdRes.timeLine));
        // Trimmer setup runs only when the layout actually contains the timeline view.
        if (videoTrimmer != null) {
           videoTrimmer.setMaxDuration(5000);
            videoTrimmer.setOnTrimVideoListener(this);
            videoTrimmer.setOnK4LVideoListener(this);
            videoTrimmer.setDestinationPath(getCacheDir().getAbsolutePath());
            videoTrimmer.setVideoURI(Uri.parse(path));

            videoTrimmer.setVideoInformationVisibility(true);
        }
    }

    @Override
    public void onError(final String message) {
        progressDialog.cancel();

        // Posting the Toast through runOnUiThread shows it on the main thread whichever thread the
        // trimmer calls from.
        runOnUiThread(() -> Toast.makeText(TrimmerActivity.this, message, Toast.LENGTH_SHORT).show());
    }

    @Override
    public void onCancelTrimming() {
        runOnUiThread(() -> Toast.makeText(TrimmerActivity.this, "Cancel Trimming", Toast.LENGTH_SHORT).show());
    }

    @Override
    public void onTrimResult(final Uri uri, final boolean success) {
        progressDialog.cancel();

        if (!success) {
            runOnUiThread(() -> Toast.makeText(this, "Video Deleted", Toast.LENGTH_SHORT).show());
        } else {
            Intent returnIntent = new Intent();
            // The caller reads the trimmed file's path back from the same extra key it used to
            // send the source path.
            returnIntent.putExtra("EXTRA_VIDEO_PATH", uri.getPath());
            setResult(34, returnIntent);
            finish();
        }
    }

    @Override
    public void onTrimStarted() {
        progressDialog.show();
    }

    @Override
    public void onClose() {
        progressDialog.cancel();
        // Releases the trimmer before the activity finishes.
        videoTrimmer.destroy();
        finish();


    }
}
