/*
 * Drives a screen that creates a chat group from a list of users or edits an existing group.
 * onCreate reads the intent extras, binds the views, fills the form in edit mode, and subscribes
 * observers to the view model's live data. On save, the name and network are checked first. If a
 * local image path is set, the image is queued in a progress upload dialog whose upload callback
 * runs the upload off the main thread. Otherwise a JSON request goes straight to createGroup or
 * updateGroup. The fields hold the state shared by the click handler, the upload callbacks and the
 * request builders.
 */
package com.cybenex.chat.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import app.common.click.ClickListenerWrapper;
import app.IdRes;
import app.LayoutRes;
import app.StringIds;
import app.base.BaseActivity;
import sdk.core.chat.listeners.CreateResultObserver;
import sdk.core.chat.listeners.GroupCreatedObserver;
import sdk.core.chat.listeners.GroupNameObserver;
import sdk.core.chat.listeners.GroupNameTextWatcher;
import sdk.core.chat.listeners.ImageLoadCallback;
import sdk.core.chat.listeners.LoadingObserver;
import sdk.core.chat.listeners.MediaPickedListener;
import sdk.core.chat.listeners.UploadOnSubscribe;
import sdk.core.chat.listeners.UploadResultConsumer;
import sdk.core.chat.viewmodel.CreateGroupViewModel;
import app.core.image.ImageLoader;
import app.engagement.dialogs.ProgressListDialog;
import sdk.core.picker.MediaPicker;
import sdk.core.state.SessionState;
import app.ui.theme.ColorUtils;
import app.locale.UploadType;
import app.util.DialogUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.cybenex.base.model.UserData;
import com.cybenex.chat.new_models.GroupDetails;
import com.cybenex.util.roundedimageview.RoundedImageView;
import com.cybenex.content.new_models.UploadMediaType;
import com.cybenex.content.new_models.UploadedMedia;
import com.cybenex.content.views.MediaUploadItemView;
import com.cybenex.content.views.RecognizedUserView;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as click listener for the image area and save button, and as the upload callback for the
 * media dialog, so onClick and the onUpload family of methods share this activity's fields.
 */
public class CreateGroupActivity extends BaseActivity<CreateGroupViewModel> implements View.OnClickListener, MediaUploadItemView.UploadCallback {
    public RoundedImageView ivGroup;
    public EditText etGroupName;
    public TextView tvSuggestion, tvParticipant;
    public RelativeLayout imageContainer;
    public FloatingActionButton fabSave;
    public RecognizedUserView rvUserList;
    /**
     * When non-empty at save time, the save click takes the upload path instead of sending a
     * request directly.
     */
    public String localImagePath;
    public ProgressListDialog mediaPickerDialog;
    public ArrayList<UserData> userList;
    /**
     * Starts empty so both JSON builders leave out the "image" key until this holds a value.
     */
    public String imageUrl = "";
    public GroupDetails groupDetails;
    /**
     * Passed to ProgressListDialog; it is cleared on upload failure so a retried save queues only
     * one image entry, not two.
     */
    public ArrayList<UploadMediaType> selectedMedia;
    public UploadMediaType imageUploadType;

    /**
     * Passes no group info, so the screen stays in create mode with the new_group title.
     */
    public static void startCreate(Activity activity, ArrayList<UserData> userList) {
        Intent intent = new Intent(activity, CreateGroupActivity.class);
        intent.putParcelableArrayListExtra("extra_user_list", userList);
        activity.startActivity(intent);
    }

    /**
     * Started for a result; the group details under "extra_group_info" switch the form into edit
     * mode.
     */
    public static void startEdit(Activity activity, GroupDetails groupDetails, int requestCode) {
        Intent intent = new Intent(activity, CreateGroupActivity.class);
        intent.putExtra("extra_group_info", groupDetails);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: extras must be read before initViews, which reads userList, and before
        // populateGroupForm, which reads groupDetails; views must exist before the form is filled.
        // Any exception is only logged, which can leave the screen partly set up.
        try {
            setToolbarTitleWithUp(getString(StringIds.new_group));
            readIntentExtras();
            initViews();
            populateGroupForm();
        } catch (Exception e) {
            Log(e);
        }
    }

