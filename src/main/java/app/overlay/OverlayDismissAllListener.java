/*
 * Click handler that ends every overlay menu at once. It sets menusClosed, clears menusShowing,
 * suppresses the notification menu and, when UrlOpener reports them available, the chat and
 * recognition menus. It then dismisses the tooltips, notifies the callback and hides the layout.
 */
package app.overlay;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import app.UrlOpener;
import app.overlay.widget.tooltip.Tooltip;

public final class OverlayDismissAllListener implements View.OnClickListener {

    public final Activity context;
    public final ArrayList callbacks;
    public final OverlayMenu.OverlayDismissCallback listener;
    public final RelativeLayout overlayLayout;

    public OverlayDismissAllListener(Activity context, ArrayList callbacks,
                              OverlayMenu.OverlayDismissCallback listener, RelativeLayout overlayLayout) {
        this.context = context;
        this.callbacks = callbacks;
        this.listener = listener;
        this.overlayLayout = overlayLayout;
    }

    @Override
    public void onClick(View v) {
        OverlayMenu.menusClosed = true;
        OverlayMenu.menusShowing = false;
        OverlayMenu.suppressMenu(this.context, "overlay_menu_notification");
        if (UrlOpener.isChatAvailable(this.context)) {
            OverlayMenu.suppressMenu(this.context, "overlay_menu_chat");
        }

        if (UrlOpener.isRecognitionAvailable(this.context)) {
            OverlayMenu.suppressMenu(this.context, "overlay_menu_recognition");
        }

        if (!this.callbacks.isEmpty()) {
            // Each element is cast to Tooltip, so the list must hold only tooltips; an empty list
            // skips this step.
            for(Object tooltip : this.callbacks) {
                ((Tooltip)tooltip).dismiss();
            }

        }
        // Here the callback fires before the layout is hidden.
        this.listener.onDismiss();
        this.overlayLayout.setVisibility(View.GONE);
    }
}
