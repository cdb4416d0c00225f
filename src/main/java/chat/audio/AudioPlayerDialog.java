/*
 * Plays one audio URI through ExoPlayer in a modal dialog with play/pause, close, a seek bar and
 * elapsed/total time labels. onCreate sets up the window and calls initViews, which creates the
 * handler and player, wires the controls and prepares the source, so playback starts on its own.
 * PlayerEventListener reports state back: ready fills in times and seek bar, ended pauses and
 * rewinds, and errors reset the UI. isPlaying is the shared flag: setPlayPause writes it, and the
 * progress runnable reposts itself every 100 ms only while it is true. onStop releases the player,
 * and onStart builds a new one from the saved url.
 */
package chat.audio;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import app.common.click.ClickListenerWrapper;
import app.ColorIds;
import app.DrawableIds;
import app.IdRes;
import app.LayoutRes;

import app.prefs.JalleRelPrefs;

import com.cybenex.chat.views.AudioPlayerForChat;
import com.cybenex.util.Utilities;

import java.util.Formatter;
import java.util.Locale;

public class AudioPlayerDialog extends Dialog implements View.OnClickListener {
    /**
     * Null before initViews and again after onStop releases it; onStart then creates a fresh
     * instance.
     */
    public  SimpleExoPlayer  exoPlayer = null;

    /**
     * Created in initViews; onStart also treats a non-null handler as the sign that initViews has
     * run.
     */
    public Handler handler;

    public ImageView closeButton;
    public ProgressBar loadingProgress;
    public int audioId;
    public AudioPlayerForChat.PlayerCallback playerCallback;
    public int savedPosition = -1;
    /**
     * Requested play state, written by setPlayPause before the player is touched, so it can be
     * true while the player is still buffering.
     */
    public boolean isPlaying = false;

    public TextView currentTimeView;
    public TextView endTimeView;
    public SeekBar seekBar;



    public boolean isReset;
    public Context context;
    public String url;


    public ImageView ivPlay;
     public TextView tvSeprator;

    /**
     * Built while the dialog is still being constructed. prepareSource adds it to each player, and
     * onStop removes it.
     */
    public Player.EventListener eventListener = new PlayerEventListener(this);

    public AudioPlayerDialog(Context context, String url) throws Exception {
        super(context);
        this.context=context;
        this.url=url;
    }

