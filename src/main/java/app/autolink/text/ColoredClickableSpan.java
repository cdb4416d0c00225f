/*
 * Base for the clickable spans in this package. It holds two text colors and a pressed flag, and
 * picks the color whenever the text is drawn.
 */
package app.autolink.text;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class ColoredClickableSpan extends ClickableSpan {
    /**
     * Set through setPressed by LinkTouchMovementMethod while a finger is down on the span; read
     * by updateDrawState on the next redraw.
     */
    public boolean pressed;
    public int normalColor, pressedColor;
    public boolean underlined;
    public boolean extraFlag;

    public ColoredClickableSpan(int pressedBackgroundColor, int pressedTextColor, boolean singleLine) {
        this.normalColor = pressedBackgroundColor;
        this.pressedColor = pressedTextColor;
        this.underlined = singleLine;
    }

    public ColoredClickableSpan(int pressedBackgroundColor, int pressedTextColor, boolean singleLine, boolean alignTop) {
        this.normalColor = pressedBackgroundColor;
        this.pressedColor = pressedTextColor;
        this.underlined = singleLine;
        this.extraFlag = alignTop;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The first constructor argument is the color when not pressed; the second is the color
        // while pressed.
        int c = pressed ? pressedColor : normalColor;
        ds.setColor(c);//文本显示颜色
        ds.bgColor = 0;// 背景颜色设为透明
        ds.setUnderlineText(false);// 不显示下划线
    }
}
