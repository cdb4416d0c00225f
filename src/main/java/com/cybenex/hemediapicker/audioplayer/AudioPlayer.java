/*
 * Wraps one MediaPlayer in a play/pause row. The player is made and prepared on the first play,
 * kept across pause so the next play resumes, and released by stop; setUrl, completion, a failed
 * start and detaching from the window all end in stop. The playing flag decides what a tap does
 * and which icon shows.
 */
package com.cybenex.hemediapicker.audioplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybenex.util.Utilities;

/**
 * A small player for an audio file or url (an answer's or a question's audio): a play/pause button and the
 * file's name. Playing starts on the first tap; {@link #stop()} ends playback and frees the player.
 */
public class AudioPlayer extends LinearLayout implements View.OnClickListener, MediaPlayer.OnCompletionListener {

    public ImageView ivPlay;
    public TextView tvName;
    /**
     * Null before the first play and after each stop.
     */
    public MediaPlayer mediaPlayer;
    public String url;
    public boolean playing;

    public AudioPlayer(Context context) {
        this(context, null);
    }

    public AudioPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        ivPlay = new ImageView(context);
        ivPlay.setImageResource(android.R.drawable.ic_media_play);
        ivPlay.setOnClickListener(this);
        tvName = new TextView(context);
        addView(ivPlay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Weight 1 lets the name take the width left beside the button.
        addView(tvName, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setUrl(String url) {
        // Stopping first frees any player still bound to the previous source.
        stop();
        this.url = url;
        // Shows the part after the last slash, e.g. a.mp3 for a path ending /clips/a.mp3; a url
        // without a slash shows whole, since lastIndexOf gives -1 and the substring starts at 0.
        tvName.setText(TextUtils.isEmpty(url) ? "" : url.substring(url.lastIndexOf('/') + 1));
    }

    public String getUrl() {
        return url;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void play() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // Only the first play sets the source and prepares it, synchronously; later plays
            // resume the same player.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepare();
            }
            mediaPlayer.start();
            playing = true;
            ivPlay.setImageResource(android.R.drawable.ic_media_pause);
        } catch (Exception e) {
            Utilities.Log(e);
            // A failed source or prepare releases whatever player was made and resets the icon.
            stop();
        }
    }

    public void pause() {
        if (mediaPlayer != null && playing) {
            mediaPlayer.pause();
        }
        playing = false;
        ivPlay.setImageResource(android.R.drawable.ic_media_play);
    }

    public void stop() {
        if (mediaPlayer != null) {
            try {
                // MediaPlayer.stop throws IllegalStateException in some states; it is caught so
                // release still runs.
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                Utilities.Log(e);
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playing = false;
        if (ivPlay != null) {
            ivPlay.setImageResource(android.R.drawable.ic_media_play);
        }
    }

    @Override
    public void onClick(View v) {
        if (playing) {
            pause();
        } else {
            play();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stop();
    }

    @Override
    public void onDetachedFromWindow() {
        // Leaving the window ends playback and frees the player.
        stop();
        super.onDetachedFromWindow();
    }
}
