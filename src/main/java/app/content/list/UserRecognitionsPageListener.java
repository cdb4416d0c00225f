/*
 * Forwards ViewPager page selections to UserRecognitionsFragment.updateTabAlpha, so the newly
 * selected tab's label becomes fully opaque and the others are dimmed; drag offsets and
 * scroll-state changes are ignored.
 */
package app.content.list;

import androidx.viewpager.widget.ViewPager;

public class UserRecognitionsPageListener implements ViewPager.OnPageChangeListener {

    public final UserRecognitionsFragment userRecognitionsFragment;

    public UserRecognitionsPageListener(UserRecognitionsFragment userRecognitionsFragment) {
        this.userRecognitionsFragment = userRecognitionsFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // this callback is ignored
    }

    @Override
    public void onPageSelected(int position) {
        userRecognitionsFragment.updateTabAlpha(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // this callback is ignored
    }

}
