package com.cybenex.dashboard.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.R;
import app.base.BaseActivity;
import app.base.BaseFragment;
import app.base.BaseViewModel;
import app.rewards.claimed.ClaimedRewardFragment;
import app.rewards.claimed.RewardDetailFragment;

import java.util.List;

/**
 * Shows one piece of app content outside the dashboard, by its {@link ContentType}: a reward's details
 * (REWARD_DETAILS: EXTRA_REWARD_ID, with the claim button when EXTRA_SHOW_CLAIM_BUTTON) or a gift card to
 * redeem (TANGO_REWARD: extra_id of its claim). A redeemed gift card is the activity's result
 * ("tangoSuccess"). {@link BaseActivity} closes it when a close is requested.
 */
public class AppContentActivity extends BaseActivity<BaseViewModel> implements BaseFragment.SharedElementListener {

    public enum ContentType {
        REWARD_DETAILS,
        TANGO_REWARD
    }

    public static final String EXTRA_CONTENT_TYPE = "extra_content_type";
    public static final String EXTRA_CONTENT_ARGS = "extra_content_args";
    /** Sent by the gift card's screen once it was redeemed. */
    public static final String ACTION_REWARD_REDEEMED = "reward_redeemed_action";

    public ContentType contentType;
    public Bundle contentArgs;
    public Fragment content;
    public final BroadcastReceiver redeemedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppContentActivity.this.setResult(RESULT_OK, new Intent().putExtra("tangoSuccess", true));
        }
    };

    public static Intent intent(Context context, ContentType type, Bundle args) {
        return new Intent(context, AppContentActivity.class)
                .putExtra(EXTRA_CONTENT_TYPE, type)
                .putExtra(EXTRA_CONTENT_ARGS, args == null ? new Bundle() : args);
    }

    /** Shows the content from any context (in a task of its own when the context is not an activity). */
    public static void start(Context context, ContentType type, Bundle args) {
        Intent intent = intent(context, type, args);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Activity activity, ContentType type, Bundle args) {
        activity.startActivity(intent(activity, type, args));
    }

    /** Shows the content for a result (a redeemed gift card comes back as RESULT_OK with "tangoSuccess"). */
    public static void launch(Activity activity, ContentType type, Bundle args, int requestCode) {
        activity.startActivityForResult(intent(activity, type, args), requestCode);
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_app_content;
    }

    @Override
    public Class<BaseViewModel> getViewModelClass() {
        return BaseViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentType = (ContentType) getIntent().getSerializableExtra(EXTRA_CONTENT_TYPE);
        contentArgs = getIntent().getBundleExtra(EXTRA_CONTENT_ARGS);
        if (contentArgs == null) {
            contentArgs = new Bundle();
        }
        if (contentType == ContentType.TANGO_REWARD) {
            LocalBroadcastManager.getInstance(this).registerReceiver(redeemedReceiver, new IntentFilter(ACTION_REWARD_REDEEMED));
        }
        content = getSupportFragmentManager().findFragmentById(R.id.app_content_container);
        if (content == null) {
            content = newContent(contentType, contentArgs);
            if (content == null) {
                Toast.makeText(this, getString(R.string.menu_not_available), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            getSupportFragmentManager().beginTransaction().add(R.id.app_content_container, content).commitNowAllowingStateLoss();
        }
    }

    /**
     * The screen of the content type: the reward's details (ClaimedRewardFragment) or the gift card
     * (RewardDetailFragment); null without a type.
     */
    public Fragment newContent(ContentType type, Bundle args) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case REWARD_DETAILS:
                return ClaimedRewardFragment.newInstance(args.getInt("EXTRA_REWARD_ID"), -1, args.getBoolean("EXTRA_SHOW_CLAIM_BUTTON", true));
            case TANGO_REWARD:
                return RewardDetailFragment.newInstance(args.getInt("extra_id"), null);
            default:
                return null;
        }
    }

    /**
     * A screen the content opens (BaseFragment.SharedElementListener) replaces it, on the back stack.
     */
    @Override
    public void onSharedElements(Fragment fragment, List<kotlin.Pair<View, String>> sharedElements) {
        if (fragment == null) {
            Toast.makeText(this, getString(R.string.menu_not_available), Toast.LENGTH_SHORT).show();
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.app_content_container, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(redeemedReceiver);
        super.onDestroy();
    }

    @Override
    public void onPermissionGranted(int requestCode) {
    }

    @Override
    public boolean isLoaded() {
        return content != null;
    }

    @Override
    public void setLoading(boolean loading) {
        if (progressBar != null) {
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    // the content's screen loads (and reloads) its own data
    @Override
    public void reload() {
    }

    @Override
    public void loadData() {
    }

    @Override
    public void refreshData() {
    }
}
