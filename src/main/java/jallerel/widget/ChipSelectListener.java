/*
 * Click handler that reports a chip's category and position to the chips view's select listener,
 * and does nothing when no listener is set.
 */
package jallerel.widget;

import android.view.View;

import com.cybenex.content.new_models.Category;
import com.cybenex.customview.CategoryChipsView;

public class ChipSelectListener implements View.OnClickListener {
    public final CategoryChipsView chipsView;
    public final Category category;
    public final int position;

    public ChipSelectListener(CategoryChipsView chipsView, Category category, int position) {
        this.chipsView = chipsView;
        this.category = category;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The position was fixed when this handler was built; it is not looked up at click time.
        if (CategoryChipsView.getChipSelectListener(chipsView) != null) {
            CategoryChipsView.getChipSelectListener(chipsView).onChipSelected(category, position);
        }
    }
}
