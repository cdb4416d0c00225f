package app.content.list;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/**
 * While the user drags the cards the avatar strip does not drive them (its own scrolling follows the cards);
 * once the cards settle it does again.
 */
public class PagerStateListener implements ViewPager.OnPageChangeListener {
    private final RecognizedUsersFragment fragment;

    public PagerStateListener(RecognizedUsersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        fragment.scrollingEnabled = state == RecyclerView.SCROLL_STATE_IDLE;
    }
}
