/*
 * Drives the trimmer view in this order: the listener setters, setMaxDuration and
 * setDestinationPath come first, then setVideoURI reads the length and sets the bars. Every bar
 * change goes through setRange, which holds the limits and stores startMs and endMs. save copies
 * that range and runs trim on a worker thread, which snaps the times to sync samples with
 * syncTime, crops each track and writes a new MP4; the result is posted to the main thread and
 * dropped once destroy has run.
 */
package com.cybenex.hemediapicker.videotrimmer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.coremedia.iso.boxes.Container;
import com.cybenex.hemediapicker.videotrimmer.interfaces.OnK4LVideoListener;
import com.cybenex.hemediapicker.videotrimmer.interfaces.OnTrimVideoListener;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;

import lib.core.R;
import lib.core.media.album.util.MediaInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The picker's video trimmer: two bars choose the start and the end of the part to keep, held to the maximum
 * length; Save cuts the MP4 there (isoparser, at the nearest sync samples) into the destination folder and tells
 * the listener the new file; Cancel tells the listeners and closes.
 */
public class K4LVideoTrimmer extends FrameLayout {

    public OnTrimVideoListener onTrimVideoListener;
    public OnK4LVideoListener onK4LVideoListener;
    public String destinationPath;
    public Uri videoUri;
    /**
     * The default means no length limit; start plus this stays in long arithmetic in setRange, so
     * it cannot overflow.
     */
    public int maxDuration = Integer.MAX_VALUE;
    /**
     * In milliseconds; zero or less means the length could not be read, and save then does
     * nothing.
     */
    public long duration;
    public long startMs;
    public long endMs;
    public final SeekBar sbStart;
    public final SeekBar sbEnd;
    public final TextView tvRange;
    public final TextView tvInfo;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by destroy so a trim that finishes later does not reach the listener.
     */
    public boolean destroyed;

