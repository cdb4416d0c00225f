package app.content.list;

import android.content.Intent;

import com.cybenex.content.new_models.Content;

import io.reactivex.functions.Action;

import java.util.List;

/**
 * Off the main thread: finds the position in the content list of the item another screen changed
 * ("content_object_update_action": extra_content_item, or extra_content from a new story); -1 when the list does
 * not hold it yet.
 */
public class ContentActionTask implements Action {

    public final ContentActionReceiver receiver;
    public final int contentAction;
    public final Intent intent;
    public final int[] duplicateContentId;

    public ContentActionTask(ContentActionReceiver receiver, int contentAction, Intent intent, int[] duplicateContentId) {
        this.receiver = receiver;
        this.contentAction = contentAction;
        this.intent = intent;
        this.duplicateContentId = duplicateContentId;
    }

    /** The changed (or new) item the broadcast carries. */
    public static Content contentOf(Intent intent) {
        Content content = intent.getParcelableExtra("extra_content_item");
        return content != null ? content : intent.getParcelableExtra("extra_content");
    }

    @Override
    public void run() throws Exception {
        duplicateContentId[0] = -1;
        Content changed = contentOf(intent);
        List<Content> contents = ContentListFragment.getContents(receiver.contentListFragment);
        if (changed == null || contents == null) {
            return;
        }
        synchronized (contents) {
            for (int i = 0; i < contents.size(); i++) {
                Content content = contents.get(i);
                if (content != null && content.getId() == changed.getId()) {
                    duplicateContentId[0] = i;
                    break;
                }
            }
        }
    }
}
