/*
 * Keeps a list of categories and rebuilds its children from it as a vertical stack of horizontal
 * rows. Chips are measured at their natural width and wrapped to a new row when the running row
 * width would pass the view's inner width. Each chip holds a name view and a cross view, and both
 * get click listener objects built with this view, the category and the chip's position in the
 * list. A global-layout listener registered in the constructor works with the layoutDone flag
 * through the static accessors.
 */
package com.cybenex.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybenex.content.new_models.Category;

import jallerel.widget.ChipRemoveListener;
import jallerel.widget.ChipSelectListener;
import jallerel.widget.ChipsLayoutListener;

import java.util.ArrayList;

/**
 * Shows categories as chips, wrapped in rows to the width of the view. A tap on a chip
 * selects its category; a tap on its cross removes it.
 */
public class CategoryChipsView extends LinearLayout {
    /**
     * The chips are built from this list, so it has to be rebuilt with layoutChips after any
     * change, as remove does. The positions handed to the chips index into it.
     */
    public final ArrayList<Category> categories = new ArrayList<>();
    public OnChipSelectListener chipSelectListener;
    public OnChipRemoveListener chipRemoveListener;
    /**
     * Read and written only through isLayoutDone and setLayoutDone by the global-layout listener.
     * Nothing else in this class touches it.
     */
    public boolean layoutDone;

    public interface OnChipSelectListener {
        void onChipSelected(Category category, int position);
    }

    public interface OnChipRemoveListener {
        void onChipRemoved(Category category, int position);
    }

    public CategoryChipsView(Context context) {
        this(context, null);
    }

    public CategoryChipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        getViewTreeObserver().addOnGlobalLayoutListener(new ChipsLayoutListener(this));
    }

    public static OnChipSelectListener getChipSelectListener(CategoryChipsView view) {
        return view.chipSelectListener;
    }

    public static OnChipRemoveListener getChipRemoveListener(CategoryChipsView view) {
        return view.chipRemoveListener;
    }

    public static boolean isLayoutDone(CategoryChipsView view) {
        return view.layoutDone;
    }

    public static void setLayoutDone(CategoryChipsView view, boolean layoutDone) {
        view.layoutDone = layoutDone;
    }

    /**
     * Out-of-range positions are ignored. After a removal all chips are rebuilt, so the positions
     * after the removed one shift down. Removing position 1 from A, B, C gives C the new position
     * 1.
     */
    public void remove(int position) {
        if (position >= 0 && position < categories.size()) {
            categories.remove(position);
            layoutChips();
        }
    }

    /**
     * Lays the chips out in rows, starting a new row when the next chip does not fit.
     */
    public void layoutChips() {
        removeAllViews();
        // This is 0 or less before the view is laid out. In that case the wrap test below is off
        // and every chip goes into a single row.
        int maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int margin = dp(4);
        LinearLayout row = null;
        int rowWidth = 0;
        for (int i = 0; i < categories.size(); i++) {
            View chip = createChip(categories.get(i), i);
            // Unspecified specs measure each chip at its natural size. A chip wider than the whole
            // view still gets placed, alone in its own row, rather than being squeezed.
            chip.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Adds the left and right margins. At density 2 a 4dp margin is 8px, so a chip
            // measured at 100px takes 116px of the row.
            int chipWidth = chip.getMeasuredWidth() + 2 * margin;
            // A new row starts for the first chip, or when this chip would overflow a row that is
            // not empty. With maxWidth 300 and rowWidth 232, a 116px chip gives 348, which is over
            // 300 and opens a new row. The rowWidth > 0 test keeps an oversized chip from leaving
            // an empty row behind.
            if (row == null || (maxWidth > 0 && rowWidth > 0 && rowWidth + chipWidth > maxWidth)) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                rowWidth = 0;
            }
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, margin, margin);
            row.addView(chip, params);
            rowWidth += chipWidth;
        }
    }

    public final View createChip(Category category, int position) {
        LinearLayout chip = new LinearLayout(getContext());
        chip.setOrientation(HORIZONTAL);
        chip.setGravity(Gravity.CENTER_VERTICAL);
        chip.setPadding(dp(10), dp(4), dp(6), dp(4));

        TextView name = new TextView(getContext());
        name.setText(category.getName());
        name.setOnClickListener(new ChipSelectListener(this, category, position));
        chip.addView(name);

        TextView remove = new TextView(getContext());
        remove.setText("\u00D7");
        remove.setPadding(dp(6), 0, 0, 0);
        remove.setOnClickListener(new ChipRemoveListener(this, category, position));
        chip.addView(remove);
        return chip;
    }

    public final int dp(int value) {
        // Scales by the display density and truncates toward zero. 4dp at density 1.5 gives 6px,
        // and 3dp at 1.5 gives 4 (from 4.5).
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