    /**
     * Example: 3,725,000 ms gives 3725 s, which is 1 h 2 min 5 s and formats as "1:02:05". 65,000
     * ms has no hours, so it formats as "01:05".
     */
    public final String formatTime(int timeMs) {
        StringBuilder mFormatBuilder;
        Formatter mFormatter;
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }
    public final void initViews() throws Exception {
        handler=new Handler();
        closeButton = (ImageView) findViewById(IdRes.ivClose);
        loadingProgress = (ProgressBar) findViewById(IdRes.progress);
        ivPlay=(ImageView)findViewById(IdRes.ivPlay);
        ivPlay.requestFocus();

        tvSeprator=(TextView)findViewById(IdRes.tvSeprator);


        DefaultTrackSelector bandwidthMeter = new DefaultTrackSelector();
        DefaultLoadControl loadController = new DefaultLoadControl();
        exoPlayer = ExoPlayerFactory.newSimpleInstance(context, bandwidthMeter, loadController);

        currentTimeView = (TextView) findViewById(IdRes.time_current);
        endTimeView = (TextView) findViewById(IdRes.player_end_time);
        seekBar = (SeekBar) findViewById(IdRes.mediacontroller_progress);
        seekBar.requestFocus();
        // Seek bar units are 10 ms. With a 95,000 ms track the max is 9,500, and releasing the
        // thumb at 4,200 seeks to 42,000 ms. The runnable is removed before the seek and posted
        // after it, so only one update tick stays queued.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {
                handler.removeCallbacks(runnable);
                exoPlayer.seekTo((seekBar.getProgress() * 10));
                handler.post(runnable);
            }
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}
        });
        // Runs after the views and handler exist, because prepareSource calls setPlayPause(true),
        // which uses ivPlay, seekBar and handler.
        setUrl(url);

        ivPlay.setOnClickListener(new ClickListenerWrapper(this));
        closeButton.setOnClickListener(new ClickListenerWrapper(this));
    }

    /**
     * Used on player errors. It disables play, shows "--" for both times and switches the thumb
     * tint. The player is left untouched.
     */
    public final void resetUi() {
        try {
            isReset=true;
            ivPlay.setEnabled(false);
            currentTimeView.setText("--");
            endTimeView.setText("--");
            seekBar.setThumbTintList(ColorStateList.valueOf(getContext().getResources().getColor(ColorIds.seekbar_thumb_tint_color)));

        }catch (Exception e){
            Utilities.Log(e);
        }
    }
    /**
     * Runs on each ready state. Progress goes back to 0 and the range is rebuilt from getDuration;
     * the runnable then moves the thumb to the real position on its next tick.
     */
    public final void updatePlaybackUi() {
        try {
            currentTimeView.setText(formatTime((int) exoPlayer.getCurrentPosition()));
            endTimeView.setText(formatTime((int) exoPlayer.getDuration()));
            seekBar.setThumbTintList(ColorStateList.valueOf(getContext().getResources().getColor(ColorIds.title_color)));
            tvSeprator.setVisibility(View.VISIBLE);
            ivPlay.setEnabled(true);
            seekBar.setProgress(0);
            // The cast applies before the division, so the duration is truncated to int and then
            // scaled to 10 ms units.
            seekBar.setMax((int) exoPlayer.getDuration() / 10);
        }catch (Exception e){
            Utilities.Log(e);
        }
    }

    /**
     * Posts the runnable for an immediate tick. Each call posts it again, and after that it keeps
     * itself going only while isPlaying is true.
     */
    public final void startProgressUpdates() {
        seekBar.setProgress(0);
        seekBar.setMax((int) exoPlayer.getDuration() / 10);
        handler.post(runnable);
    }


    /**
     * The transparent background lets the layout's own shape show, and the window spans the full
     * width with height wrapping the content.
     */
    public final void setupWindow() throws Exception {
        ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
        getWindow().setBackgroundDrawable(back);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }



    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            stop();
            this.dismiss();
        } else if (v == ivPlay) {
            // Toggles from the isPlaying flag, not from the player's own state.
            setPlayPause(!isPlaying);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Android requires window features to be requested before setContentView, or it
            // throws.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            setContentView(LayoutRes.dialog_audio);
            // Back presses and outside taps do not close the dialog, so the close button is the
            // way out.
            setCancelable(false);
            setupWindow();

            initViews();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // After onStop has nulled the player, this rebuilds it and prepares the same url, which
        // starts playback again.
        if (exoPlayer == null && handler != null) {
            exoPlayer = ExoPlayerFactory.newSimpleInstance(context, new DefaultTrackSelector(), new DefaultLoadControl());
            setUrl(url);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs before release so that isPlaying is false and the runnable stops rescheduling.
        // removeCallbacks then drops any tick already queued, which would otherwise read the
        // nulled player.
        setPlayPause(false);
        if (exoPlayer != null) {
            handler.removeCallbacks(runnable);
            exoPlayer.removeListener(eventListener);
            exoPlayer.release();
            exoPlayer = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Losing focus pauses playback, and regaining focus resumes it, even if the user had
        // paused before.
        if (!hasFocus) {

            stop();
            Utilities.e("onWindowFocusChanged","onWindowFocusChanged");
        }else{
            setPlayPause(true);
        }
    }

    /**
     * The icon and progress loop follow the requested state even when there is no player.
     * Exceptions from the views or handler are only logged.
     */
    public final void setPlayPause(boolean play) {
        try {
            isPlaying = play;
            if (exoPlayer != null) {
                exoPlayer.setPlayWhenReady(play);
            }
            if (!isPlaying) {
                ivPlay.setImageResource(DrawableIds.ic_play);
                Utilities.e("Audio_Playing", JalleRelPrefs.selectedIndex+" Stop Playing");
            } else {
                Utilities.e("Audio_Playing", String.valueOf(JalleRelPrefs.selectedIndex+"!="+audioId));

                startProgressUpdates();

                ivPlay.setImageResource(DrawableIds.ic_pause);
            }
        }catch (Exception e){
            Utilities.Log(e);
        }
    }


public  void setUrl(String url){
    Uri playeruri = Uri.parse(url);
    prepareSource(playeruri);
}
    public void stop() {
        if (exoPlayer != null) {
            Utilities.e("setPlayPause","stop");
            setPlayPause(false);

        }
    }

    public final void prepareSource(Uri playeruri) {//        initialize source
        try {


            // DefaultDataSourceFactory resolves network, file and content URIs. The string passed
            // in only builds the user agent.
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "exoplayer2example"), null);
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            ExtractorMediaSource videoSource = new ExtractorMediaSource(playeruri, dataSourceFactory, extractorsFactory, null, null);

            // Prepare the player with the source.
            exoPlayer.addListener(eventListener);
            // eventListener is attached just before prepare so that ready and error events from
            // this source reach the dialog.
            exoPlayer.prepare(videoSource);

            // Sets play-when-ready, so audio starts as soon as enough is buffered.
            setPlayPause(true);
        }catch (Exception e){
            Utilities.Log(e);
        }
    }


    /**
     * Copies the player position into the time label and seek bar (position / 10 ms). It
     * reschedules itself every 100 ms while isPlaying is true and stops on its own once paused.
     */
    private Runnable runnable = new Runnable() {

        public void run() {
            currentTimeView.setText(formatTime((int) exoPlayer.getCurrentPosition()));

                seekBar.setProgress((int) exoPlayer.getCurrentPosition() / 10);


                if(isPlaying){
                    handler.postDelayed(this, 100);
                }

        }
    };

}
