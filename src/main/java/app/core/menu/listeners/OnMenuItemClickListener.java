package app.core.menu.listeners;

import android.view.View;

import com.cybenex.dashboard.newmodels.appstylemodels.AppStyle;
import com.cybenex.dashboard.newmodels.menumodels.AppMenu;

/**
 * Told when one of the dashboard's menus is tapped.
 */
public interface OnMenuItemClickListener {
    void onMenuItemClick(View view, AppMenu menu, AppStyle style, int position);
}
