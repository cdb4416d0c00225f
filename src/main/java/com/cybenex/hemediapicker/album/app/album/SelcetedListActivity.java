/*
 * Shows the chosen media files passed in the intent in a swipeable preview, lets the user crop,
 * trim, delete, caption and tag each one, then size-checks and processes the whole set. onCreate
 * reads the extras and builds the preview pager. loadSelection fills selectedFiles, and selectItem
 * keeps the pager, the title and the static currentPosition in step. Crop and trim results return
 * through onActivityResult and are handed to SharedElementUtils, while replaceFile swaps the new
 * file into both lists. selectedFiles and AlbumActivity.albumFiles are read with the same index,
 * so they must stay aligned. The static callbacks are shared with callers and cleared in finish.
 */
package com.cybenex.hemediapicker.album.app.album;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import lib.core.R;
import lib.core.media.album.ApiParams;
import lib.core.media.album.ResultCallback;
import lib.core.media.album.app.PreviewListener;
import lib.core.media.album.app.JsonParser;
import lib.core.media.album.app.gallery.ResultListener;
import lib.core.media.album.app.gallery.task.FileHolder;
import lib.core.media.album.app.gallery.task.ProcessTask;
import lib.core.media.album.app.gallery.task.SharedElementUtils;
import lib.core.media.album.app.preview.PreviewPager;
import lib.core.media.album.app.preview.ThumbnailLoader;
import lib.core.media.album.base.FileUploader;
import lib.core.media.album.util.FileSizeChecker;
import lib.core.media.album.util.LanguageHolder;
import lib.core.media.album.widget.ProgressDialog;
import lib.core.media.service.ApiService;
import lib.core.media.file.path.FilePathUtils;
import lib.processing.ui.ProcessingDialog;

import com.cybenex.chat.new_models.GroupDetails;
import com.cybenex.content.new_models.MentionedUser;
import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.hemediapicker.album.TrimmerActivity;
import com.cybenex.hemediapicker.album.api.widget.Widget;
import com.cybenex.hemediapicker.cropper.CropImage;
import com.cybenex.util.Utilities;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;

public class SelcetedListActivity extends FileUploader implements PreviewListener, SharedElementUtils.Callback, ProcessTask.Callback {

    /**
     * Supplies the toolbar, status bar and title colors used by the cropper, the pager and the
     * progress dialog.
     */
    public Widget widget;
    /**
     * choiceMode 1 gives a "n / total" title and 2 gives an empty title; other values leave the
     * title untouched.
     */
    public int functionType, choiceMode; 
    public ProgressDialog progressDialog;
 
    /**
     * Replaced wholesale by the intent list in loadSelection.
     */
    public ArrayList<AlbumFile> selectedFiles = new ArrayList<>();
    public int startPosition = 0;
    public boolean allowCaption, allowEdit, allowCompression;
 
    /**
     * Created lazily on the first crop or trim result and then reused.
     */
    public ProcessingDialog processingDialog;
    public int limitCount;

     
    /**
     * Opens the cropper for the current image.
     */
    @Override
    public void cropCurrent() {
        // Crops the file at the static currentPosition; the result comes back to onActivityResult
        // under request code 203.
        CropImage.CropBuilder cropper = CropImage.activity(Uri.fromFile(new File(selectedFiles.get(currentPosition).getPath())));
        cropper.setToolbarColor(widget.getToolbarColor());
        cropper.setStatusBarColor(widget.getStatusBarColor());
        cropper.setTextColor(widget.getTitleColor());
        cropper.setBorderWidth(0);
        cropper.start(this);
    }

    /**
     * Removes the current file from the selection.
     */
    @Override
    public void delete() {

        // Each remaining file whose width is above the removed file's width is lowered by one, so
        // widths 1, 2, 3 become 1, 2 after removing the file with width 2.
        int width = selectedFiles.get(currentPosition).getWidth();

        selectedFiles.remove(currentPosition);

        for(int i=0;i<selectedFiles.size();i++){
            if(selectedFiles.get(i).getWidth() > width)
                selectedFiles.get(i).setWidth(selectedFiles.get(i).getWidth() - 1);
        }

        // Steps back only when the last item was removed, so with 3 files at position 2 the list
        // shrinks to 2 and the position becomes 1.
        if(currentPosition > 0 && currentPosition >= selectedFiles.size())
            currentPosition --;
        // An empty selection reports the empty list and leaves through onBackPressed, which also
        // fires the cancel callback before finishing.
        if (selectedFiles.size() == 0) {
            if (selectedListCallback != null) {
                selectedListCallback.onResult(selectedFiles);
            }
            onBackPressed();
        } else {
            // The pager is rebuilt because every index after the removed file has shifted.
            previewView.setData(choiceMode, new ThumbnailLoader(this, selectedFiles), selectedFiles);
            selectItem(currentPosition);
            updateTitle();
        }
    }

