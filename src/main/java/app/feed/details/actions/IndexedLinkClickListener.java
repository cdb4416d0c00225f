/*
 * Clickable link span that also records where this link sits among the text's links. A tap runs a
 * UrlAction through ActionGate, and that action can use the index to pick the model's own url.
 */
package app.feed.details.actions;

import android.app.Activity;
import android.view.View;

import app.autolink.text.LinkType;
import app.autolink.text.ColoredClickableSpan;
import core.gate.ActionGate;

import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

public class IndexedLinkClickListener extends ColoredClickableSpan {

    public final SocialFeedDataModel model;
    public final LinkType mode;
    public final String value;
    /**
     * Used by UrlAction only when the model's richText url list is longer than this value; for
     * example, index 2 needs at least three urls.
     */
    public final int index;
    public final Activity activity;

    public IndexedLinkClickListener(SocialFeedDataModel model,
                                    int start, int end, boolean underlined, LinkType mode,
                                    String value, int index, Activity activity) {
        super(start, end, underlined);
        this.model = model;
        this.mode = mode;
        this.value = value;
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        ActionGate.getInstance().run(new UrlAction(this));
    }
}
