package chat.audio;

import c.f.a.b.K;
import c.f.a.b.g.v;
import c.f.a.b.h_2;
import c.f.a.b.i.g_2;
import c.f.a.b.i_2;
import c.f.a.b.y;

import com.cybenex.util.Utilities;

public class PlayerEventListener implements i_2.a_2 {


    public final AudioPlayerDialog dialog;

    public PlayerEventListener(AudioPlayerDialog audioPlayerDialog) {
        dialog = audioPlayerDialog;
    }


    @Override
    public void a(h_2 exoPlaybackException) {

        dialog.resetUi();
    }

    @Override
    public void ca() {

    }

    @Override
    public void a(K timeline, Object obj, int i) {

    }

    @Override
    public void a(v trackGroupArray, g_2 trackSelections) {

    }

    @Override
    public void a(y playbackParameters) {

    }

    @Override
    public void f(boolean b) {

    }

    @Override
    public void onLoadingChanged(boolean b) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        switch (playbackState) {
            case 4: // ended
                Utilities.e("setPlayPause", "onPlayerStateChanged");

                dialog.setPlayPause(false);

                dialog.exoPlayer.seekTo(0);
                break;
            case 2: // buffering
                break;
            case 3: // ready
                if (dialog.playerCallback != null) {
                    dialog.playerCallback.onPrepare();
                }
                dialog.updatePlaybackUi();

                break;
            default:
        }
    }

    @Override
    public void ia(int i) {

    }

    @Override
    public void b(int i) {

    }
}
