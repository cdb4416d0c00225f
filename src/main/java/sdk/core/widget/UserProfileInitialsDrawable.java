/*
 * Draws the initials of a UserProfileImageView as text centred in this drawable's bounds, using
 * the view's own text paint, so an alpha or colour filter set on this drawable changes that paint
 * itself. Nothing is drawn while getInitials gives null.
 */
package sdk.core.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.cybenex.customview.UserProfileImageView;

/**
 * The initials of the profile image view drawn centred in its bounds with the view's text paint (the view draws the
 * coloured background under it).
 */
public class UserProfileInitialsDrawable extends Drawable {

    public final UserProfileImageView view;

    public UserProfileInitialsDrawable(UserProfileImageView view) {
        this.view = view;
    }

    @Override
    public void draw(Canvas canvas) {
        String initials = UserProfileImageView.getInitials(view);
        if (initials == null) {
            return;
        }
        Rect bounds = getBounds();
        // Half the measured text width is taken off the centre, so the run of letters sits evenly
        // left and right of it.
        float x = bounds.exactCenterX() - view.textPaint.measureText(initials) / 2f;
        // Text is placed by its baseline, and ascent is negative, so taking half of descent plus
        // ascent moves the baseline down enough to centre the glyphs: ascent -30 and descent 8
        // give a shift of +11.
        float y = bounds.exactCenterY() - (view.textPaint.descent() + view.textPaint.ascent()) / 2f;
        canvas.drawText(initials, x, y, view.textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        view.textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        view.textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
