package com.cybenex.hemediapicker.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import b.b.a.m_2;

import c.f.a.b.A;
import c.f.a.b.I;
import c.f.a.b.K;
import c.f.a.b.g.g_2;
import c.f.a.b.g.i_2;
import c.f.a.b.g.v;
import c.f.a.b.i.c_2;
import c.f.a.b.i.h_2;
import c.f.a.b.j_2;
import c.f.a.b.k.k_2;
import c.f.a.b.l.x;
import c.f.a.b.y;
import app.common.click.ClickListenerWrapper;
import app.IdRes;
import app.LayoutRes;
import app.shared.base.language.LanguageHolder;

import com.google.android.exoplayer.R;
import com.google.android.exoplayer2.ui.PlayerView;

public class VideoPlayerActivity extends m_2 implements A.b_2 {
    public PlayerView playerView;
    public h_2 trackSelector;
    public I player;
    public i_2 mediaSource;
    public long playerPosition;
    public ProgressBar pbLoading;
    public String url;
    public ImageView ivBack;

    public static String extraUrlKey = "extra_url";

    public static void start(Context context, String url) throws Exception {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra(extraUrlKey, url);
        context.startActivity(intent);
    }

    public final void readUrlFromIntent() throws Exception {
        if (getIntent() != null) {
            url = getIntent().getStringExtra(extraUrlKey);
        }
    }

    public final void init() throws Exception {
        ivBack = (ImageView) findViewById(IdRes.ivBack);
        pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
        playerView = (PlayerView) findViewById(IdRes.ep_video_view);
        trackSelector = new c_2();
        k_2 mediaDataSourceFactory = new k_2(this,x.getUserAgent(this, "simpleAudioApp"));
        mediaSource = new g_2.c_2(mediaDataSourceFactory).s(Uri.parse(url));

        ivBack.setOnClickListener(new ClickListenerWrapper(v -> {
            finish();
        }));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageHolder.apply(this);
        setContentView(LayoutRes.activity_videoplayer);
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

    @Override
    public void a(K timeline, Object manifest, int reason) {
    }

    @Override
    public void a(v trackGroups, c.f.a.b.i.g_2 trackSelections) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case 1:
                // idle
                pbLoading.setVisibility(View.GONE);
                playerView.Po();
                break;

            case 2:
                // buffering the stream
                pbLoading.setVisibility(View.VISIBLE);
                playerView.No();
                break;

            case 3:
                // ready
                pbLoading.setVisibility(View.GONE);
                playerView.Po();
                break;

            case 4:
                // ended
                pbLoading.setVisibility(View.GONE);
                playerView.Po();
                break;

            case 5:
                pbLoading.setVisibility(View.GONE);
                playerView.Po();
                break;

            default:
                break;

        }
    }

    @Override
    public void ca() {

    }

    @Override
    public void b(int repeatMode) {

    }

    @Override
    public void ia(int shuffleModeEnabled) {

    }

    @Override
    public void f(boolean b) {

    }

    @Override
    public void a(y error) {

    }

    @Override
    public void a(c.f.a.b.h_2 playbackParameters) {

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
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

    public final void onShown() throws Exception {
        if (player == null) {
            preparePlayer(true);

        } else {
            player.a(mediaSource);
            player.seekTo(playerPosition);
            player.setPlayWhenReady(true);
        }
    }

    public final void preparePlayer(boolean playWhenReady) throws Exception {
        if (player == null) {
            player = j_2.a(this, trackSelector);
            playerView.setPlayer(player);
            player.a(mediaSource);
            player.seekTo(playerPosition);
            player.a(this);
            player.setPlayWhenReady(playWhenReady);

        } else {
            player.setPlayWhenReady(playWhenReady);
        }
    }

    public final void releasePlayer() throws Exception {
        if (player != null) {
            playerPosition = player.getCurrentPosition();
            player.release();
            player = null;

        }
    }
}
