/*
 * Shows the comments and the likes of one item on two tabs: position 0 holds a CommentFragment and
 * position 1 a LikeFragment, both built from the intent extras kept in extras. onCreate selects
 * the tab named by extra_is_for_comment, registers itself as tab listener and places the first
 * fragment. Later tab changes, reload, refreshData and loadData all go through showTab, which
 * swaps the fragment in the container synchronously. start is the entry point and copies the
 * caller's bundle into the intent.
 */
package com.cybenex.content.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.tabs.TabLayout;

import app.IdRes;
import app.LayoutRes;
import app.StringIds;
import app.base.BaseActivity;
import app.base.BaseViewModel;
import app.content.list.CommentFragment;
import app.content.list.LikeFragment;
import app.prefs.JalleRelPrefs;
import app.util.DialogUtils;

import com.cybenex.base.model.UserData;

/**
 * The comments and the likes of a content item or a social post, on two tabs. Started with the extras its
 * callers put: extra_id, extra_is_for_comment (which tab opens), extra_can_like, extra_is_liked,
 * extra_can_comment, extra_can_view_comment, extra_from (a {@link Source} name), extra_label (the title),
 * extra_content or extra_social_feed, CONTENT_TYPE, extra_milestone_type and extra_user.
 */
public class CommentsAndLikesActivity extends BaseActivity<BaseViewModel> implements TabLayout.OnTabSelectedListener {

    /** Where the item comes from: a social post of the feed or a content item. */
    public enum Source {
        FEED,
        CONTENT
    }

    /**
     * Created in onCreate; loadData reads its selection, so loadData must not run before onCreate
     * has found it.
     */
    public TabLayout tabLayout;
    /**
     * Never null after onCreate, so showTab can read defaults from it without a null check.
     */
    public Bundle extras;
    public boolean isForComment;

    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, CommentsAndLikesActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogUtils.setLocale(this, JalleRelPrefs.getLocale(this));
        try {
            // A missing extras bundle becomes an empty one, so every getter below falls back to
            // its default, for example extra_id to 0.
            extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
            // Defaults to true, so the comments tab opens when the caller says nothing.
            isForComment = extras.getBoolean("extra_is_for_comment", true);
            String label = extras.getString("extra_label");
            // A null or empty label falls back to the comments string.
            setToolbarTitleWithUp(TextUtils.isEmpty(label) ? getString(StringIds.comments) : label);
            tabLayout = findViewById(IdRes.tabLayout);
            // Comments must stay at position 0 and likes at 1, because onTabSelected and loadData
            // map positions to tabs by those numbers; exactly one of the two tabs is added as
            // selected.
            tabLayout.addTab(tabLayout.newTab().setText(StringIds.comments), isForComment);
            tabLayout.addTab(tabLayout.newTab().setText(StringIds.likes), !isForComment);
            tabLayout.addOnTabSelectedListener(this);
            // The listener was added after the tabs, so it hears no selection for them and the
            // first fragment has to be placed here.
            showTab(isForComment);
        } catch (Exception e) {
            Log(e);
        }
    }

    /**
     * Shows the comments, or the users who liked the item.
     */
    public void showTab(boolean comments) throws Exception {
        Fragment fragment;
        if (comments) {
            UserData userData = extras.getParcelable("extra_user");
            // A missing extra_from means CONTENT; an unknown name makes valueOf throw, which the
            // callers catch and log. The ordinal is passed on (FEED 0, CONTENT 1), so reordering
            // the enum changes the value CommentFragment receives.
            Source source = Source.valueOf(extras.getString("extra_from", Source.CONTENT.name()));
            fragment = CommentFragment.newInstance(extras.getInt("extra_id"), extras.getBoolean("extra_can_comment", true),
                    extras.getBoolean("extra_can_view_comment", true), userData, source.ordinal());
        } else {
            // The likes arguments are a copy of the extras, so adding argument_id leaves the
            // activity's own bundle untouched.
            Bundle args = new Bundle(extras);
            args.putInt("argument_id", extras.getInt("extra_id"));
            fragment = LikeFragment.newInstance(args);
        }
        // replace drops the fragment of the other tab; commitNow applies the change before showTab
        // returns.
        getSupportFragmentManager().beginTransaction().replace(IdRes.commentsLikesContainer, fragment).commitNow();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        try {
            showTab(tab.getPosition() == 0);
        } catch (Exception e) {
            Log(e);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    @Override
    public Class<BaseViewModel> getViewModelClass() {
        return BaseViewModel.class;
    }

    @Override
    public int getResourceId() {
        return LayoutRes.activity_comments_and_likes;
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void reload() {
        loadData();
    }

    @Override
    public void loadData() {
        try {
            // getSelectedTabPosition gives -1 when no tab is selected; only 1 means likes, so -1
            // and 0 both show the comments.
            showTab(tabLayout.getSelectedTabPosition() != 1);
        } catch (Exception e) {
            Log(e);
        }
    }

    @Override
    public void refreshData() {
        loadData();
    }

    @Override
    public void onPermissionGranted(int requestCode) {
    }
}
