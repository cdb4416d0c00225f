/*
 * Lookup from a message view-type number to the row layout to inflate. It covers text,
 * notification, attachment, audio, video, internal share and document rows, most of them in right
 * and left variants.
 */
package app.chat.messages;

import android.util.SparseIntArray;

import app.LayoutRes;

/**
 * A type with no entry, such as 14, makes get(type) return SparseIntArray's default of 0.
 */
public class ViewTypeMap extends SparseIntArray {

    public final MessageAdapter messageAdapter;

    public ViewTypeMap(MessageAdapter messageAdapter) {
        this.messageAdapter = messageAdapter;

        // Types 0 and 3 share the left text layout.
        put(0, LayoutRes.list_item_text_left);
        put(1, LayoutRes.list_item_notification);
        put(2, LayoutRes.list_item_text_right);
        put(3, LayoutRes.list_item_text_left);
        put(4, LayoutRes.list_item_attach_right);
        put(5, LayoutRes.list_item_attach_left);

        put(6, LayoutRes.list_item_attach_right_audio);
        put(7, LayoutRes.list_item_attach_left_audio);
        put(8, LayoutRes.list_item_attach_right_video);
        put(9, LayoutRes.list_item_attach_left_video);

        // The order of the puts does not matter, because SparseIntArray keeps its keys sorted.
        put(11, LayoutRes.layout_right_internal_share);
        put(10, LayoutRes.layout_left_internal_share);
        put(12, LayoutRes.list_item_doc_right);
        put(13, LayoutRes.list_item_doc_left);
    }
}
