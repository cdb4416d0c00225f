/*
 * Global layout callback that lays out the chips only once: the first call sets the view's
 * layout-done flag, and later calls find it set and return.
 */
package jallerel.widget;

import android.view.ViewTreeObserver;

import com.cybenex.customview.CategoryChipsView;

public class ChipsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final CategoryChipsView chipsView;

    public ChipsLayoutListener(CategoryChipsView chipsView) {
        this.chipsView = chipsView;
    }

    @Override
    public void onGlobalLayout() {
        if (!CategoryChipsView.isLayoutDone(chipsView)) {
            // The flag is set before layoutChips, so layout passes caused by placing the chips do
            // not run it again.
            CategoryChipsView.setLayoutDone(chipsView, true);
            chipsView.layoutChips();
        }
    }
}
