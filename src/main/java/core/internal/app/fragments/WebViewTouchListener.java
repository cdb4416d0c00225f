/*
 * Turns a tap on an image in the about description's WebView into a full-screen view of that
 * image, and leaves every other touch to the WebView.
 */
package core.internal.app.fragments;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.cybenex.app.fragments.AboutScreenFragment;

/**
 * A tap on an image of the description opens the image full screen.
 */
public class WebViewTouchListener implements View.OnTouchListener {

    public final AboutScreenFragment fragment;

    public WebViewTouchListener(AboutScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only the finger lifting is checked. Returning false for down and move events lets the
        // WebView keep scrolling and selecting.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        WebView.HitTestResult result = ((WebView) view).getHitTestResult();
        // IMAGE_TYPE is a plain image and SRC_IMAGE_ANCHOR_TYPE is an image inside a link. In both
        // cases getExtra holds the image URL.
        if (result != null && (result.getType() == WebView.HitTestResult.IMAGE_TYPE
                || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
            try {
                fragment.openAttachment(result.getExtra());
            } catch (Exception e) {
                fragment.Log(e);
            }
            // The event is consumed so the WebView does not also follow a link wrapped around the
            // image.
            return true;
        }
        return false;
    }
}
