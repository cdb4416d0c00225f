/*
 * Reads the changed item from extra_content_item only. It swaps that item into the detail when the
 * detail holds an item with the same id but a different object, then binds its likes and comment
 * count again. The two detail kinds do this through different fragment methods. Exceptions are
 * logged through the fragment.
 */
package app.content.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.base.BaseFragment;

import com.cybenex.content.new_models.Content;

/**
 * Receives "content_object_update_action" (an item changed on another screen, e.g. liked on the likes screen):
 * the content or recognition detail showing that item takes the changed item and shows it again.
 */
public class ContentUpdateReceiver extends BroadcastReceiver {

    /**
     * One field for both detail kinds; the constructors limit it to the content or recognition
     * detail.
     */
    public final BaseFragment fragment;

    public ContentUpdateReceiver(ContentDetailFragment fragment) {
        this.fragment = fragment;
    }

    public ContentUpdateReceiver(RecognitionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Content updated = intent.getParcelableExtra("extra_content_item");
            if (updated == null) {
                return;
            }
            if (fragment instanceof ContentDetailFragment) {
                ContentDetailFragment detail = (ContentDetailFragment) fragment;
                // The three exits are no item yet, an item with another id, and the very same
                // object already held, which needs no rebinding.
                if (detail.content == null || detail.content.getId() != updated.getId() || detail.content == updated) {
                    return;
                }
                // The new item is stored before binding, so the like toggle, likes and comment
                // count all read it.
                detail.content = updated;
                detail.toggleLike(updated);
                detail.bindLikes(updated);
                detail.bindCommentCount(updated);
            } else if (fragment instanceof RecognitionDetailFragment) {
                RecognitionDetailFragment detail = (RecognitionDetailFragment) fragment;
                Content content = RecognitionDetailFragment.accessContent(detail);
                if (content == null || content.getId() != updated.getId() || content == updated) {
                    return;
                }
                // The recognition path stores and binds through the fragment's static access
                // methods and has no separate like toggle.
                RecognitionDetailFragment.accessSetContent(detail, updated);
                RecognitionDetailFragment.accessBindLikeState(detail, updated);
                detail.bindCommentCount(updated);
            }
        } catch (Exception e) {
            fragment.Log(e);
        }
    }
}
