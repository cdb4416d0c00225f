/*
 * Clickable text span that, when tapped, asks ActionGate to run a ShowDialogAction built from this
 * span. That action reads the stored activity, position and message to open a profile dialog.
 */
package app.feed.details.actions;

import android.app.Activity;
import android.view.View;

import app.autolink.text.ColoredClickableSpan;
import core.gate.ActionGate;

import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

public class ConfirmClickListener extends ColoredClickableSpan {

    public final SocialFeedDataModel model;
    public final Activity activity;
    public final int position;
    public final String message;


    /**
     * Start, end and underlined go to ColoredClickableSpan. The model is stored but
     * ShowDialogAction does not read it.
     */
    public ConfirmClickListener(SocialFeedDataModel model, int start,
                                int end, boolean underlined, Activity activity, int position,
                                String message) {
        super(start, end, underlined);
        this.model = model;
        this.activity = activity;
        this.position = position;
        this.message = message;
    }

    @Override
    public void onClick(View widget) {
        // The dialog opens only through ActionGate's onAllowed callback, so the gate decides
        // whether a tap has any effect.
        ActionGate.getInstance().run(new ShowDialogAction(this));
    }

}
