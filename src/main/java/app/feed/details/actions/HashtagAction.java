/*
 * Gate callback for hashtag spans. Once ActionGate allows it, it passes the span's mode, value and
 * model to the span's activity, cast to LinkHandler.
 */
package app.feed.details.actions;

import app.autolink.text.LinkType;
import app.autolink.text.LinkHandler;
import core.gate.ActionGate;

import com.cybenex.util.Utilities;

public class HashtagAction implements ActionGate.Callback {

    public final HashtagClickListener listener;

    public HashtagAction(HashtagClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAllowed() {
        // Any failure, including a ClassCastException when the activity is not a LinkHandler, is
        // logged instead of thrown.
        try {
            if (this.listener.mode == LinkType.MODE_HASHTAG) {
                ((LinkHandler) this.listener.activity).onLinkClicked(this.listener.mode, this.listener.value, this.listener.model);

            }
        } catch (Exception e) {
            Utilities.Log(e);

        }
    }
}
