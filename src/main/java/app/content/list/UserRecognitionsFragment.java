/*
 * Shows a user's recognitions in two tabs, received and posted, each a ContentListFragment given
 * the same user id and name plus its own filter value. onViewCreated reads the arguments, titles
 * the toolbar and calls init. init builds both tab fragments from per-tab Bundles, attaches them
 * to a ViewPager and colours the TabLayout. UserRecognitionsPageListener calls updateTabAlpha on
 * each page selection so that only the current label is fully opaque.
 */
package app.content.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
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
import app.content.viewmodels.UserRecognitionsViewModel;
import app.core.dashboard.adapters.TabPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.cybenex.util.Utilities;

public class UserRecognitionsFragment extends BaseFragment<UserRecognitionsViewModel> {

    public ViewPager viewPager;
    public TabLayout tabLayout;

    /**
     * -1 when the arguments lack the key; it stays 0 only when there are no arguments at all, and
     * only then does init leave it out of the tab bundles.
     */
    public int contentFilterUserId;
    public String userName;
    public String label;

    public TabPagerAdapter pagerAdapter;

    public View rootView;

    public UserRecognitionsFragment() {
    }

    public static UserRecognitionsFragment newInstance(Bundle extras) {
        UserRecognitionsFragment fragment = new UserRecognitionsFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    /**
     * userName is turned into an empty string when missing, so each tab receives a non-null name.
     * label is left as read and may be null when passed to setToolbarTitle.
     */
    public final void readArguments() throws Exception {
        if (getArguments() != null) {
            contentFilterUserId = getArguments().getInt("extra_content_filter_userid", -1);
            userName = getArguments().getString("extra_user_name");
            label = getArguments().getString("extra_label");

            if (TextUtils.isEmpty(userName)) {
                userName = "";
            }
        }
    }

    /**
     * Assumes TabLayout's first child is the tab strip and that child 1 of each tab view is the
     * label; for position 1 of 2 tabs the labels get alpha 0.6 and 1. A cast or lookup failure is
     * logged and leaves the remaining labels unchanged.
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
    public void reload() {
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public Class<UserRecognitionsViewModel> getViewModelClass() {
        return UserRecognitionsViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    @Override
    public int getResourceId() {
        return LayoutRes.fragment_user_recognitions;
    }

    @Override
    public void onPermissionGranted(int requestCode) {

    }

    @Override
    public void onRetry() {

    }

    /**
     * Builds the posted tab with filter 1 and the received tab with filter 2, both marked as
     * coming from the recognitions screen. Tabs are then added received first, so page 0 is the
     * received list.
     */
    public final void init() throws Exception {
        viewPager = (ViewPager) rootView.findViewById(IdRes.viewPager);
        tabLayout = (TabLayout) rootView.findViewById(IdRes.tabLayout);

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());

        Bundle bundle = new Bundle();

        bundle.putString("extra_label", getString(StringIds.posted));
        bundle.putString("extra_user_name", userName);
        bundle.putInt("extra_content_filter", 1);
        bundle.putInt("extra_posted_by", 0);
        bundle.putBoolean("extra_from_user_recognition", true);
        if (this.contentFilterUserId != 0)
            bundle.putInt("extra_content_filter_userid", this.contentFilterUserId);

        ContentListFragment postedFragment = ContentListFragment.createFromBundle(bundle);

        // A fresh Bundle keeps the received tab's values apart from the ones already given to the
        // posted tab.
        bundle = new Bundle();

        bundle.putString("extra_label", getString(StringIds.received));
        bundle.putString("extra_user_name", userName);
        bundle.putInt("extra_content_filter", 2);
        bundle.putInt("extra_posted_by", 0);
        bundle.putBoolean("extra_from_user_recognition", true);

        if (this.contentFilterUserId != 0)
            bundle.putInt("extra_content_filter_userid", this.contentFilterUserId);

        ContentListFragment receivedFragment = ContentListFragment.createFromBundle(bundle);

        pagerAdapter.addFragment(receivedFragment, getString(StringIds.received));
        pagerAdapter.addFragment(postedFragment, getString(StringIds.posted));

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Tab colours follow the toolbar: the background takes its background colour, and both
        // normal and selected text take its foreground colour.
        tabLayout.setBackgroundColor(getToolbarBackgroundColor());
        tabLayout.setTabTextColors(getToolbarForegroundColor(), getToolbarForegroundColor());

        tabLayout.setSelectedTabIndicatorColor(getToolbarForegroundColor());


        // Page 0 is selected from the start, and the page listener is only attached afterwards, so
        // the first dimming is applied by hand.
        updateTabAlpha(0);

        viewPager.addOnPageChangeListener(new UserRecognitionsPageListener(this));

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // readArguments must run before the title and init because both use the values it sets; an
        // exception anywhere stops the remaining steps and is only logged.
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;

        try {
            readArguments();
            setToolbarTitle(label);
            init();
        } catch (Exception exception) {
            Log(exception);
        }

    }

}