    /**
     * Runs only in edit mode; it replaces the title, prefills the name and shows the group image
     * only when its URL is non-empty.
     */
    public final void populateGroupForm() throws Exception {
        if (groupDetails != null) {
            setToolbarTitleWithUp(getString(StringIds.edit_group));
            etGroupName.setText(groupDetails.getGroupName());
            // Puts the cursor after the prefilled text, for example at index 4 for the name
            // "Team".
            etGroupName.setSelection(etGroupName.getText().length());
            ImageLoadCallback callback = new ImageLoadCallback(this);
            if (!TextUtils.isEmpty(groupDetails.getGroupImage())) {
                ivGroup.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().load(this, groupDetails.getGroupImage(), callback);
            } else
                ivGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUpload(UploadType type, List<UploadedMedia> uploadedMedia) {
        Utilities.e("onUpload", String.valueOf(uploadedMedia.size()));
        uploadImageAndSave(uploadedMedia);
    }


    /**
     * Runs the upload action on the io scheduler and delivers the result to the consumer on the
     * main thread, so the consumer can touch views.
     */
    public final void uploadImageAndSave(List<UploadedMedia> uploadedMedia) {
        io.reactivex.Completable.fromAction(new UploadOnSubscribe(this, uploadedMedia))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new UploadResultConsumer(this));

    }


    @Override
    public int getResourceId() {
        return LayoutRes.activity_create_group;
    }

    @Override
    public Class<CreateGroupViewModel> getViewModelClass() {
        return CreateGroupViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    public final void showRecognizedUsers() throws Exception {
        // A null or empty list, as in edit mode, leaves the user view untouched.
        if (userList != null && !userList.isEmpty()) {
            rvUserList.setRecognizedUserList(userList);
        }
    }

    public final void showParticipantCount() throws Exception {
        if (userList != null && !userList.isEmpty()) {
            // With three users the chat_participants string is formatted with the count 3.
            tvParticipant.setText(getString(StringIds.chat_participants, userList.size()));
        }
    }

    public final void initViews() throws Exception {
        // Created before any click can happen, because onClick and onUploadFailed both use this
        // list.
        selectedMedia = new ArrayList<>();
        imageContainer = (RelativeLayout) findViewById(IdRes.rlImage);
        ivGroup = (RoundedImageView) findViewById(IdRes.ivGroup);
        rvUserList = (RecognizedUserView) findViewById(IdRes.rvUserList);
        fabSave = (FloatingActionButton) findViewById(IdRes.fabSave);
        ColorUtils.setFABColor(fabSave);
        etGroupName = (EditText) findViewById(IdRes.etGroupName);
        tvSuggestion = (TextView) findViewById(IdRes.tvSuggestion);
        tvParticipant = (TextView) findViewById(IdRes.tvParticipants);
        showRecognizedUsers();
        showParticipantCount();
        // Both views route to onClick, which tells them apart by comparing the clicked view with
        // these fields.
        imageContainer.setOnClickListener(new ClickListenerWrapper(this));
        fabSave.setOnClickListener(new ClickListenerWrapper(this));
        etGroupName.addTextChangedListener(new GroupNameTextWatcher(this));
        // Each observer is tied to this activity's lifecycle, so it receives view model updates
        // only while the screen is alive.
        observeLoading();
        observeGroupName();
        observeCreateResult();
        observeGroupCreated();
    }

    public final void observeGroupCreated() {
        viewModel.getGroupCreatedData()
                .observe(this, new GroupCreatedObserver(this));
    }

    public final void observeGroupName() {
        viewModel.getGroupNameData()
                .observe(this, new GroupNameObserver(this));
    }

    @Override
    public void onClick(View view) {
        try {
            if (view == imageContainer) {
                MediaPicker.open(this, false, true, false, false, ColorUtils.getPrimaryColor(this), new MediaPickedListener(this));
            } else if (view == fabSave) {

                // The checks run in order: an empty name, then a name over 25 characters, then no
                // network. Lengths are measured after trimming, so "  Friends  " counts as 7
                // characters and a name of only spaces counts as empty.
                if (etGroupName.getText().toString().trim().length() == 0) {
                    Toast.makeText(this, getString(StringIds.enter_group_subject), Toast.LENGTH_SHORT).show();
                } else if (etGroupName.getText().toString().trim().length() > 25) {
                    Toast.makeText(this, getString(StringIds.enter_group_subject_length_error), Toast.LENGTH_SHORT).show();
                } else if (!DialogUtils.isNetworkAvailable(this)) {
                    Toast.makeText(this, getString(StringIds.HE_CONNECTION_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.isEmpty(localImagePath)) {

                    // Disables save so repeat taps cannot queue the image again during the upload;
                    // onUploadFailed turns it back on.
                    fabSave.setClickable(false);
                    // The picked image is wrapped as a single-item CHAT upload entry for the
                    // progress dialog.
                    imageUploadType = new UploadMediaType(UploadType.CHAT, getString(StringIds.images_title));
                    ArrayList<String> items = new ArrayList<>();
                    items.add(localImagePath);
                    imageUploadType.setItems(items);
                    selectedMedia.add(imageUploadType);
                    mediaPickerDialog = new ProgressListDialog(CreateGroupActivity.this, selectedMedia);
                    mediaPickerDialog.show();
                } else {
                    fabSave.setClickable(false);
                    // Create versus update depends on userList, not on groupDetails. A screen
                    // opened with startEdit has no user list and so sends an update.
                    if (userList != null && !userList.isEmpty()) {
                        viewModel.createGroup(buildCreateJson(userList));
                    } else {
                        viewModel.updateGroup(buildUpdateJson());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: the name "Team", an empty imageUrl and users with ids 5 and 9 give
     * {"name":"Team","participants":[5,9]}.
     */
    public final JSONObject buildCreateJson(ArrayList<UserData> userList) throws Exception {
        JSONObject request = new JSONObject();
        request.put("name", etGroupName.getText().toString().trim());
        if (!TextUtils.isEmpty(imageUrl)) {
            request.put("image", imageUrl);
        }
        JSONArray jsonArray = new JSONArray();
        for (UserData data : userList) {
            jsonArray.put(data.getId());
        }
        request.put("participants", jsonArray);
        return request;
    }

    /**
     * Always sends roomId, so groupDetails must be non-null here. The name is added only if it
     * differs ignoring case and surrounding spaces, so renaming "team" to "Team" sends no name.
     * The image is added only when imageUrl is non-empty.
     */
    public final JSONObject buildUpdateJson() throws Exception {
        JSONObject request = new JSONObject();
        request.put("roomId", groupDetails.getRoomId());
        if (!groupDetails.getGroupName().trim().equalsIgnoreCase(etGroupName.getText().toString().trim())) {
            request.put("name", etGroupName.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            request.put("image", imageUrl);
        }
        return request;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    public final void observeLoading() {
        viewModel.getLoadingData()
                .observe(this, new LoadingObserver(this));
    }

    public final void observeCreateResult() {
        viewModel.getCreateResultData()
                .observe(this, new CreateResultObserver(CreateGroupActivity.this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen started for a result has returned by now
        SessionState.isExternalActivityOpen = false;
    }

    @Override
    public void onUploadFailed() {
        try {
            // Re-enables save, empties the queued media, and shows the dialog's close button so
            // the user can dismiss it and retry. mediaPickerDialog is only set once the upload
            // path has run; any exception is logged.
            fabSave.setClickable(true);
            selectedMedia.clear();
            mediaPickerDialog.setCloseVisible(true);
        } catch (Exception ex) {
            Log(ex);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow behaves like the back button, and the item is still passed on
            // to the superclass.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void readIntentExtras() throws Exception {
        // Only one extra is supplied per launch, so in create mode groupDetails is null and in
        // edit mode userList is null.
        groupDetails = getIntent().getParcelableExtra("extra_group_info");
        userList = getIntent().getParcelableArrayListExtra("extra_user_list");
    }

    /**
     * Upload progress values are ignored by this screen.
     */
    @Override
    public void onUploadProgress(int progress) {}

    @Override
    public void showProgress() {}

    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public void hideProgress() {}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any items, so the toolbar has no option entries.
        return true;
    }

    @Override
    public void reload() {}

    public void onConnectivityChanged(boolean connected) {}

    @Override
    public void setLoading(boolean loading) {
        // Pushes the flag into the loading data that LoadingObserver watches; LiveData's setValue
        // must be called on the main thread.
        viewModel.getLoadingData().setValue(loading);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void refreshData() {
    }

    @Override
    public void onPermissionGranted(int requestCode) {
    }
}
