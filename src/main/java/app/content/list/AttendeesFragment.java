/*
 * Shows three tabs of RSVP user lists for one content item, one tab per response. onCreate reads
 * the content id and optional title from the arguments that newInstance wrote. onCreateView then
 * sets the toolbar title, builds the pager and tabs in init and colours them.
 * AttendeesPageListener calls updateTabAlpha whenever a page is selected, so only the current tab
 * label is fully opaque.
 */
package app.content.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import app.IdRes;
import app.LayoutRes;
import app.StringIds;
import app.base.BaseFragment;
import app.content.viewmodels.AttendeesViewModel;
import app.core.dashboard.adapters.TabPagerAdapter;
import app.prefs.JalleRelPrefs;
import app.util.DialogUtils;

import com.google.android.material.tabs.TabLayout;
import com.cybenex.util.Utilities;

public class AttendeesFragment extends BaseFragment<AttendeesViewModel> {

    public TabLayout tabLayout;

    public ViewPager viewPager;
    public TabPagerAdapter pagerAdapter;

    /**
     * Created in init, one per response tab, all for the same contentId.
     */
    public RsvpUsersFragment maybeFragment, notGoingFragment, goingFragment;

    public String label;

    /**
     * Zero until onCreate reads it, and also zero if the arguments lack the id, because getInt
     * defaults to 0.
     */
    public int contentId;

    public AttendeesFragment() {
    }

    /**
     * Stores the title and id under the same keys that onCreate reads back.
     */
    public static AttendeesFragment newInstance(String label, int contentId) {
        AttendeesFragment fragment = new AttendeesFragment();
        Bundle arguments = new Bundle();
        arguments.putString("extra_label", label);
        arguments.putInt("extra_id", contentId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onPermissionGranted(int requestCode) {

    }

    /**
     * Does nothing while tabLayout is still null, as it is before init has run; onRetry calls this
     * again later.
     */
    public final void applyTabColors() {
        if (tabLayout != null) {
            tabLayout.setBackgroundColor(getToolbarBackgroundColor());
            tabLayout.setTabTextColors(getToolbarForegroundColor(), getToolbarForegroundColor());
        }
    }

    /**
     * Relies on TabLayout's first child being the tab strip and on child 1 of each tab view being
     * its label. For position 1 of 3 tabs the alphas become 0.6, 1 and 0.6. A failed cast or
     * missing view is logged and stops the loop.
     */
    public final void updateTabAlpha(int position) {
        try {
            final ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
            for (int index = 0; index < tabLayout.getTabCount(); index++) {
                final LinearLayout tabView = (LinearLayout) tabStrip.getChildAt(index);
                final TextView textView = (TextView) tabView.getChildAt(1);
                if (index == position)
                    textView.setAlpha(1);
                else
                    textView.setAlpha(0.6f);
            }
        } catch (Exception exception) {
            Utilities.Log(exception);
        }
    }

    @Override
    public void onRetry() {
        applyTabColors();
    }

    public final void init() throws Exception {
        viewPager = (ViewPager) view.findViewById(IdRes.viewPager);
        tabLayout = (TabLayout) view.findViewById(IdRes.tabLayout);

        pagerAdapter = new TabPagerAdapter(this.getChildFragmentManager());

        // The status values are 2 for maybe, 0 for not going and 1 for going. The fragments are
        // created in a different order from the tabs, which run going, not going, maybe, so page 0
        // is the going list.
        maybeFragment = RsvpUsersFragment.newInstance(contentId, 2);
        notGoingFragment = RsvpUsersFragment.newInstance(contentId, 0);
        goingFragment = RsvpUsersFragment.newInstance(contentId, 1);

        pagerAdapter.addFragment(goingFragment, getResources().getString(StringIds.title_going));
        pagerAdapter.addFragment(notGoingFragment, getResources().getString(StringIds.title_not_going));
        pagerAdapter.addFragment(maybeFragment, getResources().getString(StringIds.maybe));

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setSelectedTabIndicatorColor(getToolbarForegroundColor());

        // Page 0 is current from the start, and the listener is added only afterwards, so the
        // first dimming is applied by hand here.
        updateTabAlpha(0);

        viewPager.addOnPageChangeListener(new AttendeesPageListener(this));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        super.onCreate(savedInstanceState);

        // Without arguments, contentId stays 0 and label stays null, so onCreateView falls back to
        // the generic attendees title.
        if (getArguments() != null) {
            contentId = getArguments().getInt("extra_id");
            if (getArguments().containsKey("extra_label")) {
                label = getArguments().getString("extra_label");
            }
        }
    }

    @Override
    public void reload() {
    }

    @Override
    public Class<AttendeesViewModel> getViewModelClass() {
        return AttendeesViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    @Override
    public int getResourceId() {
        return LayoutRes.fragment_attendees;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base call's return value is ignored. init searches the inherited view field and the
        // same field is returned, so that field must be set by the time init runs.
        super.onCreateView(inflater, container, savedInstanceState);
        try {
            // The saved locale is applied before the default title string is looked up.
            DialogUtils.applyLocale(getContext(), JalleRelPrefs.getLocale(getContext()));
            if (!TextUtils.isEmpty(this.label)) {
                setToolbarTitle(this.label);
            } else {
                setToolbarTitle(getContext().getResources().getString(StringIds.title_attendees));
            }

            init();
            applyTabColors();
        } catch (Exception exception) {
            Log(exception);
        }
        return this.view;
    }


    @Override
    public boolean isLoaded() {
        return false;
    }


}
