package lib.core.media.album.app;

import com.cybenex.content.new_models.MentionedUser;

import java.util.ArrayList;

/** What the preview of the picked files tells its screen. */
public interface PreviewListener {

    /** Loads the picked files and shows the one at the position. */
    void loadSelection(int position);

    void loadItem(int position);

    void refreshItem(int position);

    void moveToPosition(int position);

    /** The user moved to the file at the position. */
    void selectItem(int position);

    void onDataChanged();

    void onDiscard(int count);

    /** The user is done: checks and hands back the picks. */
    void complete();

    void cropCurrent();

    void delete();

    void trimVideo();

    void onDisplayNameChanged(int position, String editText);

    void onCaptionChanged(int position, String caption);

    void setMentionedUsers(int position, ArrayList<MentionedUser> mentionedUsers);
}
