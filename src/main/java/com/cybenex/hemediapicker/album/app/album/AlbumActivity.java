/*
 * Runs the picker screen in a fixed order. onCreate reads the launch extras, sets up the toolbar,
 * grid and Done label, then asks for permissions. loadSelection scans MediaStore on a worker
 * thread and posts the folders to showFolders, which fills the spinner and shows the first folder
 * through the Items adapter. Each tap in the adapter goes through toggle, which keeps the shared
 * checked list and the Done label in step. done turns checked into a typed list and either calls
 * the static audio or document callback or opens SelcetedListActivity with static callbacks that
 * lead back here; finish clears the three result callbacks.
 */
package com.cybenex.hemediapicker.album.app.album;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cybenex.chat.new_models.GroupDetails;
import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.hemediapicker.album.AlbumFolder;
import com.cybenex.hemediapicker.album.AudioFile;
import com.cybenex.hemediapicker.album.DocFile;
import com.cybenex.hemediapicker.album.api.widget.Widget;

import lib.core.R;
import lib.core.media.album.ResultCallback;
import lib.core.media.album.base.FileUploader;
import lib.core.media.album.util.LanguageHolder;
import lib.core.media.album.util.MediaInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The picker's album: reads the device's media of one type (images, videos, audio or documents) through
 * MediaStore once storage may be read, shows them by folder (all first), lets the user check up to the limit
 * and hands the picks on: images and videos to the selected list, audio and documents straight back.
 */
public class AlbumActivity extends FileUploader {

    /**
     * The ternaries that pick the title and the MediaStore table fall through to the image case,
     * so any function value other than these four is titled and scanned as images.
     */
    public static final int FUNCTION_IMAGE = 0;
    public static final int FUNCTION_VIDEO = 1;
    public static final int FUNCTION_AUDIO = 2;
    public static final int FUNCTION_FILE = 3;

    /** The picks handed to the selected list, in the order they were checked. */
    public static ArrayList<AlbumFile> albumFiles = new ArrayList<>();
    /**
     * Set by the caller before this screen starts and cleared in finish; done uses only the one
     * that matches functionType, calling it only when it is non-null.
     */
    public static ResultCallback<ArrayList<AlbumFile>> mediaCallback;
    public static ResultCallback<ArrayList<AudioFile>> audioCallback;
    public static ResultCallback<ArrayList<DocFile>> docCallback;

    /**
     * Read from KEY_INPUT_FUNCTION; it picks the MediaStore table, the title, the column count,
     * the item type and the path done takes.
     */
    public int functionType;
    public int limitCount;
    public double maxSizeMb;
    public Widget widget;
    public Toolbar toolbar;
    public Spinner spFolders;
    public RecyclerView rvAlbum;
    public TextView tvDone;
    public TextView tvEmpty;
    public ArrayList<AlbumFolder> folders = new ArrayList<>();
    /**
     * The folder now in the grid; the cancel callback set in done looks up its index again to
     * rebuild the grid.
     */
    public AlbumFolder shownFolder;
    /**
     * Holds AlbumFile, AudioFile or DocFile objects according to functionType, in the order they
     * were checked; contains and remove match items by equals.
     */
    public ArrayList<Object> checked = new ArrayList<>();
    /**
     * Bound to the main looper so the scan thread can hand its folders back to code that touches
     * views.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageHolder.applyLocale(this);
        setContentView(R.layout.album_activity_album);
        Bundle extras = getIntent().getExtras();
        functionType = extras.getInt("KEY_INPUT_FUNCTION");
        // A missing, zero or negative limit becomes 1, so at least one item can always be checked.
        limitCount = Math.max(1, extras.getInt("KEY_INPUT_LIMIT_COUNT", 1));
        // Zero, the default, means no size limit; scan applies the limit to documents only.
        maxSizeMb = extras.getDouble("KEY_INPUT_MAX_SIZE", 0);
        widget = extras.getParcelable("KEY_INPUT_WIDGET");
        ArrayList<DocFile> preChecked = extras.getParcelableArrayList("KEY_INPUT_CHECKED_LIST");
        // Earlier picks are restored only in document mode; for the other types the list is
        // ignored and checking starts empty.
        if (preChecked != null && functionType == FUNCTION_FILE) {
            checked.addAll(preChecked);
        }

        toolbar = findViewById(R.id.album_toolbar);
        spFolders = findViewById(R.id.spFolders);
        rvAlbum = findViewById(R.id.rvAlbum);
        tvDone = findViewById(R.id.tvDone);
        tvEmpty = findViewById(R.id.tvEmpty);
        // Without a widget the toolbar and status bar keep their layout and theme colors.
        if (widget != null) {
            toolbar.setBackgroundColor(widget.getToolbarColor());
            toolbar.setTitleTextColor(widget.getTitleColor());
            getWindow().setStatusBarColor(widget.getStatusBarColor());
        }
        toolbar.setTitle(functionType == FUNCTION_VIDEO ? R.string.album_all_videos
                : functionType == FUNCTION_AUDIO ? R.string.album_all_audio
                : functionType == FUNCTION_FILE ? R.string.album_all_files : R.string.album_all_images);
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // Images and videos show as a three-column grid of thumbnails; audio and documents as a
        // one-column list of titles.
        rvAlbum.setLayoutManager(new GridLayoutManager(this, functionType == FUNCTION_IMAGE || functionType == FUNCTION_VIDEO ? 3 : 1));
        tvDone.setOnClickListener(v -> done());
        // Run before any scan, so the label already shows the restored count; for example two
        // restored documents with a limit of 5 show 2 and 5 and enable Done.
        updateDone();
        // Called last, once every view and listener exists, so the scan that follows can fill
        // them.
        checkPermissions(this, PERMISSIONS, 1);
    }

    /** Reads the device's media off the main thread, then shows it. */
    @Override
    public void loadSelection(int position) {
        // The query and the File.exists check on each row run off the main thread; only
        // showFolders, posted through handler, touches the views.
        new Thread(() -> {
            ArrayList<AlbumFolder> read = scan();
            handler.post(() -> showFolders(read));
        }, "album-scan").start();
    }

