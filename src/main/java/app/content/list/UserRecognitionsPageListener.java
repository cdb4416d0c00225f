package app.content.list;

import androidx.viewpager.widget.ViewPager;

public class UserRecognitionsPageListener implements ViewPager.e_2 {

    public final UserRecognitionsFragment userRecognitionsFragment;

    public UserRecognitionsPageListener(UserRecognitionsFragment userRecognitionsFragment) {
        this.userRecognitionsFragment = userRecognitionsFragment;
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
        // this callback is ignored
    }

    @Override
    public void na(int position) {
        userRecognitionsFragment.updateTabAlpha(position);
    }

    @Override
    public void ha(int state) {
        // this callback is ignored
    }

}
