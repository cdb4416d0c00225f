/*
 * Shows UserListFragment in a container under a search box and ends with the fragment's selection.
 * onCreate sets the title from extra_label or a default. On first creation it makes the fragment
 * with a copy of the extras as its arguments; after recreation it finds the restored one. Every
 * search text change is forwarded to the fragment. reload, loadData and refreshData are passed on
 * to it, and onSelectionChanged either starts a group or returns the chosen users, then finishes.
 */
package com.cybenex.users.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.IdRes;
import app.LayoutRes;
import app.StringIds;
import app.base.BaseActivity;
import app.base.BaseViewModel;
import app.chat.ui.UserListFragment;

import com.cybenex.base.model.UserData;
import com.cybenex.chat.activities.CreateGroupActivity;

import java.util.ArrayList;

/**
 * Hosts {@link UserListFragment} under a search box whose text the fragment searches for: the people list with
 * search, a search alone, or a picker (extra_action) that
 * returns the chosen users (extra_user_list) to its caller, or, picked for the chat list, starts a group with them.
 * The extras are the fragment's arguments (extra_label, extra_max_users, extra_available_points,
 * extra_individual_points, extra_group_ids, CONTENT_TYPE, extra_hint_text).
 */
public class UserListActivity extends BaseActivity<BaseViewModel> implements UserListFragment.SelectionListener {

    /**
     * Read by name from the "extra_action" string extra; this class checks only PICK, to pick the
     * default title.
     */
    public enum Action {
        PICK,
        SEARCH_ONLY,
        LIST_AND_SEARCH
    }

    public Bundle extras;
    public UserListFragment fragment;

    public static void start(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, UserListActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Started from a fragment, so the result is delivered to that fragment's onActivityResult with
     * the request code.
     */
    public static void startForResult(Fragment fragment, Bundle bundle, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), UserListActivity.class);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Missing extras become an empty Bundle, so later getString calls return null instead
            // of failing.
            extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
            String label = extras.getString("extra_label");
            if (TextUtils.isEmpty(label)) {
                label = getString(Action.PICK.name().equals(extras.getString("extra_action")) ? StringIds.pick_user : StringIds.people);
            }
            setToolbarTitleWithUp(label);
            // After recreation the FragmentManager restores the fragment, so a new one is made
            // only on first creation. commitNow attaches it at once, before the search listener
            // can pass it a query.
            if (savedInstanceState == null) {
                fragment = new UserListFragment();
                fragment.setArguments(new Bundle(extras));
                getSupportFragmentManager().beginTransaction().replace(IdRes.userListContainer, fragment).commitNow();
            } else {
                // The container must hold a UserListFragment; the field is null if none was
                // restored.
                fragment = (UserListFragment) getSupportFragmentManager().findFragmentById(IdRes.userListContainer);
            }
            SearchView searchView = findViewById(IdRes.svUserSearch);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Submit is left to the SearchView's default handling, since each text change
                    // is already forwarded.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String query) {
                    if (fragment != null) {
                        fragment.onSearchQueryChanged(query);
                    }
                    return true;
                }
            });
        } catch (Exception e) {
            // Any setup failure is logged, and the activity stays open with whatever was set up.
            Log(e);
        }
    }

    /**
     * The picker's done button: a group chat starts with the chosen people when the chat list asked, any other
     * caller gets them back as the result.
     */
    @Override
    public void onSelectionChanged(ArrayList<UserData> users) {
        // Only the "extra_from" value "ChatListFragment" calls CreateGroupActivity.startCreate
        // with the users. Otherwise the result is set before finish, so the caller receives it.
        if ("ChatListFragment".equals(extras.getString("extra_from"))) {
            CreateGroupActivity.startCreate(this, users);
        } else {
            Intent data = new Intent();
            data.putParcelableArrayListExtra("extra_user_list", users);
            setResult(Activity.RESULT_OK, data);
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as the back button.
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
        return LayoutRes.activity_user_list;
    }

    @Override
    public boolean isLoaded() {
        return fragment != null && fragment.isLoaded();
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void reload() {
        // Both reload and loadData ask the fragment to reload.
        loadData();
    }

    @Override
    public void loadData() {
        if (fragment != null) {
            fragment.reload();
        }
    }

    @Override
    public void refreshData() {
        try {
            if (fragment != null) {
                fragment.refreshData();
            }
        } catch (Exception e) {
            Log(e);
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {
    }
}
