/*
 * Runs after OverlayDismissListenerA closes a tooltip. It reads that listener's index, item list,
 * layout and callback, plus the static OverlayMenu flags menusShowing and menusClosed, which other
 * handlers also change.
 */
package app.overlay;

import android.view.View;

// Shows the next overlay menu in the sequence, or hides the overlay after the last one.
public class OverlayAdvanceTaskA implements Runnable {

    public final OverlayDismissListenerA owner;

    public OverlayAdvanceTaskA(OverlayDismissListenerA owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // With position 2 and three items, 3 >= 3 ends the sequence: the layout goes GONE,
        // menusShowing is cleared and the callback fires.
        if (owner.position + 1 >= owner.items.size()) {
            owner.overlayLayout.setVisibility(View.GONE);
            OverlayMenu.menusShowing = false;
            owner.listener.onDismiss();
        } else if (owner.overlayLayout.getVisibility() != View.VISIBLE && !OverlayMenu.menusClosed) {
            owner.overlayLayout.setVisibility(View.VISIBLE);
            owner.overlayLayout.bringToFront();
        }

        // Skipped after the end case because the layout is now GONE. The next item, read as
        // OverlayMessage, goes to showSpecialMenu for the menus or featured subtitle and to
        // showMenu otherwise.
        if (owner.overlayLayout.getVisibility() == View.VISIBLE && !OverlayMenu.menusClosed) {
            if (owner.position + 1 < owner.items.size() && (((OverlayMessage) owner.items.get(owner.position + 1)).getSubtitle().equals("overlay_menu_menus")
                    || ((OverlayMessage) owner.items.get(owner.position + 1)).getSubtitle().equals("overlay_menu_featured"))) {
                OverlayMenu.showSpecialMenu(owner.context, owner.overlayLayout, owner.anchorId,
                        ((OverlayMessage) owner.items.get(owner.position + 1)).getSubtitle(), owner.position + 1, owner.items,
                        owner.menuType, owner.source, owner.listener);
            } else if (owner.position + 1 < owner.items.size() && owner.items.get(owner.position + 1) != null) {
                OverlayMenu.showMenu(owner.context, owner.overlayLayout, owner.anchorId,
                        ((OverlayMessage) owner.items.get(owner.position + 1)).getSubtitle(), owner.position + 1, owner.items,
                        owner.menuType, owner.source, owner.listener);
            }
        }
    }
}