    public ArrayList<AlbumFolder> scan() {
        // Insertion order is kept, so the all folder comes first and the other folders follow in
        // the order of their newest item, since rows arrive newest first.
        LinkedHashMap<String, AlbumFolder> byName = new LinkedHashMap<>();
        AlbumFolder all = new AlbumFolder();
        all.setName(getString(functionType == FUNCTION_VIDEO ? R.string.album_all_videos
                : functionType == FUNCTION_AUDIO ? R.string.album_all_audio
                : functionType == FUNCTION_FILE ? R.string.album_all_files : R.string.album_all_images));
        // The all folder starts as the chosen one; showFolder resets every folder's flag anyway.
        all.setChecked(true);
        byName.put("", all);
        Uri uri = functionType == FUNCTION_VIDEO ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : functionType == FUNCTION_AUDIO ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                : functionType == FUNCTION_FILE ? MediaStore.Files.getContentUri("external")
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Documents are taken from the Files table and limited to MIME types beginning with
        // application/ or text/; the other types query their own tables unfiltered.
        String selection = functionType == FUNCTION_FILE ? MediaStore.Files.FileColumns.MIME_TYPE + " LIKE 'application/%' OR "
                + MediaStore.Files.FileColumns.MIME_TYPE + " LIKE 'text/%'" : null;
        // A null projection returns every column, so the lookups below must cope with absent ones;
        // try-with-resources closes the cursor, and a null cursor simply ends the loop.
        try (Cursor cursor = getContentResolver().query(uri, null, selection, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = string(cursor, MediaStore.MediaColumns.DATA);
                // Rows whose path is null or whose file no longer exists on disk are skipped.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                String bucket = string(cursor, "bucket_display_name");
                // Where the bucket column is absent or null, the parent directory's name is used,
                // e.g. Download for /sdcard/Download/a.pdf.
                if (bucket == null) {
                    bucket = new File(path).getParentFile().getName();
                }
                // Every kept item goes into both the all folder and its own bucket folder, which
                // is made on first sight.
                AlbumFolder folder = byName.get(bucket);
                if (folder == null) {
                    folder = new AlbumFolder();
                    folder.setName(bucket);
                    byName.put(bucket, folder);
                }
                if (functionType == FUNCTION_AUDIO) {
                    AudioFile audio = new AudioFile();
                    audio.setMData(path);
                    audio.setTitle(string(cursor, MediaStore.MediaColumns.TITLE));
                    audio.setDisplayName(string(cursor, MediaStore.MediaColumns.DISPLAY_NAME));
                    audio.setArtist(string(cursor, "artist"));
                    audio.setAlbum(string(cursor, "album"));
                    audio.setDuration(number(cursor, "duration"));
                    all.addAudioFile(audio);
                    folder.addAudioFile(audio);
                } else if (functionType == FUNCTION_FILE) {
                    DocFile doc = new DocFile();
                    doc.setPath(path);
                    doc.setTitle(new File(path).getName());
                    doc.setMimeType(string(cursor, MediaStore.MediaColumns.MIME_TYPE));
                    doc.setSize(new File(path).length());
                    doc.setDate(number(cursor, MediaStore.MediaColumns.DATE_ADDED));
                    doc.setThumbnailPath(path);
                    // The limit is in megabytes, so a limit of 2 allows at most 2 × 1024 × 1024 =
                    // 2,097,152 bytes; a larger document is left out of both folders.
                    if (maxSizeMb > 0 && doc.getSize() > maxSizeMb * 1024 * 1024) {
                        continue;
                    }
                    all.addDocFile(doc);
                    folder.addDocFile(doc);
                } else {
                    AlbumFile file = new AlbumFile();
                    file.setId(number(cursor, MediaStore.MediaColumns._ID));
                    file.setPath(path);
                    // The item's content uri is the table uri with the row id appended, e.g. row
                    // 42 becomes the images uri followed by /42.
                    file.setUriString(Uri.withAppendedPath(uri, String.valueOf(file.getId())).toString());
                    file.setMimeType(string(cursor, MediaStore.MediaColumns.MIME_TYPE));
                    file.setTitle(string(cursor, MediaStore.MediaColumns.DISPLAY_NAME));
                    file.setFolderName(bucket);
                    file.setDirectory(new File(path).getParent());
                    file.setTimestamp(number(cursor, MediaStore.MediaColumns.DATE_ADDED));
                    file.setDateModified(number(cursor, MediaStore.MediaColumns.DATE_MODIFIED));
                    file.setRotation(functionType == FUNCTION_VIDEO ? 2 : 1);
                    if (functionType == FUNCTION_IMAGE) {
                        file.setThumbnailPath(path);
                    }
                    // MediaStore's duration column is used for a video only when MediaInfo.fill
                    // left the duration at 0 and the column holds a positive value.
                    MediaInfo.fill(file);
                    long duration = number(cursor, "duration");
                    if (functionType == FUNCTION_VIDEO && file.getDuration() == 0 && duration > 0) {
                        file.setDuration(duration);
                    }
                    all.addAlbumFile(file);
                    folder.addAlbumFile(file);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>(byName.values());
    }

    /**
     * Returns null both when the column is not in the cursor and when the row's value is null.
     */
    public static String string(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    /**
     * Returns 0 both when the column is not in the cursor and when the row's value is null.
     */
    public static long number(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getLong(index);
    }

    public void showFolders(ArrayList<AlbumFolder> read) {
        folders = read;
        // Names are added in the same order as folders, so a spinner position is also an index
        // into folders.
        ArrayList<String> names = new ArrayList<>();
        for (AlbumFolder folder : folders) {
            names.add(folder.getName());
        }
        spFolders.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        spFolders.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showFolder(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Shows index 0, the all folder, as soon as the scan lands.
        showFolder(0);
    }

    public void showFolder(int position) {
        for (int i = 0; i < folders.size(); i++) {
            // Exactly one folder, the shown one, is marked checked.
            folders.get(i).setChecked(i == position);
        }
        shownFolder = folders.get(position);
        // A new adapter is made on each switch; the empty label shows only when the folder has no
        // items of the current type.
        rvAlbum.setAdapter(new Items(items(shownFolder)));
        tvEmpty.setVisibility(items(shownFolder).isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the folder's audio, document or album list according to functionType.
     */
    public ArrayList<?> items(AlbumFolder folder) {
        return functionType == FUNCTION_AUDIO ? folder.getAudioFiles()
                : functionType == FUNCTION_FILE ? folder.getDocFiles() : folder.getAlbumFiles();
    }

    /** Checks or unchecks an item; no more than the limit. Returns whether it is checked. */
    public boolean toggle(Object item) {
        if (checked.contains(item)) {
            checked.remove(item);
        } else if (checked.size() >= limitCount) {
            // At the limit the new item is refused with a toast and false is returned, so the
            // click listener sets its box back to unchecked.
            Toast.makeText(this, getResources().getQuantityString(R.plurals.album_check_limit, limitCount, limitCount), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            checked.add(item);
        }
        // Each checked AlbumFile gets its 1-based place in the pick order through setWidth and its
        // checked flag; unchecking the first of three moves the other two to 1 and 2.
        for (int i = 0; i < checked.size(); i++) {
            if (checked.get(i) instanceof AlbumFile) {
                ((AlbumFile) checked.get(i)).setWidth(i + 1);
                ((AlbumFile) checked.get(i)).setChecked(true);
            }
        }
        // The toggled item's own flag follows its membership, which covers an item just removed
        // and so not reached by the loop above.
        if (item instanceof AlbumFile) {
            ((AlbumFile) item).setChecked(checked.contains(item));
        } else if (item instanceof AudioFile) {
            ((AudioFile) item).setChecked(checked.contains(item));
        } else if (item instanceof DocFile) {
            ((DocFile) item).setChecked(checked.contains(item));
        }
        updateDone();
        // The click listener uses this result to set the check box.
        return checked.contains(item);
    }

    public void updateDone() {
        tvDone.setText(getString(R.string.album_done_count, checked.size(), limitCount));
        // Done is enabled only while at least one item is checked.
        tvDone.setEnabled(!checked.isEmpty());
    }

    /** Hands the picks on: images and videos to the selected list, the others straight back. */
    @SuppressWarnings("unchecked")
    public void done() {
        if (checked.isEmpty()) {
            return;
        }
        // Audio and documents are cast into typed lists in check order, passed to the caller's
        // callback if one is set, and the screen closes.
        if (functionType == FUNCTION_AUDIO) {
            ArrayList<AudioFile> picked = new ArrayList<>();
            for (Object item : checked) {
                picked.add((AudioFile) item);
            }
            if (audioCallback != null) {
                audioCallback.onResult(picked);
            }
            finish();
        } else if (functionType == FUNCTION_FILE) {
            ArrayList<DocFile> picked = new ArrayList<>();
            for (Object item : checked) {
                picked.add((DocFile) item);
            }
            if (docCallback != null) {
                docCallback.onResult(picked);
            }
            finish();
        } else {
            // A new list replaces the static one, filled in check order, for SelcetedListActivity
            // to read.
            albumFiles = new ArrayList<>();
            for (Object item : checked) {
                albumFiles.add((AlbumFile) item);
            }
            // Set before the next screen starts: confirming there passes its result to
            // mediaCallback and closes this screen as well.
            SelcetedListActivity.selectedListCallback = result -> {
                if (mediaCallback != null) {
                    mediaCallback.onResult(result);
                }
                finish();
            };
            // Cancelling there rebuilds the grid for the folder that was shown, so check marks
            // reflect any changes made there.
            SelcetedListActivity.cancelCallback = reason -> showFolder(folders.indexOf(shownFolder));
            Intent intent = new Intent(this, SelcetedListActivity.class);
            // All launch extras are passed on, then the checked list is replaced by the picks and
            // the next screen opens at its first item.
            intent.putExtras(getIntent().getExtras());
            intent.putParcelableArrayListExtra("KEY_INPUT_CHECKED_LIST", new ArrayList<>(albumFiles));
            intent.putExtra("KEY_INPUT_CURRENT_POSITION", 0);
            startActivity(intent);
        }
    }

    @Override
    public void finish() {
        // Clearing the static callbacks on every finish means a later launch needs its caller to
        // set them again.
        mediaCallback = null;
        audioCallback = null;
        docCallback = null;
        super.finish();
    }

    /** The album's items: a picture (with a play sign for videos) or a title, and a check box. */
    public class Items extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final ArrayList<?> items;

        public Items(ArrayList<?> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // inflated row.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.album_item_content, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Object item = items.get(position);
            ImageView image = holder.itemView.findViewById(R.id.ivAlbumContent);
            TextView title = holder.itemView.findViewById(R.id.tvAlbumTitle);
            CheckBox check = holder.itemView.findViewById(R.id.cbAlbumCheck);
            // The play sign shows only in video mode.
            holder.itemView.findViewById(R.id.ivAlbumVideo).setVisibility(functionType == FUNCTION_VIDEO ? View.VISIBLE : View.GONE);
            if (item instanceof AlbumFile) {
                AlbumFile file = (AlbumFile) item;
                // Videos show minutes and seconds, e.g. 125000 ms gives 125000/60000 = 2 and
                // 125000/1000 % 60 = 5, shown as 2:05; images show no title.
                title.setText(functionType == FUNCTION_VIDEO ? String.format("%d:%02d", file.getDuration() / 60000, file.getDuration() / 1000 % 60) : "");
                Glide.with(AlbumActivity.this).load(new File(file.getPath())).into(image);
            } else if (item instanceof AudioFile) {
                title.setText(((AudioFile) item).getTitle());
            } else {
                title.setText(((DocFile) item).getTitle());
            }
            // Rows are reused, so the box is set from the checked list on every bind rather than
            // kept in the view.
            check.setChecked(checked.contains(item));
            // Both the row and the box go through toggle, and the box takes toggle's result, so a
            // refused check reverts at once.
            View.OnClickListener click = v -> check.setChecked(toggle(item));
            holder.itemView.setOnClickListener(click);
            check.setOnClickListener(click);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
