/*
 * Click handler for a chip's remove action. When the chips view has a remove listener, it removes
 * the chip at the stored position and then reports the removed category and position to that
 * listener.
 */
package jallerel.widget;

import android.view.View;

import com.cybenex.content.new_models.Category;
import com.cybenex.customview.CategoryChipsView;

public class ChipRemoveListener implements View.OnClickListener {
    public final CategoryChipsView chipsView;
    public final Category category;
    public final int position;

    public ChipRemoveListener(CategoryChipsView chipsView, Category category, int position) {
        this.chipsView = chipsView;
        this.category = category;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (CategoryChipsView.getChipRemoveListener(chipsView) != null) {
            // The category is captured before removal so the callback still receives it. With no
            // remove listener registered, a click changes nothing, not even the chips.
            final Category tag = category;
            chipsView.remove(position);
            CategoryChipsView.getChipRemoveListener(chipsView).onChipRemoved(tag, position);
        }
    }
}
