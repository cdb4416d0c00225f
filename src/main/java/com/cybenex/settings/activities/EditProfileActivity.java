/*
 * Lets the signed-in user change profile attributes, user groups and picture. loadData asks the
 * view model for the profile and groups, and the observers fill the lists shared with the two
 * adapters. Choice and dropdown attributes are picked in dialogs. A picked picture is copied to a
 * file and uploaded, and the returned key becomes imageUrl. save validates, then sends each
 * attribute's value plus the selected group ids. The saved-profile event sets the result and
 * finishes the screen.
 */
package com.cybenex.settings.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.R;
import app.api.LoadState;
import app.base.BaseActivity;

import com.cybenex.base.model.UserData;
import com.cybenex.settings.models.EditProfileAttribute;
import com.cybenex.settings.models.EditProfileRequestModel;
import com.cybenex.settings.models.UserGroupModel;
import com.cybenex.settings.viewmodels.EditProfileViewModel;
import com.cybenex.settings.views.CustomProfileEditText;
import com.cybenex.users.newmodels.UserProfileAttribute;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;

import profile.edit.adapter.ProfileAttributeAdapter;
import profile.edit.adapter.UserGroupSelectAdapter;

/**
 * Edits the signed-in user's profile: each attribute by its kind, the user groups as removable chips and
 * the picture. A required attribute left empty shows its error and keeps the profile from being saved.
 * Saving returns IS_PROFILE_EDITED to the profile screen.
 */
