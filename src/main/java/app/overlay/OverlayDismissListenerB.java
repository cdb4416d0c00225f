/*
 * Tooltip state listener carrying one step of an overlay menu sequence: index, item list, layout,
 * anchor id, menu type, source and final callback. On a closing state it dismisses the tooltip and
 * posts OverlayAdvanceTaskB, which uses these fields to show the following item or finish.
 */
package app.overlay;

import android.app.Activity;
import android.os.Handler;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import app.overlay.widget.tooltip.Tooltip;

public final class OverlayDismissListenerB implements Tooltip.StateListener {

    /**
     * Index of the item shown by this tooltip; the advance task checks position + 1.
     */
    public final int position;
    public final ArrayList items;
    public final RelativeLayout overlayLayout;
    public final OverlayMenu.OverlayDismissCallback listener;
    public final Activity context;
    public final int anchorId;
    public final String menuType;
    public final String source;

    public OverlayDismissListenerB(int position, ArrayList items, RelativeLayout overlayLayout,
                            OverlayMenu.OverlayDismissCallback listener, Activity context, int anchorId,
                            String menuType, String source) {
        this.position = position;
        this.items = items;
        this.overlayLayout = overlayLayout;
        this.listener = listener;
        this.context = context;
        this.anchorId = anchorId;
        this.menuType = menuType;
        this.source = source;
    }

    @Override
    public void onStateChanged(Tooltip tooltip, int reason) {
        // On states 9, 3 or 8 the tooltip is dismissed and the next menu follows shortly after
        if (reason == 9 || reason == 3 || reason == 8) {
            // A null tooltip is skipped, but the advance is still posted 100 ms later on a Handler
            // bound to the calling thread's looper.
            if (tooltip != null) {
                tooltip.dismiss();
            }
            (new Handler()).postDelayed(new OverlayAdvanceTaskB(this), 100);
        }
    }
}
