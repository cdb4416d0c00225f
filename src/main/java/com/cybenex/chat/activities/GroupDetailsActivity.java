/*
 * Loads one chat group by the room id taken from the launching intent, then fills the header and
 * member list from the view model's live data as results arrive. The same live data drive the
 * loading dialog and report deletion or refused actions through the listener classes. An edit
 * comes back through onActivityResult, replaces the held group, and is handed on as this screen's
 * own result. The members list is owned here and given to the adapter by reference, so every
 * refill clears and adds into that same list before notifying.
 */
package com.cybenex.chat.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.IdRes;
import app.LayoutRes;
import app.MenuRes;
import app.StringIds;
import app.base.BaseActivity;
import app.chat.messages.UserListAdapter2;
import app.common.click.MenuActionRunner;
import app.core.image.ImageLoader;
import app.prefs.JalleRelPrefs;
import app.ui.callback.DialogActionListener;
import app.util.DialogUtils;
import chat.listeners.GroupDeleteObserver;
import chat.listeners.MenuItemClickListener;
import chat.listeners.PermissionErrorObserver;
import sdk.core.chat.viewmodel.CreateGroupViewModel;

import com.cybenex.base.model.UserData;
import com.cybenex.chat.new_models.GroupDetails;
import com.cybenex.util.Utilities;

import java.util.ArrayList;

/**
 * A chat group's details: its image and name, its members (the owner marked, the user as "you"), editing the name
 * and image (the edit menu opens {@link CreateGroupActivity#startEdit}), deleting the group, and removing a member
 * (long press). What the server refuses (the user is not the group's owner) shows the app's permission message.
 * Opened from the group's room with the group (extra_group_info); a deleted group closes its room
 * (result {@link #EXTRA_DELETED}).
 */
public class GroupDetailsActivity extends BaseActivity<CreateGroupViewModel> implements UserListAdapter2.UserClickListener {

    /**
     * Intent key for the parcelable group, used both in the starting intent and in the result
     * handed back after an edit.
     */
    public static final String EXTRA_GROUP_INFO = "extra_group_info";
    /**
     * Boolean result extra set only by finishDeleted, so the caller can tell a deletion from an
     * edit result.
     */
    public static final String EXTRA_DELETED = "extra_group_deleted";
    /**
     * Only a result carrying this request code is applied in onActivityResult.
     */
    public static final int REQUEST_EDIT_GROUP = 201;

    /**
     * Patched in place by the view model's info updates, but replaced wholesale by an edited copy.
     */
    public GroupDetails groupDetails;
    /**
     * The same instance is given to the adapter, so it is changed in place and never reassigned.
     */
    public final ArrayList<UserData> members = new ArrayList<>();
    public UserListAdapter2 adapter;
    public RecyclerView rvMembers;
    public ImageView ivGroupImage;
    public TextView tvGroupName;
    public TextView tvDeleteGroup;

    public static void start(Activity activity, GroupDetails groupDetails, int requestCode) {
        Intent intent = new Intent(activity, GroupDetailsActivity.class);
        intent.putExtra(EXTRA_GROUP_INFO, groupDetails);
        activity.startActivityForResult(intent, requestCode);
    }

    // What the group's listeners reach (chat.listeners)

    public static GroupDetails getGroupDetails(GroupDetailsActivity activity) {
        return activity.groupDetails;
    }

    /** The group is deleted: its room closes with this screen. */
    public static void finishDeleted(GroupDetailsActivity activity) {
        // setResult replaces any result set earlier, such as an edit forwarded from
        // onActivityResult.
        Intent data = new Intent();
        data.putExtra(EXTRA_DELETED, true);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    public static void logError(GroupDetailsActivity activity, Throwable e) {
        activity.Log(e);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A missing group, or one without a room id, closes the screen at once, since every
            // load, delete and remove call needs the room id.
            groupDetails = getIntent().getParcelableExtra(EXTRA_GROUP_INFO);
            if (groupDetails == null || TextUtils.isEmpty(groupDetails.getRoomId())) {
                finish();
                return;
            }
            setToolbarTitleWithUp(getString(StringIds.group_details));
            ivGroupImage = findViewById(IdRes.ivGroupImage);
            tvGroupName = findViewById(IdRes.tvGroupName);
            tvDeleteGroup = findViewById(IdRes.tvDeleteGroup);
            rvMembers = findViewById(IdRes.rvGroupMembers);
            rvMembers.setLayoutManager(new LinearLayoutManager(this));
            adapter = new UserListAdapter2(members);
            adapter.setListener(this);
            rvMembers.setAdapter(adapter);
            tvDeleteGroup.setOnClickListener(this);
            // Shows the group as it was passed in, before the server's copy arrives.
            showGroup();

            // An empty name from the server keeps the current one, while the image is always
            // taken; showGroup loads it only when it is non-empty.
            viewModel.getGroupInfoData().observe(this, info -> {
                if (info != null) {
                    if (!TextUtils.isEmpty(info.getGroupName())) {
                        groupDetails.setGroupName(info.getGroupName());
                    }
                    groupDetails.setGroupImage(info.getGroupImage());
                    showGroup();
                }
            });
            // A null list empties the members, and clearing first keeps repeated loads from
            // appending duplicates.
            viewModel.getMembersData().observe(this, list -> {
                members.clear();
                if (list != null) {
                    members.addAll(list);
                }
                adapter.notifyDataSetChanged();
            });
            viewModel.getGroupDeleteData().observe(this, new GroupDeleteObserver(this));
            viewModel.getPermissionErrorData().observe(this, new PermissionErrorObserver(this));
            // Any value other than TRUE, including null, dismisses the loading dialog.
            viewModel.getLoadingData().observe(this, loading -> {
                if (Boolean.TRUE.equals(loading)) {
                    DialogUtils.showLoading(viewPreferences, this);
                } else {
                    DialogUtils.dismissLoading(viewPreferences, this);
                }
            });
            loadData();
        } catch (Exception e) {
            // A failure during setup is only logged; the screen is not closed.
            Log(e);
        }
    }

