/*
 * Click handler that closes an overlay sequence for good. It clears menusShowing, sets menusClosed
 * so the advance tasks stop showing menus, saves true under menuKey through JalleRelPrefs, hides
 * the layout, clears the menus for the items, dismisses the optional tooltip and notifies the
 * callback.
 */
package app.overlay;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import app.overlay.widget.tooltip.Tooltip;
import app.prefs.JalleRelPrefs;

public final class OverlayClickListenerA implements View.OnClickListener {

    public final RelativeLayout overlayLayout;
    public final Activity context;
    public final ArrayList items;
    public final Tooltip onClosed;
    public final OverlayMenu.OverlayDismissCallback listener;
    public final String menuKey;

    public OverlayClickListenerA(Activity context, String menuKey, RelativeLayout overlayLayout,
                          ArrayList items, Tooltip CloseListener,
                          OverlayMenu.OverlayDismissCallback listener) {
        this.context = context;
        this.menuKey = menuKey;
        this.overlayLayout = overlayLayout;
        this.items = items;
        this.onClosed = CloseListener;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        OverlayMenu.menusShowing = false;
        OverlayMenu.menusClosed = true;
        JalleRelPrefs.saveBooleanPref(this.context, this.menuKey, true);
        this.overlayLayout.setVisibility(View.GONE);
        OverlayMenu.clearMenus(this.context, this.items);
        // The tooltip may be null, in which case only the callback is notified.
        if(onClosed != null) {
            this.onClosed.dismiss();
        }
        // The callback comes last, after the shared flags and the layout are reset, and it must
        // not be null.
        this.listener.onDismiss();
    }
}
