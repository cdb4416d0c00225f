/*
 * Listener of the expand and collapse animation of a post's text view. At the start it sets the
 * text's alpha to the view's start value. At the end it clears the animation, lets touches through
 * again and reports the new state to the view's expand listener, if one is set.
 */
package sdk.core.feed.view;

import android.view.animation.Animation;

import com.cybenex.socialfeed.view.TranslatedAndExpandableTextView;

/**
 * Ends the expand or collapse of a post's text: lets touches through again and tells the listener the new state.
 */
public class ExpandAnimationListener implements Animation.AnimationListener {

    public final TranslatedAndExpandableTextView view;

    public ExpandAnimationListener(TranslatedAndExpandableTextView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        TranslatedAndExpandableTextView.applyAlpha(view.expandableText, TranslatedAndExpandableTextView.getAnimAlphaStart(view));
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.clearAnimation();
        // Touch interception is switched off only here, so taps reach the text again only after
        // the animation ends.
        TranslatedAndExpandableTextView.setInterceptTouch(view, false);
        if (TranslatedAndExpandableTextView.getExpandStateListener(view) != null) {
            // The state reported is the inverse of isCollapsed: true means the text is now
            // expanded.
            TranslatedAndExpandableTextView.getExpandStateListener(view).onExpandStateChanged(view.expandableText,
                    !TranslatedAndExpandableTextView.isCollapsed(view));
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