public class EditProfileActivity extends BaseActivity<EditProfileViewModel>
        implements ProfileAttributeAdapter.AttributeChangeListener, UserGroupSelectAdapter.ItemRemoveListener {

    /**
     * Set to true in the result intent once a save succeeds, so the calling screen can tell the
     * profile changed.
     */
    public static final String EXTRA_IS_PROFILE_EDITED = "IS_PROFILE_EDITED";
    /**
     * Attribute name under which save sends the selected group ids alongside the ordinary
     * attributes.
     */
    public static final String USER_GROUPS_ATTRIBUTE = "userGroups";
    /**
     * Request code that onActivityResult matches to pick out the picture picker's answer.
     */
    public static final int REQ_PICK_IMAGE = 301;

    public ImageView ivProfileImage;
    public TextView tvChangePhoto;
    public TextView tvUserGroupsLabel;
    public RecyclerView rvUserGroups;
    public RecyclerView rvAttributes;
    public Button btnSave;

    public UserData userData;
    /**
     * URL or uploaded key of the picture that save sends. It starts as the profile's image and is
     * replaced by each completed upload.
     */
    public String imageUrl;
    /**
     * The same list instance is given to ProfileAttributeAdapter, so changes here appear after a
     * notify call.
     */
    public final ArrayList<UserProfileAttribute> attributes = new ArrayList<>();
    /**
     * Every group from the view model, with its selected flag; groupChips is rebuilt from it.
     */
    public final ArrayList<UserGroupModel> userGroups = new ArrayList<>();
    /**
     * Selected groups turned into UserProfileAttribute chips for UserGroupSelectAdapter. Only
     * showGroupChips rebuilds this list.
     */
    public final ArrayList<UserProfileAttribute> groupChips = new ArrayList<>();
    public ProfileAttributeAdapter attributeAdapter;
    public UserGroupSelectAdapter groupAdapter;

    @Override
    public int getResourceId() {
        return R.layout.activity_edit_profile;
    }

    @Override
    public Class<EditProfileViewModel> getViewModelClass() {
        return EditProfileViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindViews must come before observe because the observers use the adapters and views it
        // creates. A failure at any step is logged and leaves the screen as far as it got.
        try {
            setToolbarTitleWithUp(getString(R.string.edit_profile));
            bindViews();
            observe();
            loadData();
        } catch (Exception e) {
            Log(e);
        }
    }

    public final void bindViews() {
        ivProfileImage = findViewById(R.id.ivProfileImage);
        tvChangePhoto = findViewById(R.id.tvChangePhoto);
        tvUserGroupsLabel = findViewById(R.id.tvUserGroupsLabel);
        rvUserGroups = findViewById(R.id.rvUserGroups);
        rvAttributes = findViewById(R.id.rvAttributes);
        btnSave = findViewById(R.id.btnSave);

        attributeAdapter = new ProfileAttributeAdapter(attributes, this, this);
        rvAttributes.setLayoutManager(new LinearLayoutManager(this));
        rvAttributes.setNestedScrollingEnabled(false);
        rvAttributes.setAdapter(attributeAdapter);

        groupAdapter = new UserGroupSelectAdapter(groupChips, true);
        // Removing a chip calls back into onItemRemoved here.
        groupAdapter.setListener(this);
        rvUserGroups.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvUserGroups.setAdapter(groupAdapter);

        ivProfileImage.setOnClickListener(view -> pickImage());
        tvChangePhoto.setOnClickListener(view -> pickImage());
        btnSave.setOnClickListener(view -> save());
        // Saving stays off until bindProfile has a profile, because save needs userData.
        btnSave.setEnabled(false);
    }

    public final void observe() {
        viewModel.getLiveData().observe(this, state -> {
            // Both loading states show the same progress bar; any other state hides it.
            if (state == LoadState.LOADING || state == LoadState.CIRCULAR_LOADING) {
                setLoading(true);
            } else {
                setLoading(false);
            }
        });
        viewModel.getProfile().observe(this, this::bindProfile);
        viewModel.getUserGroups().observe(this, this::bindUserGroups);
        // An empty key leaves the previous picture and imageUrl in place.
        viewModel.getUploadedImage().observe(this, key -> {
            if (!TextUtils.isEmpty(key)) {
                imageUrl = key;
                showImage(key);
            }
        });
        // Any emitted value, whatever it holds, is taken as a successful save.
        viewModel.getSavedProfile().observe(this, saved -> {
            Intent result = new Intent();
            result.putExtra(EXTRA_IS_PROFILE_EDITED, true);
            setResult(RESULT_OK, result);
            finish();
        });
    }

    public void bindProfile(UserData user) {
        if (user == null) {
            return;
        }
        userData = user;
        // The profile image URL is preferred; the display image URL is used when it is null or
        // empty.
        imageUrl = !TextUtils.isEmpty(user.getProfileImageUrl()) ? user.getProfileImageUrl() : user.getDisplayImageUrl();
        showImage(imageUrl);
        // The list is replaced rather than merged, so a reload discards unsaved edits; null
        // entries are skipped.
        attributes.clear();
        if (user.getAttributes() != null) {
            for (UserProfileAttribute attribute : user.getAttributes()) {
                if (attribute != null) {
                    // Every loaded attribute starts valid, so no error shows before the user tries
                    // to save.
                    attribute.setValid(true);
                    attributes.add(attribute);
                }
            }
        }
        attributeAdapter.notifyDataSetChanged();
        btnSave.setEnabled(true);
    }

    public void bindUserGroups(ArrayList<UserGroupModel> groups) {
        userGroups.clear();
        if (groups != null) {
            userGroups.addAll(groups);
        }
        showGroupChips();
    }

    /**
     * Shows the user's groups (the selected ones) as chips.
     */
    public void showGroupChips() {
        groupChips.clear();
        for (UserGroupModel group : userGroups) {
            // Only selected groups become chips. Each chip carries its group's id so that
            // onItemRemoved can find the group again.
            if (group.isSelected()) {
                UserProfileAttribute chip = new UserProfileAttribute();
                chip.setId(group.getId());
                chip.setAttributeLabel(group.getName());
                chip.setSelected(true);
                groupChips.add(chip);
            }
        }
        // With no chips, both the label and the list are hidden.
        tvUserGroupsLabel.setVisibility(groupChips.isEmpty() ? View.GONE : View.VISIBLE);
        rvUserGroups.setVisibility(groupChips.isEmpty() ? View.GONE : View.VISIBLE);
        groupAdapter.notifyDataSetChanged();
    }

    public void showImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(this).load(url).into(ivProfileImage);
        }
    }

    @Override
    public void onItemRemoved(int position, UserProfileAttribute attribute) {
        // The match is by id, not position, so every group with the removed chip's id is
        // deselected; then the chips are rebuilt from userGroups.
        for (UserGroupModel group : userGroups) {
            if (group.getId() == attribute.getId()) {
                group.setSelected(false);
            }
        }
        showGroupChips();
    }

    /**
     * A choice or dropdown attribute was tapped: lets the user pick (several choices, or one of the dropdown).
     */
    @Override
    public void onAttributeChanged(UserProfileAttribute attribute, int position) {
        // Attributes with no choices are ignored.
        if (attribute == null || attribute.getChoices() == null || attribute.getChoices().isEmpty()) {
            return;
        }
        // CHOICE allows several picks and DROPDOWN one; any other type returns here without a
        // dialog.
        boolean multiple = "CHOICE".equals(attribute.getAttributeType());
        boolean single = "DROPDOWN".equals(attribute.getAttributeType());
        if (!multiple && !single) {
            return;
        }
        ArrayList<UserProfileAttribute> choices = attribute.getChoices();
        String[] labels = new String[choices.size()];
        boolean[] checked = new boolean[choices.size()];
        // The first selected choice opens checked in the single-choice list, or -1 leaves none
        // checked. For example, choices selected at 1 and 3 open with 1 checked.
        int selectedIndex = -1;
        for (int i = 0; i < choices.size(); i++) {
            labels[i] = choices.get(i).getAttributeLabel();
            checked[i] = choices.get(i).isSelected();
            if (checked[i] && selectedIndex < 0) {
                selectedIndex = i;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.select_the_item, attribute.getAttributeLabel()));
        if (multiple) {
            // Ticks change only the local checked array; the choices change on OK, so Cancel
            // leaves the attribute as it was.
            builder.setMultiChoiceItems(labels, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                    .setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                        for (int i = 0; i < choices.size(); i++) {
                            choices.get(i).setSelected(checked[i]);
                        }
                        onChoicesPicked(attribute, position);
                    })
                    .setNegativeButton(getString(R.string.cancel), null);
        } else {
            // A tap selects exactly that choice and clears the rest, applies at once and closes
            // the dialog; there is no OK button.
            builder.setSingleChoiceItems(labels, selectedIndex, (dialog, which) -> {
                for (int i = 0; i < choices.size(); i++) {
                    choices.get(i).setSelected(i == which);
                }
                onChoicesPicked(attribute, position);
                dialog.dismiss();
            });
        }
        builder.show();
    }

    public void onChoicesPicked(UserProfileAttribute attribute, int position) {
        // The value is set before validity is checked. For example, a required CHOICE with every
        // box cleared gets an empty list and turns invalid. Notifying the row redraws it with the
        // new state.
        attribute.setValue(choiceValue(attribute));
        attribute.setValid(!attribute.isMandatory() || hasValue(attribute));
        attributeAdapter.notifyItemChanged(position);
    }

    /**
     * Opens the picker of pictures; the picked one is uploaded as the new profile picture.
     */
    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, getString(R.string.change_photo)), REQ_PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a URI, does nothing.
        if (requestCode == REQ_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = toFilePath(data.getData());
            // If the picture cannot be turned into a file, nothing is uploaded; a completed upload
            // arrives through getUploadedImage.
            if (path != null) {
                viewModel.uploadImage(path);
            }
        }
    }

    /**
     * The file of the picked picture: the file itself, or a copy of the content in the cache.
     */
    public String toFilePath(Uri uri) {
        // A file: URI already names a path; other schemes are copied because uploadImage takes a
        // file path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            // openInputStream may return null; that is treated as no file.
            if (in == null) {
                return null;
            }
            // The timestamped name gives each pick its own cache file; the name ends in .jpg
            // whatever the picture's format.
            File file = new File(getCacheDir(), "profile_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies buffer by buffer until read signals the end of the stream.
                for (int read; (read = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, read);
                }
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            Log(e);
            return null;
        }
    }

    /**
     * Checks every attribute; a required one left empty shows its error. Returns whether all are valid.
     */
    public boolean validate() {
        boolean valid = true;
        // Every attribute is checked rather than stopping at the first error, so all empty
        // required fields are marked in one pass.
        for (int i = 0; i < attributes.size(); i++) {
            UserProfileAttribute attribute = attributes.get(i);
            boolean attributeValid = !attribute.isMandatory() || hasValue(attribute);
            attribute.setValid(attributeValid);
            if (!attributeValid) {
                valid = false;
                // A row on screen has its field show the error at once; a row without a view
                // holder is redrawn through notifyItemChanged instead.
                RecyclerView.ViewHolder holder = rvAttributes.findViewHolderForAdapterPosition(i);
                CustomProfileEditText field = holder != null ? holder.itemView.findViewById(R.id.customProfileEditText) : null;
                if (field != null) {
                    field.validate();
                } else {
                    attributeAdapter.notifyItemChanged(i);
                }
            }
        }
        return valid;
    }

    public static boolean hasValue(UserProfileAttribute attribute) {
        // For any type but TEXT and TEXTAREA, one selected choice is enough; otherwise the plain
        // value decides.
        if (attribute.getChoices() != null && !attribute.getChoices().isEmpty()
                && !"TEXT".equals(attribute.getAttributeType()) && !"TEXTAREA".equals(attribute.getAttributeType())) {
            for (UserProfileAttribute choice : attribute.getChoices()) {
                if (choice != null && choice.isSelected()) {
                    return true;
                }
            }
        }
        Object value = attribute.getValue();
        // Examples: an empty id list from choiceValue is no value, a string of spaces is no value,
        // and the number 0 counts as a value ("0").
        if (value instanceof Collection) {
            return !((Collection<?>) value).isEmpty();
        }
        return value != null && !TextUtils.isEmpty(String.valueOf(value).trim());
    }

    /**
     * The value sent for a choice attribute: the ids of the selected choices (one id for a dropdown or radio).
     */
    public static Object choiceValue(UserProfileAttribute attribute) {
        // Example: with choices 3 and 7 selected, CHOICE gives [3, 7] and DROPDOWN gives 3. With
        // none selected, CHOICE gives [] and other types give null. getChoices must not be null
        // here.
        ArrayList<Integer> ids = new ArrayList<>();
        for (UserProfileAttribute choice : attribute.getChoices()) {
            if (choice != null && choice.isSelected()) {
                ids.add(choice.getId());
            }
        }
        if (!"CHOICE".equals(attribute.getAttributeType())) {
            return ids.isEmpty() ? null : ids.get(0);
        }
        return ids;
    }

    public void save() {
        // Nothing is sent before the profile has loaded, or while a required field is empty.
        if (userData == null || !validate()) {
            return;
        }
        EditProfileRequestModel request = new EditProfileRequestModel();
        if (userData.getId() != null) {
            request.setId(userData.getId());
        }
        request.setImageUrl(imageUrl);
        ArrayList<EditProfileAttribute> values = new ArrayList<>();
        for (UserProfileAttribute attribute : attributes) {
            EditProfileAttribute value = new EditProfileAttribute();
            value.setAttributeId(attribute.getAttributeId());
            value.setAttributeName(attribute.getAttributeName());
            // This test is wider than hasValue's: PHONE and DATE also send their plain value even
            // when they have choices.
            boolean hasChoices = attribute.getChoices() != null && !attribute.getChoices().isEmpty()
                    && !"TEXT".equals(attribute.getAttributeType()) && !"TEXTAREA".equals(attribute.getAttributeType())
                    && !"PHONE".equals(attribute.getAttributeType()) && !"DATE".equals(attribute.getAttributeType());
            // Choice attributes send ids taken from the current selections; all others send their
            // plain value.
            value.setValue(hasChoices ? choiceValue(attribute) : attribute.getValue());
            values.add(value);
        }
        // Groups are added only when some have loaded. The selected ids are then sent under
        // USER_GROUPS_ATTRIBUTE with no attribute id, or an empty list if every chip was removed.
        if (!userGroups.isEmpty()) {
            ArrayList<Integer> groupIds = new ArrayList<>();
            for (UserGroupModel group : userGroups) {
                if (group.isSelected()) {
                    groupIds.add(group.getId());
                }
            }
            EditProfileAttribute groups = new EditProfileAttribute();
            groups.setAttributeName(USER_GROUPS_ATTRIBUTE);
            groups.setValue(groupIds);
            values.add(groups);
        }
        request.setUserAttributes(values);
        viewModel.saveProfile(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like Back, leaving unsaved edits behind.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPermissionGranted(int requestCode) {
    }

    @Override
    public boolean isLoaded() {
        // The screen counts as loaded once a profile has been bound.
        return userData != null;
    }

    @Override
    public void setLoading(boolean loading) {
        // progressBar comes from the base class and is checked for null before use.
        if (progressBar != null) {
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void reload() {
        // Clears the empty state, then asks again for both the profile and the groups.
        hideEmptyState();
        loadData();
    }

    @Override
    public void loadData() {
        // Profile and groups load independently, and each arrives through its own observer, in
        // either order.
        viewModel.loadProfile();
        viewModel.loadUserGroups();
    }

    @Override
    public void refreshData() {
        loadData();
    }
}