    public final void showGroup() {
        // Needs groupDetails and the views already set, which onCreate does before its first call.
        tvGroupName.setText(groupDetails.getGroupName());
        if (!TextUtils.isEmpty(groupDetails.getGroupImage())) {
            ImageLoader.getInstance().load(this, groupDetails.getGroupImage(), ivGroupImage);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuRes.menu_group_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item is handed to the runner with the activity, and true is returned for every item,
        // so none reaches the framework's default handling.
        MenuActionRunner.getInstance().run(new MenuItemClickListener(this, item));
        return true;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == tvDeleteGroup) {
            DialogUtils.showConfirmationDialog(this, new DialogActionListener() {
                @Override
                public void onConfirm() {
                    // The outcome comes back through the delete and permission-error live data
                    // observed in onCreate.
                    viewModel.deleteGroup(groupDetails.getRoomId());
                }

                @Override
                public void onCancel() {
                }
            }, getString(StringIds.delete_group), getString(StringIds.delete_group_confirm), getString(StringIds.ok), getString(StringIds.cancel));
        }
    }

    /** A member's row: the member's profile. */
    @Override
    public void onItemClick(int position) {
        // The bounds and null checks guard against a stale position after the list was refilled;
        // the profile's last flag is false only on the user's own row.
        if (position >= 0 && position < members.size() && members.get(position) != null) {
            UserData member = members.get(position);
            DialogUtils.openUserProfile(this, member.getId(), member.getAvatar(), member.getId() != JalleRelPrefs.getUserId());
        }
    }

    /** A long press on another member asks to remove the member from the group. */
    @Override
    public void onItemLongClick(int position) {
        if (position < 0 || position >= members.size() || members.get(position) == null) {
            return;
        }
        UserData member = members.get(position);
        // The user's own row never offers removal.
        if (member.getId() == JalleRelPrefs.getUserId()) {
            return;
        }
        DialogUtils.showConfirmationDialog(this, new DialogActionListener() {
            @Override
            public void onConfirm() {
                // The remove call takes ids as strings in a list, which here holds just this one
                // member.
                ArrayList<String> ids = new ArrayList<>();
                ids.add(String.valueOf(member.getId()));
                viewModel.removeUsers(groupDetails.getRoomId(), ids);
            }

            @Override
            public void onCancel() {
            }
        }, getString(StringIds.group_details), getString(StringIds.remove_member_confirm, Utilities.getUserName(member.getFirstName(), member.getLastName())),
                getString(StringIds.ok), getString(StringIds.cancel));
    }

    /** The edited group comes back from {@link CreateGroupActivity}: its name and image show. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applied only for the edit request code, a positive result and data present.
        if (requestCode == REQUEST_EDIT_GROUP && resultCode == Activity.RESULT_OK && data != null) {
            GroupDetails edited = data.getParcelableExtra(EXTRA_GROUP_INFO);
            if (edited != null) {
                // The edited copy replaces the held group rather than merging with it, so later
                // deletes and removals use its room id.
                groupDetails = edited;
                showGroup();
                // Forwards the edit as this screen's result so the caller can update its own copy;
                // a later delete replaces this result.
                setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_GROUP_INFO, edited));
            }
        }
    }

    @Override
    public int getResourceId() {
        return LayoutRes.activity_group_details;
    }

    @Override
    public Class<CreateGroupViewModel> getViewModelClass() {
        return CreateGroupViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    @Override
    public boolean isLoaded() {
        // Loaded means at least one member is shown, so a group whose member list comes back empty
        // stays not loaded.
        return !members.isEmpty();
    }

    @Override
    public void setLoading(boolean loading) {
        // Goes through the same live data the loading dialog observes; setValue must run on the
        // main thread.
        viewModel.getLoadingData().setValue(loading);
    }

    @Override
    public void reload() {
        // reload and refreshData both just repeat the group load by room id.
        loadData();
    }

    @Override
    public void loadData() {
        // Nothing is returned; results are delivered to the observers set up in onCreate.
        viewModel.loadGroup(groupDetails.getRoomId());
    }

    @Override
    public void refreshData() {
        loadData();
    }

    @Override
    public void onPermissionGranted(int requestCode) {
    }
}
