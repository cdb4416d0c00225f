package app.content.list;

import androidx.viewpager.widget.ViewPager;

public class AttendeesPageListener implements ViewPager.e_2 {

    public final AttendeesFragment attendeesFragment;

    public AttendeesPageListener(AttendeesFragment attendeesFragment) {
        this.attendeesFragment = attendeesFragment;
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
        // this callback is ignored
    }

    @Override
    public void na(int position) {
        attendeesFragment.updateTabAlpha(position);
    }

    @Override
    public void ha(int state) {
        // this callback is ignored
    }

}
