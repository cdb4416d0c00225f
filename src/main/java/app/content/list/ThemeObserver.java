package app.content.list;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import com.cybenex.dashboard.newmodels.appstylemodels.AppStyle;

/**
 * Colors the content detail's toolbar with the app's style: the collapsed toolbar and the status bar take its
 * background color, and so does the toolbar itself when the item has no image under it.
 */
public class ThemeObserver implements Observer<AppStyle> {

    private final ContentDetailFragment fragment;

    public ThemeObserver(ContentDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(AppStyle appStyle) {
        try {
            if (appStyle == null || TextUtils.isEmpty(appStyle.getBackgroundColor())) {
                return;
            }
            fragment.toolbarBackgroundColor = Color.parseColor(appStyle.getBackgroundColor());
            if (fragment.collapsingToolbar != null) {
                fragment.collapsingToolbar.setContentScrimColor(fragment.getToolbarBackgroundColor());
                fragment.collapsingToolbar.setStatusBarScrimColor(fragment.getToolbarBackgroundColor());
            }
            if (fragment.toolbar != null && fragment.image != null && fragment.image.getVisibility() == View.GONE) {
                fragment.toolbar.setBackgroundColor(fragment.getToolbarBackgroundColor());
            }
        } catch (Exception e) {
            fragment.Log(e);
        }
    }
}
