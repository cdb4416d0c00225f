package app.core.overlay;

import android.view.View;

/**
 * Told about a screen's coach marks: skipped, one of their views tapped, or the sort asked for.
 */
public interface OverlayListener {
    void onSkipOverlay();

    void onItemTap(View view);

    void sortMenu();
}
