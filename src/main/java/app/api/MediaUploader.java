/*
 * Sends one multipart upload and reports its progress to a listener. startUpload resets the shared
 * state, sums the sizes of the given paths into totalSize and calls submitUpload. submitUpload
 * builds parts either from a chat message's attachment (when setMessage was called and the type is
 * CHAT_MESSAGE) or from the file paths, picks the ApiManager endpoint and enqueues the call with
 * FileUploadCallback. While OkHttp writes the body, each FileRequestBody adds to the shared
 * bytesSent and posts progress to the main thread, so the percentage covers all files of the
 * upload together.
 */
package app.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.util.Utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.locale.UploadType;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import retrofit2.Call;

public class MediaUploader {

    /**
     * Resets the counters and clears parts and params before submitting, so one instance can be
     * reused for a new upload; filePaths must be non-null since its size is read. totalSize comes
     * from filePaths only, even when the message branch uploads other files.
     */
    public final void startUpload(UploadType type, String module, String location, String fileFieldName,
                     ArrayList<String> filePaths, UploadListener uploadListener) throws Exception {

        Utilities.e("survey_media", "uploadMultipleFile ");
        this.module = module;
        this.location = location;
        this.listener = uploadListener;
        this.filePaths = filePaths;
        this.type = type;
        this.fieldName = fileFieldName;
        uploadedBase = 0;
        bytesSent = 0;
        totalSize = 0;
        parts.clear();
        params.clear();
        Utilities.e("FileSize", String.valueOf(filePaths.size()));
        for (int i = 0; i < filePaths.size(); i++) {
            totalSize += Utilities.getFileSize(filePaths.get(i));
        }
        submitUpload();
    }


    public void uploadFiles(UploadType type, String module, String location, String fileFieldName,
                     ArrayList<String> filePaths, UploadListener uploadListener) throws Exception {
        startUpload(type, module, location, fileFieldName, filePaths, uploadListener);
    }

    public long totalSize = 0;
    public long uploadedBase = 0;
    public UploadListener listener;
    public String fieldName = "";
    public String location;
    public String module;
    public UploadType type;
    public ArrayList<String> filePaths = new ArrayList<>();
    //implemented for progress
    public long bytesSent = 0;
    public static interface UploadListener {
        public void onSuccess(String uri);
        public void onProgress(int progress);
        public void onError(Throwable e);
    }

    public List<MultipartBody.Part> parts = new ArrayList<>();
    public Map<String, RequestBody> params = new HashMap<>();

