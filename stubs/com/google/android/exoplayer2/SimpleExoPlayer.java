/*
 * This player decodes and renders nothing, unlike ExoPlayer, which plays the media. It only loads
 * the source on a daemon thread to learn the duration, and the position is reckoned from
 * SystemClock while it is ready and playing. Each prepare raises a counter, so onPrepared and
 * onFailed drop the results of an older or released load. Listener calls run on a handler for the
 * thread that built the player, or on the main looper if that thread has none.
 */
package com.google.android.exoplayer2;

/*
 * STAND-IN for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves. Only the members the
 * app calls, under their real names; the player in SimpleExoPlayer keeps its state and tells its listeners.
 */

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The player: prepare loads the source on a thread of its own (buffering), then it is ready with the source's
 * duration; while ready and playing the position follows the clock until it ends. Every change is told to the
 * listeners on the thread that made the player.
 */
public class SimpleExoPlayer implements ExoPlayer {

    public final Context context;
    public final TrackSelector trackSelector;
    public final LoadControl loadControl;
    public final Handler handler;
    public final CopyOnWriteArraySet<Player.EventListener> listeners = new CopyOnWriteArraySet<>();
    public final Runnable endRunnable = this::checkEnded;

    public MediaSource mediaSource;
    public int playbackState = STATE_IDLE;
    public boolean playWhenReady;
    public boolean loading;
    public long durationMs = -1;
    public long positionMs;
    public long clockStartMs;
    public int preparation;
    public boolean released;

    public SimpleExoPlayer(Context context, TrackSelector trackSelector, LoadControl loadControl) {
        this.context = context;
        this.trackSelector = trackSelector;
        this.loadControl = loadControl;
        this.handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    @Override
    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void prepare(MediaSource source) {
        if (released) {
            return;
        }
        mediaSource = source;
        int current = ++preparation;
        durationMs = -1;
        positionMs = 0;
        clockStartMs = SystemClock.elapsedRealtime();
        handler.removeCallbacks(endRunnable);
        setLoading(true);
        setState(STATE_BUFFERING);
        Thread loader = new Thread(() -> {
            try {
                long duration = source.prepareSource();
                handler.post(() -> onPrepared(current, duration));
            } catch (IOException | RuntimeException e) {
                IOException error = e instanceof IOException ? (IOException) e : new IOException(e);
                handler.post(() -> onFailed(current, error));
            }
        }, "ExoPlayer:Loader");
        loader.setDaemon(true);
        loader.start();
    }

    public void onPrepared(int which, long duration) {
        if (released || which != preparation) {
            return;
        }
        durationMs = duration;
        positionMs = Math.min(positionMs, duration);
        setLoading(false);
        for (Player.EventListener listener : listeners) {
            listener.onTimelineChanged(new Timeline(duration), null, TIMELINE_CHANGE_REASON_PREPARED);
            listener.onTracksChanged(TrackGroupArray.EMPTY, TrackSelectionArray.EMPTY);
        }
        clockStartMs = SystemClock.elapsedRealtime();
        setState(positionMs >= duration ? STATE_ENDED : STATE_READY);
        scheduleEnd();
    }

    public void onFailed(int which, IOException error) {
        if (released || which != preparation) {
            return;
        }
        setLoading(false);
        ExoPlaybackException exception = ExoPlaybackException.createForSource(error);
        for (Player.EventListener listener : listeners) {
            listener.onPlayerError(exception);
        }
        setState(STATE_IDLE);
    }

    @Override
    public void setPlayWhenReady(boolean play) {
        if (play == playWhenReady) {
            return;
        }
        positionMs = getCurrentPosition();
        clockStartMs = SystemClock.elapsedRealtime();
        playWhenReady = play;
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
        scheduleEnd();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void seekTo(long position) {
        positionMs = Math.max(0, durationMs >= 0 ? Math.min(position, durationMs) : position);
        clockStartMs = SystemClock.elapsedRealtime();
        for (Player.EventListener listener : listeners) {
            listener.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
        }
        if (playbackState == STATE_ENDED && positionMs < durationMs) {
            setState(STATE_READY);
        }
        for (Player.EventListener listener : listeners) {
            listener.onSeekProcessed();
        }
        scheduleEnd();
    }

    @Override
    public long getCurrentPosition() {
        if (playbackState == STATE_READY && playWhenReady) {
            long played = positionMs + SystemClock.elapsedRealtime() - clockStartMs;
            return durationMs >= 0 ? Math.min(played, durationMs) : played;
        }
        return positionMs;
    }

    /** The duration in milliseconds, or C.TIME_UNSET (Long.MIN_VALUE + 1) before the source is prepared. */
    @Override
    public long getDuration() {
        return durationMs >= 0 ? durationMs : Long.MIN_VALUE + 1;
    }

    @Override
    public void release() {
        released = true;
        handler.removeCallbacks(endRunnable);
        preparation++;
        playWhenReady = false;
        playbackState = STATE_IDLE;
        listeners.clear();
    }

    public void scheduleEnd() {
        handler.removeCallbacks(endRunnable);
        if (playbackState == STATE_READY && playWhenReady && durationMs >= 0) {
            handler.postDelayed(endRunnable, Math.max(0, durationMs - getCurrentPosition()));
        }
    }

    public void checkEnded() {
        if (playbackState == STATE_READY && playWhenReady && getCurrentPosition() >= durationMs) {
            positionMs = durationMs;
            setState(STATE_ENDED);
        } else {
            scheduleEnd();
        }
    }

    public void setState(int state) {
        if (state == playbackState) {
            return;
        }
        positionMs = getCurrentPosition();
        clockStartMs = SystemClock.elapsedRealtime();
        playbackState = state;
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    public void setLoading(boolean isLoading) {
        if (isLoading == loading) {
            return;
        }
        loading = isLoading;
        for (Player.EventListener listener : listeners) {
            listener.onLoadingChanged(isLoading);
        }
    }
}
