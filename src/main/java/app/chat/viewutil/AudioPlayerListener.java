package app.chat.viewutil;

import c.f.a.b.K;
import c.f.a.b.y;

import com.cybenex.chat.views.AudioPlayerForChat;

public class AudioPlayerListener implements c.f.a.b.i_2.a_2 {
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
    public void a(c.f.a.b.g.v trackGroups, c.f.a.b.i.g_2 trackSelections) {

    }

    @Override
    public void a(K timeline, Object manifest, int reason) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case 2: // buffering
                break;
            case 4: // ended
                AudioPlayerForChat.seek(audioPlayer, false);
                AudioPlayerForChat.getPlayer(audioPlayer).seekTo(0);
                break;
            case 3: // ready
                if (null != AudioPlayerForChat.getPrepareListener(audioPlayer))
                    AudioPlayerForChat.getPrepareListener(audioPlayer).onPrepare();
                AudioPlayerForChat.handlePlayerReady(audioPlayer);
                break;
            case 1: // idle
                break;
        }
    }

    @Override
    public void ca() {

    }

    @Override
    public void ia(int shuffleModeEnabled) {

    }

    @Override
    public void f(boolean isLooping) {

    }

    @Override
    public void b(int playbackParams) {

    }

    @Override
    public void a(y parameters) {

    }

    @Override
    public void a(c.f.a.b.h_2 error) {
        AudioPlayerForChat.handlePlayerError(audioPlayer);
    }

}