    /**
     * Opens the trimmer for the current video if it is an mp4 longer than one second.
     */
    @Override
    public void trimVideo() {
       // Clips of 1000 or less are ignored without a message, while longer clips that are not mp4
       // show a toast.
       if(selectedFiles.get(currentPosition).getDuration() > 1000) {
           if(selectedFiles.get(currentPosition).getExtension()!=null && selectedFiles.get(currentPosition).getExtension().equalsIgnoreCase("mp4")) {
               startTrim(Uri.fromFile(new File(selectedFiles.get(currentPosition).getPath())));
           }else {
               Toast.makeText(this, getResources().getString(R.string.cant_trim), Toast.LENGTH_SHORT).show();
           }
       }
    }

    /**
     * Starts the trimmer screen for the given video.
     */
    public final void startTrim(Uri videoFile) {
        Intent intent = new Intent(this, TrimmerActivity.class);
        intent.putExtra("EXTRA_VIDEO_PATH", FilePathUtils.getRealPath(this, videoFile));
        // Request code 34 is matched in onActivityResult, which reads the trimmed path back.
        startActivityForResult(intent, 34);
    }

    /**
     * The cancel callback runs before finish, because finish sets it to null.
     */
    public final void cancelAndExit() {
        if (cancelCallback != null) {
            cancelCallback.onResult("User canceled.");
        }
        finish();
    }

     
    @Override
    public void onFinishSelection(ArrayList<AlbumFile> pictures) {
        dismissProgress();
        // With compression on, the list goes to ApiService with a ResultListener. Otherwise it is
        // published in the static AlbumActivity.albumFiles, passed to the callback, and the screen
        // closes.
        if (allowCompression) {

            new ApiService(this, pictures, editMode, new ResultListener(this)).execute();
        } else {
            AlbumActivity.albumFiles = pictures;
            if (selectedListCallback != null) {
                selectedListCallback.onResult(pictures);
            }
            finish();
        }

    }

     
    @Override
    public void loadItem(int position) {
        try {

            // Positions past the end of AlbumActivity.albumFiles are skipped, and any other
            // exception is only logged.
            if (position < AlbumActivity.albumFiles.size()) {
                previewView.showItem(position, AlbumActivity.albumFiles.get(position));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

     
    @Override
    public void refreshItem(int position) {
        // Has no bounds check, so the position must be valid in AlbumActivity.albumFiles.
        previewView.updateFile(AlbumActivity.albumFiles.get(position));
    }

     
    @Override
    public void moveToPosition(int position) {
        previewView.setCurrentItem(position);
    }

    /**
     * Loads the checked files from the intent and shows the start position.
     */
    @Override
    public void loadSelection(int position) {
        // The position argument is not used; the view opens at startPosition, which comes from the
        // intent.
        selectedFiles = getIntent().getParcelableArrayListExtra("KEY_INPUT_CHECKED_LIST");

        previewView.setData(choiceMode, new ThumbnailLoader(this, selectedFiles), selectedFiles);

        // Overrides the selectable flag set in initFromIntent, since every shown file is already
        // chosen.
        previewView.setSelectable(false);
        currentPosition = startPosition;
        selectItem(currentPosition);
        updateTitle();
    }

    /**
     * Update title.
     */
    @Override
    public void onDataChanged() {
        updateTitle();
    }

    /**
     * Closes the screen.
     */
    @Override
    public void onDiscard(int count) { 
        finish();
    }

    /**
     * Give a title.
     */
    public final void updateTitle() {
       switch (choiceMode) {
            case 1: { 
                // Addition runs left to right, so position 0 of 3 files gives 0 + 1 = 1 and the
                // title "1 / 3".
                previewView.setTitle(currentPosition + 1 + " / " + selectedFiles.size());
             }
            break;
            case 2: {  
                previewView.setTitle("");
             }
            break;
        }
    }

    /**
     * Selects the file at the given position and updates the preview for it.
     */
    @Override
    public void selectItem(int position) {

        // Marks the same index in both lists, so AlbumActivity.albumFiles must be at least as long
        // as selectedFiles.
        AlbumActivity.albumFiles.get(position).setSelected(true);
        selectedFiles.get(position).setSelected(true);
        currentPosition = position;
        updateTitle();
        previewView.setCurrentItem(position);

        previewView.setHidden(selectedFiles.get(position).isHidden());

        // The rotation value is used as a type code, and complete treats 1 as image and 2 as
        // video. Type 2 shows file info and shows the player only when the duration is above zero.
        if (selectedFiles.get(position).getRotation()== 2){
            previewView.setMediaType(2);
            previewView.setInfo(selectedFiles.get(position));
            if (selectedFiles.get(position).getDuration() > 0)
            previewView.setPlayerVisible(true);
            else
                previewView.setPlayerVisible(false);
        }else if (selectedFiles.get(position).getRotation()== 3){
            previewView.setMediaType(3);
            previewView.setPlayerVisible(false);
        }
        else {
            previewView.setMediaType(1);
            previewView.setPlayerVisible(false);
        }

        // Any path containing "http" anywhere is shown as a remote source.
        if (selectedFiles.get(position).getPath() != null && selectedFiles.get(position).getPath().contains("http")) {
            previewView.setRemoteSource(true);
        } else {
            previewView.setRemoteSource(false);
        }

        // Pushes the AlbumActivity.albumFiles entry into the pager, and then the locale is applied
        // again.
        refreshItem(currentPosition);
        LanguageHolder.updateLocale(this);
    }

     
    @Override
    public void showThumbnailProgress() {
        showProgress();
        progressDialog.setMessage(R.string.album_thumbnail);
    }


    /**
     * Show progress dialog.
     */
    public final void showProgress() {
        // The dialog is built once and themed with the widget; the isShowing check stops repeated
        // calls from showing it twice.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.applyWidget(widget);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

     
    @Override
    public void showConvertingProgress() {
        showProgress();
        progressDialog.setMessage(R.string.album_converting);
    }

  
    @Override
    public void onBackPressed() { 
        cancelAndExit();
    }

     
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 203: {
                // A cancelled crop returns no data, so nothing changes. Failures such as a missing
                // result are only logged.
                if (data == null) return;
                try {
                    CropImage.ActivityResult result = data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
                    AlbumActivity.albumFiles.get(currentPosition).setVisible(true);

                    handleOutputPath(result.getUri().getPath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            // Closes this screen when the activity under request code 10 returns, whatever its
            // result.
            case 10: {
                try {
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case 34: {
                try {
                    // The trimmer returns the new file path under the same key that startTrim used
                    // to send it.
                    if(data!=null) {
                        String path = data.getStringExtra("EXTRA_VIDEO_PATH");
                        AlbumActivity.albumFiles.get(currentPosition).setVisible(true);
                        handleOutputPath(path);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            break;
        }

    }

    public final void handleOutputPath(String path) {

        if (processingDialog == null) {
            processingDialog = new ProcessingDialog(this);
        }
        processingDialog.setOutputPath(path);

        // Wraps the file at the current position so SharedElementUtils, with this activity as its
        // callback, can work on it together with the new path.
        FileHolder holer = new FileHolder(selectedFiles.get(currentPosition));

        new SharedElementUtils(holer, this).execute(path);

    }

     
    @Override
    public void finish() {
        // These callbacks are static and shared, so they are cleared so that none of them stays
        // attached after this screen closes.
        progressLongCallback = null;
        pathCallback = null;
        lengthCallback = null;
        selectedListCallback = null;
        cancelCallback = null;
        super.finish();
    }

      
    public final void processSelection() {
        // This activity is passed both as the context and as the ProcessTask callback.
        new ProcessTask(SelcetedListActivity.this, selectedFiles, editMode, SelcetedListActivity.this).execute();
    }

     
    /**
     * Checks the size limit of every image and video and processes
     * the selection only when all files pass.
     */
    @Override
    public void complete() {

        boolean canUpload = true;
        // Each file is checked and each failure shows its own toast. Files with rotation values
        // other than 1 and 2 are not size-checked.
        for (AlbumFile file : selectedFiles) {
            if (file.getRotation() == 1) {
                if (!FileSizeChecker.isImageWithinLimit(this, file.getPath())) {
                    // The numbers 20 and 500 are filled into the message text; the real limits are
                    // applied inside FileSizeChecker.
                    String message = MessageFormat.format(getString(R.string.upload_media_size_limit_msg), 20, 20);
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    canUpload = false;
                }
            } else if (file.getRotation() == 2) {
                if (!FileSizeChecker.isVideoWithinLimit(file.getPath())) {
                    String message = MessageFormat.format(getString(R.string.upload_video_size_limit_msg), 500, 500);
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    canUpload = false;
                }

            }
        }
        // The selection is processed only when no file failed.
        if (canUpload) {
            processSelection();
        }
    }

    /**
     * These are static, so they are shared by every instance and can be set before the activity
     * starts.
     */
    public static ApiParams<Long> progressLongCallback;
    public static int currentPosition;
    public static ResultCallback<String> cancelCallback;
    public static ApiParams<String> pathCallback;
    public static ApiParams<Long> lengthCallback;
    public static ResultCallback<ArrayList<AlbumFile>> selectedListCallback;
    public boolean editMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before the layout is inflated so that its strings use the chosen
        // language.
        LanguageHolder.applyLocale(this);
        setContentView(R.layout.album_activity_selceted_list);
        initFromIntent();
        // Request code 210 identifies this permission request.
        checkPermissions(this, FileUploader.PERMISSIONS, 210);
    }

    public void dismissProgress() {
        // The isDestroyed check avoids dismissing a dialog whose activity window is already gone.
        if (progressDialog != null && progressDialog.isShowing() && !isDestroyed()) {
            progressDialog.dismiss();
        }
    }

    public JsonParser previewView;

  
    public final void initFromIntent() {

        Bundle intent = getIntent().getExtras();

        // The widget extra must be present, because its title color is read a few lines below.
        widget = intent.getParcelable("KEY_INPUT_WIDGET");
        functionType = intent.getInt("KEY_INPUT_FUNCTION");
        choiceMode = intent.getInt("KEY_INPUT_CHOICE_MODE");
        startPosition = intent.getInt("KEY_INPUT_CURRENT_POSITION");

        allowCaption = intent.getBoolean("KEY_INPUT_ALLOW_CAPTION");
        allowEdit = intent.getBoolean("KEY_INPUT_ALLOW_EDIT");
        allowCompression = intent.getBoolean("KEY_INPUT_ALLOW_COMPRESSION");
        editMode = intent.getBoolean("KEY_INPUT_EDIT_MODE");

        limitCount = intent.getInt("KEY_INPUT_LIMIT_COUNT");

        GroupDetails details = intent.getParcelable("extra_group_info");

        // This activity is passed in as the pager's listener, and the pager receives the group
        // details read from the intent.
        previewView = new PreviewPager<>(this, widget, this);
        previewView.setAllowOptions(allowCaption, allowEdit);
        previewView.setTitleColor(widget.getTitleColor());
        previewView.setNavigationColor(widget.getTitleColor());
        previewView.setSelectable(true);
        previewView.setGroupInfo(details);
    }

     
    @Override
    public void onDisplayNameChanged(int position, String editText) {
        selectedFiles.get(position).setDisplayName(editText);
        if (!TextUtils.isEmpty(editText)) {
            // Only non-empty text is logged.
            Utilities.e("RawCaption", editText);
        }
    }

     
    @Override
    public void onCaptionChanged(int position, String caption) {
        selectedFiles.get(position).setCaption(caption);
    }

    @Override
    public void setMentionedUsers(int position, ArrayList<MentionedUser> mentionedUsers) {
        // The mention list is cleared and refilled in place, so repeated calls replace the
        // mentions instead of adding to them.
        selectedFiles.get(position).getMentionedUsers().clear();
        selectedFiles.get(position).getMentionedUsers().addAll(mentionedUsers);
    }

    @Override
    public void replaceFile(AlbumFile compressedFile) {
        // Both lists are updated at the same index to keep them aligned. The pager is then rebuilt
        // and reselected, and the progress started for the work is closed.
        selectedFiles.set(currentPosition, compressedFile);
        AlbumActivity.albumFiles.set(currentPosition, compressedFile);
        previewView.setData(choiceMode, new ThumbnailLoader(this, selectedFiles), selectedFiles);
        selectItem(currentPosition);
        previewView.setCurrentItem(currentPosition);
        dismissProgress();
    }

}
