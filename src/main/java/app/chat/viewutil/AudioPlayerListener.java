/*
 * Passes ExoPlayer events on to an AudioPlayerForChat, acting only on state changes and errors;
 * every other callback is empty. When playback ends, the player is rewound to 0. When it becomes
 * ready, the optional prepare listener is told before the view's own ready handling runs. Errors
 * are handed to the view's error handler, and the listener keeps no state besides the view it was
 * built with.
 */
package app.chat.viewutil;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import com.cybenex.chat.views.AudioPlayerForChat;

public class AudioPlayerListener implements Player.EventListener {
    public final AudioPlayerForChat audioPlayer;

    /**
     * Class constructor
     *
     * @param audioPlayer Instance of {@link AudioPlayerForChat}
     */
    public AudioPlayerListener(AudioPlayerForChat audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Idle and buffering need no action, and any value outside these four cases is ignored.
        switch (playbackState) {
            case 2: // buffering
                break;
            case 4: // ended
                // seek is called with false before the rewind to position 0, so the next play
                // starts from the beginning rather than at the end.
                AudioPlayerForChat.seek(audioPlayer, false);
                AudioPlayerForChat.getPlayer(audioPlayer).seekTo(0);
                break;
            case 3: // ready
                // READY can be reported again, for example after buffering, so onPrepare and
                // handlePlayerReady may run more than once per clip. The listener is looked up
                // each time because it may be null.
                if (null != AudioPlayerForChat.getPrepareListener(audioPlayer))
                    AudioPlayerForChat.getPrepareListener(audioPlayer).onPrepare();
                AudioPlayerForChat.handlePlayerReady(audioPlayer);
                break;
            case 1: // idle
                break;
        }
    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onRepeatModeChanged(int shuffleModeEnabled) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean isLooping) {

    }

    @Override
    public void onPositionDiscontinuity(int playbackParams) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters parameters) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The exception itself is dropped; the view is only told that playback failed.
        AudioPlayerForChat.handlePlayerError(audioPlayer);
    }

}
