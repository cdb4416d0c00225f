/*
 * download marks the target path as running and calls onDownloadStarted on the caller's thread. On
 * an RxJava io thread it then fetches the URL with the shared OkHttp client, streams the body into
 * a ".part" file beside the target, and replaces the target with that file on success. Progress,
 * completion and failure are posted to the main thread through a Handler. The running mark is
 * cleared whatever the outcome. targetFile and downloadsFolder build the path to pass as the
 * target.
 */
package com.cybenex.network;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.cybenex.util.Utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file (a chat document) into the device's downloads, in the background, telling the listener on
 * the main thread: started, the progress in percent, completed with the file's path, or failed (the partial file
 * is removed). A file being downloaded is not downloaded twice at once.
 */
public class FileDownloadService {

    public interface DownloadListener {
        void onDownloadStarted();

        void onDownloadProgress(int progress);

        void onDownloadCompleted(String filePath);

        void onDownloadFailed();
    }

    /**
     * Absolute paths of the targets in progress. The set is concurrent because it is added to on
     * the caller's thread and cleared on the io thread.
     */
    public static final Set<String> RUNNING = Collections.newSetFromMap(new ConcurrentHashMap<>());
    public static OkHttpClient client;

    /**
     * Lazily builds one client that every download shares, with a 30 s connect timeout and a 60 s
     * read timeout. It is synchronized, so two threads calling it at once cannot build two
     * clients.
     */
    public static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /** The shared storage's Download folder (what getExternalStoragePublicDirectory(DIRECTORY_DOWNLOADS) names). */
    public static File downloadsFolder() {
        return new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
    }

    /** Where a file of the name is kept in the downloads (path separators in the name are dropped). */
    public static File targetFile(String fileName) {
        // Slashes and backslashes become underscores, e.g. "reports/q1.pdf" gives
        // "reports_q1.pdf"; a null, empty or blank name falls back to "download".
        String name = fileName == null ? "" : fileName.replace('/', '_').replace('\\', '_').trim();
        return new File(downloadsFolder(), name.isEmpty() ? "download" : name);
    }

    public static void download(String url, File target, DownloadListener listener) {
        // A second call for a path already in progress returns at once without calling any
        // listener method; only the first call's listener hears the outcome.
        if (!RUNNING.add(target.getAbsolutePath())) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        // Called synchronously, before any work is scheduled, unlike the later callbacks, which
        // are posted to the main looper.
        listener.onDownloadStarted();
        Schedulers.io().scheduleDirect(() -> {
            // Bytes go to target + ".part" first, so a failed or half-finished download never sits
            // at the target path.
            File part = new File(target.getPath() + ".part");
            try {
                File folder = target.getParentFile();
                // A missing folder is created; if mkdirs fails, it goes down the same failure path
                // as a network error.
                if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
                    throw new IOException("Cannot make " + folder);
                }
                Request request = new Request.Builder().url(url).build();
                try (Response response = client().newCall(request).execute()) {
                    ResponseBody body = response.body();
                    // A non-2xx status or a missing body is thrown into the shared catch, which
                    // reports failure.
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("Response code: " + response.code());
                    }
                    // contentLength is -1 when the server sends no length; progress then stays 0
                    // throughout.
                    long total = body.contentLength();
                    long done = 0;
                    int reported = -1;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                        for (int read; (read = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, read);
                            done += read;
                            // Percent of the bytes received, e.g. 4096 of 16384 gives 25; the
                            // multiply is done on longs, so large files do not overflow. Only a
                            // changed percent is posted, so the main thread does not get one post
                            // per 8 KB buffer.
                            int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            if (progress != reported) {
                                reported = progress;
                                main.post(() -> listener.onDownloadProgress(progress));
                            }
                        }
                    }
                }
                // This reads as (target exists and delete fails) or rename fails. An existing
                // target is deleted first because File.renameTo is not guaranteed to overwrite.
                // Either failure is treated as a write error, and the catch removes the .part
                // file.
                if (target.exists() && !target.delete() || !part.renameTo(target)) {
                    throw new IOException("Cannot write " + target);
                }
                main.post(() -> listener.onDownloadCompleted(target.getPath()));
            } catch (Exception e) {
                Utilities.Log(e);
                part.delete();
                main.post(listener::onDownloadFailed);
            } finally {
                // Cleared in finally, so a later call for the same file can start again after
                // success or failure.
                RUNNING.remove(target.getAbsolutePath());
            }
        });
    }
}
