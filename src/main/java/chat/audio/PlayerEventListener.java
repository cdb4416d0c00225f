/*
 * Relays ExoPlayer events to the AudioPlayerDialog it was built with, acting through that dialog's
 * public fields and methods. Three events act: an error resets the dialog UI, the ready state
 * calls the optional playerCallback and refreshes the times and seek bar, and the ended state
 * pauses and rewinds. Every other callback is empty.
 */
package chat.audio;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import com.cybenex.util.Utilities;

public class PlayerEventListener implements Player.EventListener {


    public final AudioPlayerDialog dialog;

    public PlayerEventListener(AudioPlayerDialog audioPlayerDialog) {
        dialog = audioPlayerDialog;
    }


    @Override
    public void onPlayerError(ExoPlaybackException exoPlaybackException) {

        dialog.resetUi();
    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object obj, int i) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean b) {

    }

    @Override
    public void onLoadingChanged(boolean b) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        switch (playbackState) {
            case 4: // ended
                Utilities.e("setPlayPause", "onPlayerStateChanged");

                // Pausing first clears isPlaying, which stops the update loop and shows the play
                // icon. Seeking to 0 then leaves the track set to replay from the start.
                dialog.setPlayPause(false);

                dialog.exoPlayer.seekTo(0);
                break;
            case 2: // buffering
                break;
            case 3: // ready
                // ExoPlayer also reports this state when playWhenReady changes while ready, so
                // onPrepare and the UI refresh may run more than once per source.
                if (dialog.playerCallback != null) {
                    dialog.playerCallback.onPrepare();
                }
                dialog.updatePlaybackUi();

                break;
            default:
        }
    }

    @Override
    public void onRepeatModeChanged(int i) {

    }

    @Override
    public void onPositionDiscontinuity(int i) {

    }
}
