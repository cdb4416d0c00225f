package app.content.list;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the content detail's HTML body: the body does not scroll on its own (the screen scrolls around it),
 * taps still reach its links.
 */
public class WebTouchListener implements View.OnTouchListener {

    private final ContentDetailFragment fragment;

    public WebTouchListener(ContentDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_MOVE;
    }
}
