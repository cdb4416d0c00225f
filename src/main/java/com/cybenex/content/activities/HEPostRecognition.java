/*
 * Lets the user recognise colleagues. loadData starts three independent requests that may finish
 * in any order: the types become clickable rows, the allowance fills config, and the people become
 * check boxes whose ids go into selectedUserIds. Tapping a type opens RecognitionDialog; its
 * onSubmit stores the type and its default points and, for editable types, opens AddPointsDialog,
 * which reports back through onPointsEntered. postRecognition checks the type, the recipients and
 * the total points before posting; success broadcasts the new content and closes the screen,
 * failure re-enables the button.
 */
package com.cybenex.content.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.IdRes;
import app.LayoutRes;
import app.StringIds;
import app.api.ApiManager;
import app.base.BaseActivity;
import app.base.BaseViewModel;
import app.common.click.ClickListenerWrapper;
import app.engagement.dialogs.AddPointsDialog;
import app.engagement.dialogs.RecognitionDialog;
import app.prefs.JalleRelPrefs;
import app.util.DialogUtils;

import com.cybenex.base.BaseModel;
import com.cybenex.base.model.UserData;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.new_models.RecognitionConfig;
import com.cybenex.content.new_models.RecognitionTemplet;
import com.cybenex.content.new_models.Request.ContentPostRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Recognises colleagues: loads the recognition types (GET recognition-type), the user's allowance
 * (GET recognition/user/config) and the people who can be recognised (GET recognition/user); a type opens
 * {@link RecognitionDialog} (template, points, reward), whose points {@link AddPointsDialog} changes when the type
 * allows it; points times recipients must not pass the points available. Posting (POST recognition) tells the lists
 * of the new recognition through the "content_object_update_action" broadcast and closes the screen.
 */