    public K4LVideoTrimmer(Context context) {
        this(context, null);
    }

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_time_line, this, true);
        sbStart = findViewById(R.id.sbTrimStart);
        sbEnd = findViewById(R.id.sbTrimEnd);
        tvRange = findViewById(R.id.tvTrimRange);
        tvInfo = findViewById(R.id.tvVideoInfo);
        findViewById(R.id.btnTrimSave).setOnClickListener(v -> save());
        findViewById(R.id.btnTrimCancel).setOnClickListener(v -> cancel());
        SeekBar.OnSeekBarChangeListener change = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // The moved bar gives its new value and the other bar keeps its stored one;
                    // the flag tells setRange which end to hold.
                    setRange(seekBar == sbStart ? progress : startMs, seekBar == sbEnd ? progress : endMs, seekBar == sbStart);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        sbStart.setOnSeekBarChangeListener(change);
        sbEnd.setOnSeekBarChangeListener(change);
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setOnTrimVideoListener(OnTrimVideoListener listener) {
        this.onTrimVideoListener = listener;
    }

    public void setOnK4LVideoListener(OnK4LVideoListener listener) {
        this.onK4LVideoListener = listener;
    }

    public void setDestinationPath(String path) {
        this.destinationPath = path;
    }

    /** Reads the video's length and chooses its start, up to the maximum length. */
    public void setVideoURI(Uri uri) {
        videoUri = uri;
        // The uri's path is read as a file path.
        duration = MediaInfo.readDuration(uri.getPath());
        if (duration <= 0) {
            if (onTrimVideoListener != null) {
                onTrimVideoListener.onError(getContext().getString(R.string.cant_trim));
            }
            return;
        }
        // Both bars count milliseconds over the whole video.
        sbStart.setMax((int) duration);
        sbEnd.setMax((int) duration);
        // The first range starts at 0 and is as long as allowed, e.g. a 90000 ms video with a
        // 30000 ms maximum starts at 0–30000.
        setRange(0, Math.min(duration, maxDuration), true);
    }

    /** Keeps start before end and the part no longer than the maximum; the bar moved last wins. */
    public void setRange(long start, long end, boolean startMoved) {
        // With duration 60000 and maximum 30000, moving start to 20000 while end is 55000 keeps
        // end at least start + 1 and pulls it to min(55000, 50000) = 50000; moving end to 5000
        // while start is 10000 pushes start to 4999.
        start = Math.max(0, Math.min(start, duration));
        end = Math.max(0, Math.min(end, duration));
        if (startMoved) {
            end = Math.max(end, start + 1);
            end = Math.min(Math.min(end, start + maxDuration), duration);
        } else {
            start = Math.min(start, end - 1);
            start = Math.max(Math.max(start, end - maxDuration), 0);
        }
        startMs = start;
        endMs = end;
        // Progress set from code reaches the listener with fromUser false, so these calls do not
        // loop back into setRange.
        sbStart.setProgress((int) startMs);
        sbEnd.setProgress((int) endMs);
        tvRange.setText(String.format(Locale.getDefault(), "%s - %s", time(startMs), time(endMs)));
    }

    public static String time(long ms) {
        // Minutes, seconds and tenths, e.g. 83456 ms gives 1, 83 % 60 = 23 and 834 % 10 = 4, shown
        // as 1:23.4.
        return String.format(Locale.getDefault(), "%d:%02d.%d", ms / 60000, ms / 1000 % 60, ms / 100 % 10);
    }

    public void setVideoInformationVisibility(boolean visible) {
        tvInfo.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (videoUri != null) {
            // Length and file size, the size in whole kilobytes by integer division.
            tvInfo.setText(String.format(Locale.getDefault(), "%s  %d KB", time(duration), new File(videoUri.getPath()).length() / 1024));
        }
    }

    public void save() {
        if (duration <= 0) {
            return;
        }
        // onTrimVideoListener must be set before Save is pressed; the range is copied so moving
        // the bars during the trim does not change it.
        onTrimVideoListener.onTrimStarted();
        long start = startMs;
        long end = endMs;
        new Thread(() -> {
            try {
                File out = trim(new File(videoUri.getPath()), new File(destinationPath), start, end);
                // Success and failure are both posted to the main thread and dropped if destroy
                // ran meanwhile.
                handler.post(() -> {
                    if (!destroyed) {
                        onTrimVideoListener.onTrimResult(Uri.fromFile(out), true);
                    }
                });
            } catch (Exception e) {
                handler.post(() -> {
                    if (!destroyed) {
                        onTrimVideoListener.onError(String.valueOf(e.getMessage()));
                    }
                });
            }
        }, "video-trim").start();
    }

    /** Cuts the MP4 between the times (milliseconds) into a new file in the folder. */
    public static File trim(File source, File folder, long startMs, long endMs) throws Exception {
        Movie movie = MovieCreator.build(source.getAbsolutePath());
        List<Track> tracks = movie.getTracks();
        // The track list is emptied so that only the cropped tracks added below make up the new
        // movie.
        movie.setTracks(new ArrayList<>());
        double start = startMs / 1000.0;
        double end = endMs / 1000.0;
        for (Track track : tracks) {
            // Each track with sync samples moves start back and end forward to its sync times,
            // starting from the values the previous track left.
            if (track.getSyncSamples() != null && track.getSyncSamples().length > 0) {
                start = syncTime(track, start, false);
                end = syncTime(track, end, true);
            }
        }
        for (Track track : tracks) {
            long[] durations = track.getSampleDurations();
            double timescale = track.getTrackMetaData().getTimescale();
            double time = 0;
            long first = -1;
            long last = durations.length;
            // first is the first sample starting at or after start, last the first starting at or
            // after end; e.g. samples of 1001/30000 s (0.0334 s) with start 1.0 give first 30,
            // since 29 × 0.0334 = 0.968.
            for (int i = 0; i < durations.length; i++) {
                if (first < 0 && time >= start) {
                    first = i;
                }
                if (time >= end) {
                    last = i;
                    break;
                }
                time += durations[i] / timescale;
            }
            // A track with no samples in the range is left out; if every track is, the trim fails
            // below.
            if (first >= 0 && last > first) {
                movie.addTrack(new CroppedTrack(track, first, last));
            }
        }
        if (movie.getTracks().isEmpty()) {
            throw new IllegalStateException("Nothing to keep between " + startMs + " and " + endMs);
        }
        // The folder is made if absent; each trim writes a new file named by the current time.
        folder.mkdirs();
        File out = new File(folder, "trimmed_" + System.currentTimeMillis() + ".mp4");
        Container container = new DefaultMp4Builder().build(movie);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            container.writeContainer(stream.getChannel());
        }
        return out;
    }

    /** The time of the sync sample at or before (or, for the end, after) the time. */
    public static double syncTime(Track track, double time, boolean after) {
        long[] durations = track.getSampleDurations();
        long[] sync = track.getSyncSamples();
        double timescale = track.getTrackMetaData().getTimescale();
        double[] times = new double[sync.length];
        double current = 0;
        int next = 0;
        // Sync sample numbers are 1-based and read in ascending order; times[k] gets the start
        // time of the k-th sync sample, and the walk stops once the last one is found.
        for (int i = 0; i < durations.length && next < sync.length; i++) {
            if (sync[next] == i + 1) {
                times[next++] = current;
            }
            current += durations[i] / timescale;
        }
        // e.g. sync samples at 0, 1.001 and 2.002 s: 1.5 gives 1.001 going back and 2.002 going
        // forward; going back with none before gives 0, going forward with none after gives the
        // time the walk reached.
        double chosen = after ? current : 0;
        for (double each : times) {
            if (!after && each <= time) {
                chosen = each;
            } else if (after && each >= time) {
                return each;
            }
        }
        return chosen;
    }

    public void cancel() {
        // onTrimVideoListener must be set; the close listener is optional.
        onTrimVideoListener.onCancelTrimming();
        if (onK4LVideoListener != null) {
            onK4LVideoListener.onClose();
        }
    }

    public void destroy() {
        destroyed = true;
        // Pending posts are removed, and the flag also stops a post made after this call.
        handler.removeCallbacksAndMessages(null);
    }
}
