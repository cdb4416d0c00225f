/*
 * Abstract contract for the preview of picked files: its screen hands in the files with a
 * ThumbnailLoader, then moves the current item, shows or refreshes single files, and sets the
 * title, colors, options and group details.
 */
package lib.core.media.album.app;

import com.cybenex.chat.new_models.GroupDetails;
import com.cybenex.hemediapicker.album.AlbumFile;

import lib.core.media.album.app.preview.ThumbnailLoader;

import java.util.ArrayList;

/** The preview of the picked files, as its screen drives it. */
public abstract class JsonParser {

    public abstract void setData(int choiceMode, ThumbnailLoader loader, ArrayList<AlbumFile> files);

    public abstract void setSelectable(boolean selectable);

    public abstract void setCurrentItem(int position);

    public abstract void showItem(int position, AlbumFile file);

    public abstract void updateFile(AlbumFile file);

    public abstract void setTitle(String title);

    public abstract void setHidden(boolean hidden);

    /** 1 image, 2 video, 3 other: which edit actions apply. */
    public abstract void setMediaType(int mediaType);

    public abstract void setInfo(AlbumFile file);

    public abstract void setPlayerVisible(boolean visible);

    public abstract void setRemoteSource(boolean remote);

    /**
     * The two flags are separate, so caption entry and edit actions can be allowed or hidden
     * independently of each other.
     */
    public abstract void setAllowOptions(boolean allowCaption, boolean allowEdit);

    public abstract void setTitleColor(int color);

    public abstract void setNavigationColor(int color);

    public abstract void setGroupInfo(GroupDetails details);
}