public class HEPostRecognition extends BaseActivity<BaseViewModel> implements View.OnClickListener,
        RecognitionDialog.OnSubmitListener, AddPointsDialog.PointsListener {

    /**
     * Action name of the local broadcast that tells the lists about the posted recognition.
     */
    public static final String ACTION_CONTENT_UPDATE = "content_object_update_action";
    public static final String EXTRA_CONTENT = "extra_content";

    public LinearLayout templatesLayout;
    public LinearLayout recipientsLayout;
    public TextView templateText;
    public TextView pointsText;
    public EditText messageInput;
    public Button postButton;
    public List<RecognitionTemplet> templets = new ArrayList<>();
    public List<UserData> users = new ArrayList<>();
    /**
     * Ids of the checked recipients, kept free of duplicates; its size is the recipient count in
     * the points check.
     */
    public List<Integer> selectedUserIds = new ArrayList<>();
    /**
     * Stays null until the config request succeeds; availablePoints treats that as no known
     * allowance.
     */
    public RecognitionConfig config;
    public RecognitionTemplet selectedTemplet;
    /**
     * Points for each recipient, not the total; 0 until a type is chosen.
     */
    public long points;
    /**
     * Holds every request of this screen so onDestroy can stop them together.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogUtils.setLocale(this, JalleRelPrefs.getLocale(this));
        try {
            setToolbarTitleWithUp(getString(StringIds.recognize));
            templatesLayout = findViewById(IdRes.llRecognitionTypes);
            recipientsLayout = findViewById(IdRes.llRecipients);
            templateText = findViewById(IdRes.tvSelectedType);
            pointsText = findViewById(IdRes.tvRecognitionPoints);
            messageInput = findViewById(IdRes.etRecognitionMessage);
            postButton = findViewById(IdRes.btnPostRecognition);
            pointsText.setOnClickListener(new ClickListenerWrapper(this));
            postButton.setOnClickListener(new ClickListenerWrapper(this));
            loadData();
        } catch (Exception e) {
            Log(e);
        }
    }

    @Override
    public void loadData() {
        // The arguments are passed as the API expects; a failure in any of the three requests only
        // goes to handleError, so the others still fill their part.
        disposables.add(ApiManager.getInstance().fetchRecognitionTemplates(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showTemplets, this::handleError));
        disposables.add(ApiManager.getInstance().fetchRecognitionConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> config = model.getData(), this::handleError));
        disposables.add(ApiManager.getInstance().fetchUsersByKey(0, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showUsers, this::handleError));
    }

    public void showTemplets(BaseModel<List<RecognitionTemplet>> model) {
        // Clearing first keeps a reload from adding the rows twice; null data leaves an empty
        // list.
        templets.clear();
        templatesLayout.removeAllViews();
        if (model.getData() == null) {
            return;
        }
        for (RecognitionTemplet templet : model.getData()) {
            templets.add(templet);
            TextView row = new TextView(this);
            // Padding values are in pixels.
            row.setPadding(32, 24, 32, 24);
            row.setText(templet.getTitle());
            // The tag carries the type so onClick can tell a type row from other views and hand it
            // to the dialog.
            row.setTag(templet);
            row.setOnClickListener(new ClickListenerWrapper(this));
            templatesLayout.addView(row);
        }
    }

    public void showUsers(BaseModel<List<UserData>> model) {
        users.clear();
        recipientsLayout.removeAllViews();
        if (model.getData() == null) {
            return;
        }
        for (UserData user : model.getData()) {
            users.add(user);
            CheckBox row = new CheckBox(this);
            row.setText(user.getFullName());
            // The tag carries the user so onClick can find the id of the toggled box.
            row.setTag(user);
            row.setOnClickListener(new ClickListenerWrapper(this));
            recipientsLayout.addView(row);
        }
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity before rows are matched by tag type; anything else goes
        // to the base class.
        if (v == postButton) {
            postRecognition();
        } else if (v == pointsText) {
            showPointsDialog();
        } else if (v.getTag() instanceof RecognitionTemplet) {
            RecognitionDialog.newInstance(this, (RecognitionTemplet) v.getTag()).show(getSupportFragmentManager(), RecognitionDialog.class.getName());
        } else if (v.getTag() instanceof UserData) {
            Integer id = ((UserData) v.getTag()).getId();
            // The box has already toggled when the click is handled, so its checked state is the
            // new selection.
            if (((CheckBox) v).isChecked()) {
                // The contains check keeps an id from being added twice.
                if (!selectedUserIds.contains(id)) {
                    selectedUserIds.add(id);
                }
            } else {
                // id is an Integer, so this removes by value, not by index; unboxing it would
                // remove the element at that position instead.
                selectedUserIds.remove(id);
            }
        } else {
            super.onClick(v);
        }
    }

    /** The type chosen in the dialog, with its points. */
    @Override
    public void onSubmit(RecognitionTemplet templet) {
        selectedTemplet = templet;
        templateText.setText(templet.getTitle());
        // The type's default points apply at once, so points always match the chosen type even
        // when the points dialog is dismissed.
        onPointsEntered(templet.getPoint());
        if (templet.getCanModifyPoints()) {
            showPointsDialog();
        }
    }

    public int availablePoints() {
        // -1 stands for an unknown allowance, either because config has not arrived or because it
        // has no value; postRecognition then skips the points check.
        return config != null && config.getAvailablePoints() != null ? config.getAvailablePoints() : -1;
    }

    public void showPointsDialog() {
        // Points can only be changed once a type that allows it is chosen; tapping the points text
        // does nothing otherwise.
        if (selectedTemplet == null || !selectedTemplet.getCanModifyPoints()) {
            return;
        }
        // The dialog receives the current points, the allowance and the recipient count, so the
        // allowance should be checked against the recipients already checked.
        AddPointsDialog.newInstance(points, availablePoints(), selectedUserIds.size())
                .show(getSupportFragmentManager(), AddPointsDialog.class.getName());
    }

    @Override
    public void onPointsEntered(long entered) {
        // Called both by onSubmit with the type's default and by AddPointsDialog with the user's
        // value.
        points = entered;
        pointsText.setText(String.valueOf(entered));
    }

    /** Checks the type, the recipients and the points, then posts the recognition. */
    public void postRecognition() {
        if (selectedTemplet == null) {
            DialogUtils.showDialog(this, getString(StringIds.error), getString(StringIds.error_select_recognition_type),
                    getString(StringIds.ok), "");
            return;
        }
        if (selectedUserIds.isEmpty()) {
            DialogUtils.showDialog(this, getString(StringIds.error), getString(StringIds.error_select_recipients),
                    getString(StringIds.ok), "");
            return;
        }
        int available = availablePoints();
        // points is a long, so the product is computed in long. Example: 50 points to 3 recipients
        // is 150, which fails against 120 available and passes against exactly 150.
        if (available != -1 && points * selectedUserIds.size() > available) {
            DialogUtils.showDialog(this, getString(StringIds.error), getString(StringIds.error_points_exceeded),
                    getString(StringIds.ok), "");
            return;
        }
        ContentPostRequest request = new ContentPostRequest();
        request.setTemplateId(selectedTemplet.getId());
        request.setTitle(selectedTemplet.getTitle());
        // The request gets its own list, so ticking boxes while the post is running leaves it
        // unchanged.
        request.setUserIds(new ArrayList<>(selectedUserIds));
        request.setPoints(points);
        String message = messageInput.getText().toString().trim();
        // A blank or whitespace-only message leaves the description unset.
        if (!TextUtils.isEmpty(message)) {
            request.setDescription(message);
        }
        // Disabling the button blocks a second post until onPosted or onPostFailed enables it
        // again.
        setLoading(true);
        disposables.add(ApiManager.getInstance().updateContent(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPosted, this::onPostFailed));
    }

    public void onPosted(BaseModel<Content> result) {
        setLoading(false);
        Intent update = new Intent(ACTION_CONTENT_UPDATE);
        // The created content from the response travels in the broadcast so listeners can show it
        // without reloading.
        update.putExtra(EXTRA_CONTENT, result.data);
        LocalBroadcastManager.getInstance(this).sendBroadcast(update);
        finish();
    }

    public void onPostFailed(Throwable throwable) {
        setLoading(false);
        handleError(throwable);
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
    public void onDestroy() {
        // Stops pending requests so their callbacks never touch the views of a destroyed screen;
        // clear keeps the container usable.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public int getResourceId() {
        return LayoutRes.activity_post_recognition;
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public void setLoading(boolean loading) {
        // The button may not have been found yet, so a missing button is skipped rather than
        // dereferenced.
        if (postButton != null) {
            postButton.setEnabled(!loading);
        }
    }

    @Override
    public void reload() {
        loadData();
    }

    @Override
    public Class<BaseViewModel> getViewModelClass() {
        return BaseViewModel.class;
    }

    @Override
    public void refreshData() {
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    @Override
    public void onPermissionGranted(int requestCode) {
    }
}
