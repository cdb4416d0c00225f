/*
 * Plays one media URL full screen with ExoPlayer, taking the URL from an intent extra that start
 * or launch puts in. onCreate reads the URL and builds the views, track selector and media source
 * once; onStart and onResume then call onShown, which either creates a player or re-prepares the
 * existing one at the saved position. onPause and onDestroy release the player and keep its
 * position in playerPosition, so the next onShown resumes from there. Playback state callbacks
 * show or hide the loading spinner and the player controls.
 */
package com.cybenex.common.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import app.common.click.ClickListenerWrapper;
import app.IdRes;
import app.LayoutRes;
import app.shared.base.language.LanguageHolder;

import com.google.android.exoplayer.R;
import com.google.android.exoplayer2.ui.PlayerView;

public class VideoPlayerActivity extends AppCompatActivity implements Player.EventListener {
    public PlayerView playerView;
    public TrackSelector trackSelector;
    public SimpleExoPlayer player;
    public MediaSource mediaSource;
    /**
     * Position in milliseconds saved by releasePlayer and passed to seekTo on each prepare; it is
     * 0 until the first release.
     */
    public long playerPosition;
    public ProgressBar pbLoading;
    public String url;
    public ImageView ivBack;

    /**
     * The same key is used to write the extra in start and launch and to read it in
     * readUrlFromIntent, so all three must agree.
     */
    public static String extraUrlKey = "extra_url";

    /**
     * Unlike launch, this adds no intent flags and starts the activity exactly as the given
     * context does.
     */
    public static void start(Context context, String url) throws Exception {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra(extraUrlKey, url);
        context.startActivity(intent);
    }

    /** Opens the player from any context (a new task when the context is not an activity). */
    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra(extraUrlKey, url);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Leaves url as it was when there is no intent, and getStringExtra gives null when the extra
     * is missing.
     */
    public final void readUrlFromIntent() throws Exception {
        if (getIntent() != null) {
            url = getIntent().getStringExtra(extraUrlKey);
        }
    }

    /**
     * Must run after setContentView, for the findViewById lookups, and after readUrlFromIntent,
     * because the media source is parsed from url here; that one source is reused by every later
     * prepare.
     */
    public final void init() throws Exception {
        ivBack = (ImageView) findViewById(IdRes.ivBack);
        pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
        playerView = (PlayerView) findViewById(IdRes.ep_video_view);
        trackSelector = new DefaultTrackSelector();
        DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(this,Util.getUserAgent(this, "simpleAudioApp"));
        mediaSource = new ExtractorMediaSource.Factory(mediaDataSourceFactory).createMediaSource(Uri.parse(url));

        ivBack.setOnClickListener(new ClickListenerWrapper(v -> {
            finish();
        }));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageHolder.apply(this);
        setContentView(LayoutRes.activity_videoplayer);
        // Any exception here is only printed, so later fields may stay null; onShown's own
        // exceptions are then swallowed in onStart and onResume.
        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            readUrlFromIntent();
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Also called from onPause, so here it is usually a no-op because player is already
            // null.
            releasePlayer();
        } catch (Exception e) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            releasePlayer();
        } catch (Exception e) {

        }

    }

    /**
     * These listener callbacks are left empty; only playback state changes drive the UI.
     */
    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Values 1 to 4 match ExoPlayer's idle, buffering, ready and ended states; only buffering
        // (2) shows the spinner and controller, and every other handled value hides both.
        switch (playbackState) {
            case 1:
                // idle
                pbLoading.setVisibility(View.GONE);
                playerView.hideController();
                break;

            case 2:
                // buffering the stream
                pbLoading.setVisibility(View.VISIBLE);
                playerView.showController();
                break;

            case 3:
                // ready
                pbLoading.setVisibility(View.GONE);
                playerView.hideController();
                break;

            case 4:
                // ended
                pbLoading.setVisibility(View.GONE);
                playerView.hideController();
                break;

            case 5:
                pbLoading.setVisibility(View.GONE);
                playerView.hideController();
                break;

            default:
                break;

        }
    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onPositionDiscontinuity(int shuffleModeEnabled) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean b) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters error) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException playbackParameters) {

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // On a fresh launch onStart has already created the player, so this call takes
            // onShown's else branch and prepares the same source again at playerPosition (0 at
            // first).
            onShown();
        } catch (Exception e) {

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            onShown();
        } catch (Exception e) {

        }
    }

    /**
     * Trace: paused at 12000 ms, releasePlayer stores 12000 and nulls player; on return
     * preparePlayer builds a new player and seeks to 12000.
     */
    public final void onShown() throws Exception {
        if (player == null) {
            preparePlayer(true);

        } else {
            // The listener stays attached from creation, so it is not added again here.
            player.prepare(mediaSource);
            player.seekTo(playerPosition);
            player.setPlayWhenReady(true);
        }
    }

    public final void preparePlayer(boolean playWhenReady) throws Exception {
        if (player == null) {
            player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
            // The view is bound before prepare so that it shows this player from the start.
            playerView.setPlayer(player);
            player.prepare(mediaSource);
            player.seekTo(playerPosition);
            // The listener is added once, only when the player is created, so its callbacks fire
            // once per event.
            player.addListener(this);
            player.setPlayWhenReady(playWhenReady);

        } else {
            player.setPlayWhenReady(playWhenReady);
        }
    }

    public final void releasePlayer() throws Exception {
        if (player != null) {
            // The position must be read before release, since the released instance is not used
            // again; nulling player makes the next onShown create a new one.
            playerPosition = player.getCurrentPosition();
            player.release();
            player = null;

        }
    }
}
