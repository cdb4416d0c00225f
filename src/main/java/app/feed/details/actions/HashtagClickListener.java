/*
 * Clickable hashtag span whose tap is routed through ActionGate to a HashtagAction. The stored
 * mode, value, model and activity are what that action reads.
 */
package app.feed.details.actions;

import android.app.Activity;
import android.view.View;

import app.autolink.text.LinkType;
import app.autolink.text.ColoredClickableSpan;
import core.gate.ActionGate;

import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

public class HashtagClickListener extends ColoredClickableSpan {

    public final SocialFeedDataModel model;
    public final LinkType mode;
    public final Activity activity;
    public final String value;

    public HashtagClickListener(SocialFeedDataModel model, int start, int end,
                                boolean prependHash, boolean underlined, LinkType mode, Activity activity, String value) {
        // Unlike the other spans here, this one forwards prependHash to the four-argument
        // ColoredClickableSpan constructor.
        super(start, end, prependHash, underlined);
        this.model = model;
        this.mode = mode;
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void onClick(View widget) {
        // HashtagAction acts only when mode is MODE_HASHTAG, so a span built with any other mode
        // does nothing when tapped.
        ActionGate.getInstance().run(new HashtagAction(this));
    }
}
