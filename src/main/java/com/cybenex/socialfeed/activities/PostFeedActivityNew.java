/*
 * Screen for changing the text of an existing post. onCreate reads the post, channel and edit flag
 * from the extras that start writes, fills the text field and channel label, and subscribes to the
 * view model's edit, load-state and error streams. A tap on the post button runs savePost, which
 * builds a request and hands it to the view model. The outcome comes back through onPostSaved,
 * onLoadState or onSaveError. onPostSaved both broadcasts the saved post and returns it as the
 * result before the screen finishes.
 */
package com.cybenex.socialfeed.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.IdRes;
import app.LayoutRes;
import app.StringIds;
import app.api.LoadState;
import app.base.BaseActivity;
import app.feed.viewmodel.FeedViewModel;
import app.prefs.JalleRelPrefs;
import app.util.DialogUtils;

import com.cybenex.base.model.SocialChannelModel;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.socialfeed.newmodels.PostFeedRequestModel;
import com.cybenex.socialfeed.view.SocialFeedView;

/**
 * Edits a post: its text in its channel. Saving sends PUT social/posts/{id}; the saved post is told to the screens
 * showing it (the update broadcast) and handed back as the result.
 */
public class PostFeedActivityNew extends BaseActivity<FeedViewModel> {

    /**
     * start writes these keys and onCreate reads them back, so the two must agree; EXTRA_FEED also
     * keys the saved post in the result intent.
     */
    public static final String EXTRA_FEED = "extra_social_feed";
    public static final String EXTRA_POSITION = "extra_feed_position";
    public static final String EXTRA_CHANNEL = "extra_channel";
    public static final String EXTRA_IS_EDIT = "extra_is_edit";

    /**
     * These stay null until onCreate assigns them from the intent and the layout; savePost and
     * setLoading read them afterwards.
     */
    public SocialFeedDataModel feedModel;
    public SocialChannelModel channel;
    public boolean isEdit;
    public EditText etPostText;
    public TextView tvChannelName;
    public Button btnPost;

    /**
     * Opens the editor of the post from the fragment, which gets the result with the request code.
     */
    public static void start(Fragment fragment, int requestCode, SocialFeedDataModel feedModel, int position,
                             SocialChannelModel channel, boolean isEdit) {
        // startActivityForResult is called on the fragment, not its activity, so the result and
        // the request code arrive in the fragment's onActivityResult.
        Intent intent = new Intent(fragment.getActivity(), PostFeedActivityNew.class);
        intent.putExtra(EXTRA_FEED, feedModel);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_CHANNEL, channel);
        intent.putExtra(EXTRA_IS_EDIT, isEdit);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied here, before the title string is looked up below.
        DialogUtils.setLocale(this, JalleRelPrefs.getLocale(this));
        // Any exception during setup is logged and swallowed, so the screen stays open with
        // whatever was assigned before the failure.
        try {
            feedModel = getIntent().getParcelableExtra(EXTRA_FEED);
            channel = getIntent().getParcelableExtra(EXTRA_CHANNEL);
            isEdit = getIntent().getBooleanExtra(EXTRA_IS_EDIT, false);
            // The edit flag picks the title here; savePost also requires it before it sends
            // anything.
            setToolbarTitleWithUp(getString(isEdit ? StringIds.edit_post : StringIds.new_post));
            etPostText = findViewById(IdRes.etPostText);
            tvChannelName = findViewById(IdRes.tvChannelName);
            btnPost = findViewById(IdRes.btnPost);
            btnPost.setOnClickListener(this);
            if (feedModel != null) {
                // Prefill prefers the raw text when it is non-empty and otherwise uses the post
                // text; for example, raw "" and post text "Hi" gives "Hi". The cursor is then put
                // at the end.
                etPostText.setText(!TextUtils.isEmpty(feedModel.getRawText()) ? feedModel.getRawText() : feedModel.getPostText());
                etPostText.setSelection(etPostText.length());
            }
            // The channel label is hidden when there is no channel or its name is empty.
            if (channel != null && !TextUtils.isEmpty(channel.getName())) {
                tvChannelName.setVisibility(View.VISIBLE);
                tvChannelName.setText(channel.getName());
            } else {
                tvChannelName.setVisibility(View.GONE);
            }
            // The observers are bound to this activity's lifecycle; the saved post, the loading
            // state and any error from editFeed arrive through them.
            viewModel.getEditLiveData().observe(this, this::onPostSaved);
            viewModel.getLoadStateLiveData().observe(this, this::onLoadState);
            viewModel.getErrorLiveData().observe(this, this::onSaveError);
        } catch (Exception e) {
            Log(e);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The clicked view is compared by reference with the post button.
        if (v == btnPost) {
            savePost();
        }
    }

    /**
     * Saves the text (an empty text is refused) in the post's channel.
     */
    public final void savePost() {
        String text = etPostText.getText().toString().trim();
        // The text is trimmed first, so input made only of spaces counts as empty: it shows the
        // toast and sends no request.
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, StringIds.enter_post_text, Toast.LENGTH_SHORT).show();
            return;
        }
        PostFeedRequestModel request = new PostFeedRequestModel();
        request.setMessage(text);
        // Without a channel, the request carries no channel id.
        if (channel != null) {
            request.setChannelId(channel.getId());
        }
        // A request is sent only when editing a post that is present. The same id goes into the
        // request body and into the editFeed call.
        if (isEdit && feedModel != null) {
            request.setId(feedModel.getId());
            viewModel.editFeed(feedModel.getId(), request);
        }
    }

    public final void onPostSaved(SocialFeedDataModel saved) {
        // The update broadcast carries the post, its id and the updated action. Its extra keys are
        // spelled out here, so they must match what the receiver reads; "extra_social_feed" equals
        // EXTRA_FEED.
        Intent update = new Intent(SocialFeedView.ACTION_FEED_UPDATE);
        update.putExtra("extra_social_feed", saved);
        update.putExtra("extra_social_feed_id", saved.getId());
        update.putExtra("extra_social_feed_action", SocialFeedView.FEED_ACTION_UPDATED);
        LocalBroadcastManager.getInstance(this).sendBroadcast(update);
        // The caller gets the saved post under EXTRA_FEED with RESULT_OK, and then the screen
        // closes.
        Intent result = new Intent();
        result.putExtra(EXTRA_FEED, saved);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    public final void onLoadState(LoadState state) {
        // Only CIRCULAR_LOADING counts as loading; any other state re-enables the button.
        setLoading(state == LoadState.CIRCULAR_LOADING);
    }

    public final void onSaveError(Throwable throwable) {
        // The cause is preferred when there is one. The first two entries of the returned array go
        // to the dialog, so the array must hold at least two.
        String[] messages = DialogUtils.getErrorMessages(this, throwable.getCause() != null ? throwable.getCause() : throwable);
        DialogUtils.showAlertDialog(this, null, messages[0], messages[1], getString(StringIds.ok), "");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as back; no result is set on this path, so the caller receives
        // RESULT_CANCELED.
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
    public Class<FeedViewModel> getViewModelClass() {
        return FeedViewModel.class;
    }

    @Override
    public int getResourceId() {
        return LayoutRes.activity_post_feed;
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public void setLoading(boolean loading) {
        // Disabling the button while loading stops another tap from sending a second request. The
        // progress bar is optional and is skipped when null.
        btnPost.setEnabled(!loading);
        if (progressBar != null) {
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * All data comes in through the intent, so the reload and load hooks have nothing to do.
     */
    @Override
    public void reload() {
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
