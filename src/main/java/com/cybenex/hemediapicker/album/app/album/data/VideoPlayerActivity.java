/*
 * Plays the video whose path comes in the intent extra, in a full-layout VideoView with the
 * standard media controls, starting as soon as the screen is created.
 */
package com.cybenex.hemediapicker.album.app.album.data;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import lib.core.R;

public class VideoPlayerActivity extends AppCompatActivity {

    public VideoView video_player_view;
    public DisplayMetrics displayMetrics;
    public MediaController mediaController;
    public ProgressBar pbLoading;

    /**
     * Must run after setContentView, since it looks up views from that layout.
     */
    public void initPlayer()
    {
        String path = getIntent().getStringExtra("KEY_INPUT_VIDEO_PATH");

        pbLoading = findViewById(R.id.pbLoading);
        video_player_view = findViewById(R.id.video_player_view);
        mediaController = new MediaController(this);

        displayMetrics = new DisplayMetrics();
        // Reads the display size into height and width.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        // The controller is attached before the path is set so that its controls are available
        // once playback starts.
        video_player_view.setMediaController(mediaController);
        video_player_view.setVideoPath(path);
        video_player_view.start();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        initPlayer();
    }
}
