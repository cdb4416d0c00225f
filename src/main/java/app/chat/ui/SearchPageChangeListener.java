package app.chat.ui;

import androidx.viewpager.widget.ViewPager;

/**
 * The search tab's page changed: the selected tab's title shows fully, the other's dimmed.
 */
public class SearchPageChangeListener implements ViewPager.OnPageChangeListener {
    public final SearchFragment fragment;

    public SearchPageChangeListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        SearchFragment.updateTabAlpha(fragment, position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
