/*
 * Forwards ViewPager page selections to AttendeesFragment.updateTabAlpha, so the labels are
 * re-dimmed only when a new page becomes selected; drag offsets and scroll-state changes are
 * ignored.
 */
package app.content.list;

import androidx.viewpager.widget.ViewPager;

public class AttendeesPageListener implements ViewPager.OnPageChangeListener {

    public final AttendeesFragment attendeesFragment;

    public AttendeesPageListener(AttendeesFragment attendeesFragment) {
        this.attendeesFragment = attendeesFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // this callback is ignored
    }

    @Override
    public void onPageSelected(int position) {
        attendeesFragment.updateTabAlpha(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // this callback is ignored
    }

}