    /**
     * Takes the text after the last dot as the extension (the whole string when there is no dot)
     * and returns the type MimeTypeMap maps it to, or an empty string when none is found or a step
     * throws.
     */
    public String getMimeType(String url) {
        String result = "";
        String type = null;
        try {
            String extension = url.substring(url.lastIndexOf('.') + 1);

            if (!TextUtils.isEmpty(extension)) {
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                type = mime.getMimeTypeFromExtension(extension);
            }
            if (!TextUtils.isEmpty(type)) {
                result = type;
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
        return result;
    }

    /**
     * Streams a file into the request body and, for each chunk, adds to the uploader's shared
     * bytesSent, so the count keeps growing across all files of one upload.
     */
    public class FileRequestBody extends RequestBody {

        public File file;

        public FileRequestBody(File file){
            this.file = file;
        }

        @Override public MediaType contentType() {
            return MediaType.parse(getMimeType(file.toString()));
        }

        @Override public long contentLength() throws IOException {
            return file.length();
        }

        @Override public void writeTo(BufferedSink sink) throws IOException {
            // Snapshots totalSize so each posted progress is measured against the whole upload,
            // not this file's length.
            long localSize = totalSize;
            byte[] buffer = new byte[2048];
            FileInputStream in = new FileInputStream(file);
            try {
                Handler handler = new Handler(Looper.getMainLooper());

                for (int read; (read = in.read(buffer)) != -1; ) {
                    bytesSent += read;
					
                    sink.write(buffer, 0, read);
                    // Progress is posted to the main looper because writeTo runs on OkHttp's
                    // worker thread, and the listener is called from run.
                    handler.post(new ProgressRunnable(bytesSent, localSize));
                }
            } finally {
                in.close();
            }
        }
    }

    /**
     * Carries a snapshot of bytes sent and the total, so the main-thread callback sees the values
     * from the moment it was posted.
     */
    private class ProgressRunnable implements Runnable {
        public long bytesDone;
        public long totalBytes;

        public ProgressRunnable(long done, long total) {
            bytesDone = done;
            totalBytes = total;
        }
        @Override
        public void run() {
            // Example: 1024 of 4096 bytes gives 0.25 * 100 = 25; the int cast truncates, so 1500
            // of 4096 gives 36.
            int done = (int) (((double) bytesDone / totalBytes) * 100);

            long totalBytesDone = uploadedBase + bytesDone;
            long totalbytes = totalBytesDone * 100 / totalSize;
			
            // survey uploads report the byte count instead of a percentage
            if (!TextUtils.isEmpty(module) && module.equalsIgnoreCase(UploadType.SURVEY.value())){
                listener.onProgress((int) bytesDone);
            } else {
                listener.onProgress(done);
            }
        }
    }

    /**
     * Parts accumulate in the shared list, so this relies on startUpload having cleared it;
     * calling it alone again would send the earlier parts too.
     */
    public final void submitUpload() throws Exception {

        Call<ResponseBody> call = null;
        // The message branch is taken only when a message is set and the type is CHAT_MESSAGE; any
        // other type uploads filePaths even if a message is set.
        if (message != null && (type == UploadType.CHAT_MESSAGE)) {
            String moduleName = null;
            // Video is checked on the attachment before the message type and sends two parts,
            // "file" and "thumbnail"; the other kinds send a single "file" part, and an unmatched
            // type adds no part and leaves moduleName null.
            if (message.getAttachment().isVideo()) {
                File file = new File(message.getAttachment().getUrl());
                FileRequestBody requestBody = new FileRequestBody(file);
                // File names are URL-encoded as UTF-8 in this branch only; the filePaths branch
                // sends them as they are.
                MultipartBody.Part part = MultipartBody.Part.createFormData("file", URLEncoder.encode(file.getName(), "utf-8"), requestBody);
                parts.add(part);

                File fileThumb = new File(message.getAttachment().getThumbnail());
                FileRequestBody thumbRequestBody = new FileRequestBody(fileThumb);
                MultipartBody.Part partThumb = MultipartBody.Part.createFormData("thumbnail", URLEncoder.encode(fileThumb.getName(), "utf-8"), thumbRequestBody);
                parts.add(partThumb);
                Utilities.e("file", message.getAttachment().getUrl());
                Utilities.e("thumbnail", message.getAttachment().getThumbnail());
                moduleName = "video";
            } else if (message.getType().equalsIgnoreCase("image")) {
                File file = new File(message.getAttachment().getUrl());
                FileRequestBody requestBody = new FileRequestBody(file);
                MultipartBody.Part part = MultipartBody.Part.createFormData("file", URLEncoder.encode(file.getName(), "utf-8"), requestBody);
                parts.add(part);
                moduleName = "image";
            } else if(message.getType().equalsIgnoreCase("audio")) {
                File file = new File(message.getAttachment().getUrl());
                FileRequestBody requestBody = new FileRequestBody(file);
                MultipartBody.Part part = MultipartBody.Part.createFormData("file", URLEncoder.encode(file.getName(), "utf-8"), requestBody);
                parts.add(part);
                moduleName = "audio";
            } else if(message.getType().equalsIgnoreCase("document")) {
                File file = new File(message.getAttachment().getUrl());
                FileRequestBody requestBody = new FileRequestBody(file);
                MultipartBody.Part part = MultipartBody.Part.createFormData("file", URLEncoder.encode(file.getName(), "utf-8"), requestBody);
                parts.add(part);
                moduleName = "document";
            }

            call = ApiManager.getInstance().uploadFilesWithName(parts, moduleName);

        }else {
            for (String filePath : filePaths) {
                // Empty or null paths are skipped rather than sent as parts.
                if(TextUtils.isEmpty(filePath))
                    continue;

                File file = new File(filePath);
                FileRequestBody requestBody = new FileRequestBody(file);
                MultipartBody.Part part = MultipartBody.Part.createFormData(fieldName, file.getName(), requestBody);
                parts.add(part);
            }
            // module and location travel as text/plain parts, but only the default endpoint below
            // receives params; CHAT and USER send the parts alone.
            params.put("module", createTextPart(this.module));
            params.put("location", createTextPart(this.location));

            if (type == UploadType.CHAT) {
                call = ApiManager.getInstance().uploadFiles(parts);

            } else if (type == UploadType.USER) {
                call = ApiManager.getInstance().uploadMedia(parts);

            } else {
                call = ApiManager.getInstance().uploadFilesWithMeta(params,parts);
            }
        }

        // enqueue returns at once; the result reaches FileUploadCallback, which is given this
        // uploader.
        call.enqueue(new FileUploadCallback(this));
    }


    public RequestBody createTextPart(String text) {
        return RequestBody.create(MediaType.parse("text/plain"), text);
    }

    /**
     * Stays set across uploads until replaced, so a later CHAT_MESSAGE upload reuses it.
     */
    public MessageHistory message;

    public void setMessage(MessageHistory message) {
        this.message = message;
    }

    public UploadListener getListener() {
        return listener;
    }

    public UploadType getType() {
        return type;
    }
}
