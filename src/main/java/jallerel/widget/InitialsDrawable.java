/*
 * Drawable that fills its area with a colour chosen from a name and draws up to two upper-case
 * initials centred on it. The constructor fixes the text, the paints and the background colour.
 * Text size and position are computed on the first draw from the drawable's bounds, then reused.
 */
package jallerel.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.cybenex.util.Utilities;

import java.util.Map;

public class InitialsDrawable extends Drawable {

    public Paint textPaint;
    public Paint backgroundPaint;
    public String initials;
    public String defaultText;
    public float textX;
    public float textY;
    /**
     * Canvas-sized rectangle filled on each draw. It is null until the first draw, which also runs
     * layoutText.
     */
    public RectF bounds;
    /**
     * Text height as a percentage of the bounds height; calcTextSize resets out-of-range values to
     * 33.
     */
    public int textSizePercent;
    public Map<String, String> colorMap;


    public InitialsDrawable(String displayName) {
        // Defaults: text at 33 percent of the height, and an empty fallback string.
        this(displayName, 33, "");
    }

    public final String extractInitials(String displayName) {
        // Only input of one or two characters becomes initials, upper-cased whole. "ab" gives
        // "AB", while "Anna", null or an empty string give defaultText.
        if (!TextUtils.isEmpty(displayName)) {
            if (displayName.length() == 2)
                return displayName.substring(0, 2).toUpperCase();
            else if (displayName.length() == 1)
                return displayName.substring(0, 1).toUpperCase();
            else
                return defaultText;
        } else
            return defaultText;
    }

    public final String orEmpty(String defaultText) {
        // Turns null or empty input into "", so defaultText is never null.
        return !TextUtils.isEmpty(defaultText) ? defaultText : "";
    }

    public InitialsDrawable(String text, int textSizePercent, String defaultText) {
        // defaultText must be assigned before extractInitials runs, because extractInitials
        // returns it for unusable input.
        this.defaultText = orEmpty(defaultText);
        this.initials = extractInitials(text);
        this.textSizePercent = textSizePercent;

        // getBgColorAsPerName reads this map, so it must be set before the colour lookup below.
        colorMap = Utilities.GetInitialsColorHashMap();

        this.textPaint = new Paint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(Color.parseColor("white"));
        this.textPaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));

        this.backgroundPaint = new Paint();
        this.backgroundPaint.setAntiAlias(true);
        this.backgroundPaint.setStyle(Paint.Style.FILL);

        // The colour is looked up from the raw text, not the extracted initials. Map values must
        // be strings Color.parseColor accepts.
        String bg_color = getBgColorAsPerName(text);
        this.backgroundPaint.setColor(Color.parseColor(bg_color));
    }

    @Override
    public void draw(Canvas canvas) {
        // Layout runs once. After the first draw, bounds and text position stay fixed even if the
        // canvas size changes.
        if (bounds == null) {
            bounds = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
            layoutText();
        }

        canvas.drawRect(bounds, backgroundPaint);
        canvas.drawText(initials, textX, textY, textPaint);
    }

    // Two-letter names are looked up by their second letter, others by the whole name.
    public final String getBgColorAsPerName(String name) {
        // Null, empty and unmatched names fall back to the grey returned at the end.
        if (name != null && name.length() > 0) {
            if (name.length() == 2) {
                char charArray[] = name.toCharArray();
                // A two-letter name whose second letter is not in the map goes straight to the
                // fallback, with no whole-name lookup.
                if (colorMap.containsKey(String.valueOf(charArray[1])))
                    return colorMap.get(String.valueOf(charArray[1]));

            } else if (colorMap.containsKey(name))
                return colorMap.get(name);

        }

        return "#AFB2B1";
    }

    @Override
    public void setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
        backgroundPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        this.textPaint.setColorFilter(cf);
        this.backgroundPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public final float calcTextSize() {
        // For example, 150 becomes 33, and the reset value stays in the field.
        if (textSizePercent < 0 || textSizePercent > 100)
            textSizePercent = 33;

        // Uses getBounds(), the drawable's assigned bounds, not the canvas-sized field. For
        // example, height 120 at 33 percent gives 39.6 px text.
        return (float) getBounds().height() * textSizePercent / 100;
    }

    public final float calcTextX() {
        float textWidth = textPaint.measureText(this.initials);
        // Half the width minus half the measured text width. For example, width 120 and text width
        // 40 give x 40.
        return getBounds().width() / 2f - textWidth / 2f;
    }

    public final float calcTextY() {
        // Ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // until the glyphs straddle the centre. For example, height 120, ascent -30 and descent 8
        // give 60 + 11 = 71.
        return getBounds().height() / 2f - (textPaint.ascent() + textPaint.descent()) / 2f;
    }

    public final void layoutText() {
        // The size must be set before measuring, because the text width and the ascent depend on
        // it.
        textPaint.setTextSize(calcTextSize());
        textX = calcTextX();
        textY = calcTextY();
    }
}
