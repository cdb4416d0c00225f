/*
 * Tracks which ColoredClickableSpan a finger went down on, marks it pressed and selects its range
 * so it draws highlighted. It passes only the final up or cancel event to LinkMovementMethod, and
 * only while the finger is still on that span.
 */
package app.autolink.text;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 处理链接的按下、移动和抬起
 * 手指抬起时仍在按下的链接上才触发点击
 */
public class LinkTouchMovementMethod extends LinkMovementMethod {
    public ColoredClickableSpan pressedSpan;// 用于存放按下的链接

    @Override
    public boolean onTouchEvent(TextView tv, Spannable text, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {// 按下
            pressedSpan = findSpan(tv, text, event);
            if (pressedSpan != null) {
                pressedSpan.setPressed(true);
                Selection.setSelection(text, text.getSpanStart(pressedSpan), text.getSpanEnd(pressedSpan));
            }
        } else if (action == MotionEvent.ACTION_MOVE) {// 移动事件
            ColoredClickableSpan touchedSpan = findSpan(tv, text, event);
            // Moving onto a span when none is pressed does not press it; only ACTION_DOWN starts a
            // press.
            if (pressedSpan != null && touchedSpan != pressedSpan) {// 手指移出按下的链接则取消
                pressedSpan.setPressed(false);
                pressedSpan = null;
                Selection.removeSelection(text);
            }
        } else {
            if (pressedSpan != null) {// 抬起或取消时仍有按下的链接，交给父类处理点击
                pressedSpan.setPressed(false);
                // On ACTION_UP, LinkMovementMethod clicks the span under the finger, which ends in
                // that span's onClick.
                super.onTouchEvent(tv, text, event);
            }
            pressedSpan = null;
            Selection.removeSelection(text);
        }
        // Every event is reported as handled, including touches outside any link.
        return true;
    }

    /**
     * 根据触摸坐标换算出文本偏移，返回该位置上的第一个 ColoredClickableSpan，没有则返回 null。
     */
    public final ColoredClickableSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        // Find the offset character.
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Touch coordinates are relative to the view; subtracting padding and adding scroll gives
        // layout coordinates. For example, x 120 with left padding 20 and no scroll becomes 100.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();
        x += widget.getScrollX();
        y += widget.getScrollY();
        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        ColoredClickableSpan[] spans = buffer.getSpans(offset, offset, ColoredClickableSpan.class);
        if (spans.length > 0) return spans[0];
        return null;
    }
}
