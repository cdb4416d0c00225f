/*
 * Streams one file as a request body and reports per-chunk progress for a chat message to a
 * ResultListener on the main thread, passing the message and ResultReceiver back with each call.
 * The listener hears onStart at construction, onProgress below 100 percent, and onSuccess once the
 * posted progress reaches 100, which marks all bytes written to the sink, not a server reply.
 */
package app.api;

import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.cybenex.chat.new_models.MessageHistory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

public class ReceiverFileRequestBody extends RequestBody {
    public File file;

    public ResultReceiver receiver;
    public MessageHistory history;
    public ResultListener mListener;

    public ReceiverFileRequestBody(MessageHistory history, ResultReceiver receiver, File file, ResultListener mListener) {
        this.receiver = receiver;
        this.history = history;
        this.file = file;
        this.mListener = mListener;
        // onStart fires here, when the body is built, not when writing begins; mListener must be
        // non-null.
        this.mListener.onStart();
    }

    @Override
    public long contentLength() throws IOException {
        return file.length();
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("*/*");
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long localSize = file.length();
        byte[] buffer = new byte[2048];
        FileInputStream in = new FileInputStream(file);
        try {
            // Unlike MediaUploader, the count is local to this body, so progress is measured
            // against this file's length alone.
            long uploaded = 0;
            Handler handler = new Handler(Looper.getMainLooper());

            for (int read; (read = in.read(buffer)) != -1; ) {
                uploaded += read;
                sink.write(buffer, 0, read);
                handler.post(new ResultProgressRunnable(uploaded, localSize));
            }
        } finally {
            in.close();
        }
    }

    private class ResultProgressRunnable implements Runnable {
        public long bytesDone;
        public long totalBytes;

        public ResultProgressRunnable(long done, long total) {
            bytesDone = done;
            totalBytes = total;
        }

        @Override
        public void run() {
            try {
                // Example: 1024 of 4096 bytes gives 102400 / 4096 = 25; a zero total throws
                // ArithmeticException, which is reported through onError.
                int done = (int) (bytesDone * 100L / totalBytes);
                if(done == 100) {
                    mListener.onSuccess(history, receiver);
                } else {
                    mListener.onProgress(history, receiver, done);
                }
            } catch (ArithmeticException e) {
                mListener.onError();
                e.printStackTrace();
            }

        }
    }

    public interface ResultListener {
        void onStart();
        void onSuccess(MessageHistory history, ResultReceiver receiver);
        void onProgress(MessageHistory history, ResultReceiver receiver, int progress);
        void onError();
    }
}
