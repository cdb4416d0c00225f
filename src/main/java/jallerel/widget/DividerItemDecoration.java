package jallerel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import jallerel.sdk.R;

public class DividerItemDecoration extends RecyclerView.h_2 {

    public Drawable divider;

    public DividerItemDecoration(Context context) {
        divider = b.h.b.a_2.h(context, R.drawable.recyclerview_divider);
    }

    @Override
    public void b(Canvas canvas, RecyclerView parent, RecyclerView.s state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }
}
