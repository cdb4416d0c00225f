package sdk.core.widget;

import android.view.View;

import com.cybenex.customview.ViewLocationSort;

/**
 * A tap on the location list's sort bar opens its sort menu.
 */
public class ViewLocationSortClickListener implements View.OnClickListener {

    public final ViewLocationSort sortView;

    public ViewLocationSortClickListener(ViewLocationSort sortView) {
        this.sortView = sortView;
    }

    @Override
    public void onClick(View view) {
        ViewLocationSort.openSortMenu(sortView);
    }
}
