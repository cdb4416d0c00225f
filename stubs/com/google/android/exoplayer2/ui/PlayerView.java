package com.google.android.exoplayer2.ui;

/*
 * STAND-IN for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves. Only the members the
 * app calls, under their real names; the player in SimpleExoPlayer keeps its state and tells its listeners.
 */

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.google.android.exoplayer2.Player;

/** Shows a player with a play/pause controller over it. */
public class PlayerView extends FrameLayout {

    public Player player;
    public final ImageButton controller;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        controller = new ImageButton(context);
        controller.setBackground(null);
        controller.setOnClickListener(v -> {
            if (player != null) {
                player.setPlayWhenReady(!player.getPlayWhenReady());
                updateController();
            }
        });
        addView(controller, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        controller.setVisibility(GONE);
    }

    public void setPlayer(Player player) {
        this.player = player;
        updateController();
    }

    public Player getPlayer() {
        return player;
    }

    public void showController() {
        updateController();
        controller.setVisibility(VISIBLE);
    }

    public void hideController() {
        controller.setVisibility(GONE);
    }

    public boolean isControllerVisible() {
        return controller.getVisibility() == VISIBLE;
    }

    public void updateController() {
        boolean playing = player != null && player.getPlayWhenReady();
        controller.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }
}
