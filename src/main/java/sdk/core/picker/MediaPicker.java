package sdk.core.picker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.hemediapicker.album.AudioFile;
import com.cybenex.hemediapicker.album.DocFile;
import com.cybenex.hemediapicker.album.api.widget.Widget;
import com.cybenex.hemediapicker.album.app.album.AlbumActivity;

import app.ui.theme.ColorUtils;
import lib.core.media.album.ResultCallback;

import java.util.ArrayList;

/**
 * Opens the picker's album for images, videos, audio or documents. The picks come back through the callback:
 * images and videos after the selected list (caption, crop, trim), audio and documents straight from the album.
 * A limit below one means one pick.
 */
public class MediaPicker {

    /** Images: with captions, editing (crop), compression, editing remote files, up to limitCount. */
    public static void open(Context context, boolean allowCaption, boolean allowEdit, boolean allowCompression, boolean editMode,
                            int limitCount, ResultCallback<ArrayList<AlbumFile>> callback) {
        AlbumActivity.mediaCallback = callback;
        context.startActivity(intent(context, AlbumActivity.FUNCTION_IMAGE, allowCaption, allowEdit, allowCompression, editMode, limitCount));
    }

    /** Videos: with captions, editing (trim), compression, up to limitCount. */
    public static void open(Context context, boolean allowCaption, boolean allowEdit, boolean allowCompression,
                            int limitCount, ResultCallback<ArrayList<AlbumFile>> callback) {
        AlbumActivity.mediaCallback = callback;
        context.startActivity(intent(context, AlbumActivity.FUNCTION_VIDEO, allowCaption, allowEdit, allowCompression, false, limitCount));
    }

    /** Audio files, up to limitCount. */
    public static void open(Context context, boolean allowCaption, int limitCount, ResultCallback<ArrayList<AudioFile>> callback) {
        AlbumActivity.audioCallback = callback;
        context.startActivity(intent(context, AlbumActivity.FUNCTION_AUDIO, allowCaption, false, false, false, limitCount));
    }

    /** Documents of at most maxSizeMb, up to limitCount, with those already picked checked. */
    public static void open(Context context, boolean allowCaption, boolean allowEdit, boolean allowCompression,
                            ArrayList<DocFile> checked, double maxSizeMb, int limitCount, ResultCallback<ArrayList<DocFile>> callback) {
        AlbumActivity.docCallback = callback;
        Intent intent = intent(context, AlbumActivity.FUNCTION_FILE, allowCaption, allowEdit, allowCompression, false, limitCount);
        intent.putExtra("KEY_INPUT_MAX_SIZE", maxSizeMb);
        if (checked != null) {
            intent.putParcelableArrayListExtra("KEY_INPUT_CHECKED_LIST", checked);
        }
        context.startActivity(intent);
    }

    public static Intent intent(Context context, int function, boolean allowCaption, boolean allowEdit, boolean allowCompression,
                                boolean editMode, int limitCount) {
        int color = ColorUtils.getThemeColor(context);
        int dark = Color.rgb(Color.red(color) * 4 / 5, Color.green(color) * 4 / 5, Color.blue(color) * 4 / 5);
        Intent intent = new Intent(context, AlbumActivity.class);
        intent.putExtra("KEY_INPUT_WIDGET", new Widget(color, dark, Color.WHITE));
        intent.putExtra("KEY_INPUT_FUNCTION", function);
        intent.putExtra("KEY_INPUT_CHOICE_MODE", limitCount > 1 ? 1 : 2);
        intent.putExtra("KEY_INPUT_LIMIT_COUNT", Math.max(1, limitCount));
        intent.putExtra("KEY_INPUT_ALLOW_CAPTION", allowCaption);
        intent.putExtra("KEY_INPUT_ALLOW_EDIT", allowEdit);
        intent.putExtra("KEY_INPUT_ALLOW_COMPRESSION", allowCompression);
        intent.putExtra("KEY_INPUT_EDIT_MODE", editMode);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
