package com.cybenex.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A person's picture, round or square, showing the person's initials until (or unless) the picture loads; the
 * profile screen's avatar.
 */
public class AlphabetImageView extends UserProfileImageView {

    public AlphabetImageView(Context context) {
        super(context);
    }

    public AlphabetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphabetImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Round (true) or with rounded corners (false). */
    public void setOval(boolean oval) {
        shape = oval ? 0 : 1;
        invalidate();
    }

    /** The initials shown while there is no picture. */
    public void setLetter(String letter) {
        setInitialsAndUrl(letter, imageUrl);
    }
}
