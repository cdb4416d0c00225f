/*
 * Posts a new story: onCreate reads the category list from extra_categories and wires the post
 * button, and postStory checks that the title is not blank, builds a ContentPostRequest and sends
 * it. On success onPosted broadcasts the created content under "content_object_update_action" and
 * finishes; on failure the button is re-enabled and the error handled. The request's subscription
 * is kept so onDestroy can dispose of it, and the button stays disabled while it runs.
 */
package com.cybenex.content.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.IdRes;
import app.LayoutRes;
import app.StringIds;
import app.api.ApiManager;
import app.base.BaseActivity;
import app.base.BaseViewModel;
import app.common.click.ClickListenerWrapper;
import app.prefs.JalleRelPrefs;
import app.util.DialogUtils;

import com.cybenex.base.BaseModel;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.new_models.Request.ContentPostRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Posts a new story (POST content) with its title and text, in the first category of the menu it was opened from
 * (extra_categories); the lists hear of the new item through the "content_object_update_action" broadcast.
 * {@link BaseActivity} closes it when a close is requested.
 */
public class HEPostStory extends BaseActivity<BaseViewModel> implements View.OnClickListener {

    public static final String EXTRA_CATEGORIES = "extra_categories";
    public static final String ACTION_CONTENT_UPDATE = "content_object_update_action";
    public static final String EXTRA_CONTENT = "extra_content";

    public EditText titleInput;
    public EditText descriptionInput;
    public Button postButton;
    /**
     * Null when the extra is missing; only its first id is used.
     */
    public ArrayList<Integer> categories;
    /**
     * The running post, if any; disposed in onDestroy.
     */
    public Disposable postDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogUtils.setLocale(this, JalleRelPrefs.getLocale(this));
        try {
            setToolbarTitleWithUp(getString(StringIds.new_story));
            // Unchecked cast: the extra must be an ArrayList of Integer or later reads will fail.
            categories = (ArrayList<Integer>) getIntent().getSerializableExtra(EXTRA_CATEGORIES);
            titleInput = findViewById(IdRes.etStoryTitle);
            descriptionInput = findViewById(IdRes.etStoryDescription);
            postButton = findViewById(IdRes.btnPostStory);
            postButton.setOnClickListener(new ClickListenerWrapper(this));
        } catch (Exception e) {
            Log(e);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == postButton) {
            postStory();
        } else {
            super.onClick(v);
        }
    }

    /** Checks the title and posts the story; the screen closes once the server has it. */
    public void postStory() {
        String title = titleInput.getText().toString().trim();
        String description = descriptionInput.getText().toString().trim();
        // Only the title is required; an empty description is still sent.
        if (TextUtils.isEmpty(title)) {
            DialogUtils.showDialog(this, getString(StringIds.error), getString(StringIds.error_empty_story_title),
                    getString(StringIds.ok), "");
            return;
        }
        ContentPostRequest request = new ContentPostRequest();
        request.setTitle(title);
        request.setDescription(description);
        // With no category list, or an empty one, the request goes out without a category id.
        if (categories != null && !categories.isEmpty()) {
            request.setCategoryId(categories.get(0));
        }
        // The button stays disabled until the server answers, so the story cannot be posted twice.
        setLoading(true);
        postDisposable = ApiManager.getInstance().createContent(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPosted, this::onPostFailed);
    }

    public void onPosted(BaseModel<Content> result) {
        setLoading(false);
        Intent update = new Intent(ACTION_CONTENT_UPDATE);
        // The created content from the response rides on the broadcast for the lists to insert.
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
        // Disposing stops the callbacks from running on a destroyed screen; the check covers
        // screens closed before any post.
        if (postDisposable != null) {
            postDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public int getResourceId() {
        return LayoutRes.activity_post_story;
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public void setLoading(boolean loading) {
        if (postButton != null) {
            postButton.setEnabled(!loading);
        }
    }

    @Override
    public void reload() {
    }

    @Override
    public Class<BaseViewModel> getViewModelClass() {
        return BaseViewModel.class;
    }

    @Override
    public void loadData() {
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
