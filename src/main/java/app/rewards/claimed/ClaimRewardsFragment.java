/*
 * Lists rewards the user can claim, pages them in as the list scrolls, and runs the claim flow
 * through ClaimRewardsViewModel. onViewCreated builds the views and adapter, requests page 0, then
 * attaches observers. Those observers fill the shared rewards list, toggle the empty state and
 * spinners, roll back the page index on some errors, and refresh after a claim. A tapped reward
 * opens either a quantity stepper dialog or a plain confirm dialog, and either one calls
 * claimReward. A local broadcast receiver, registered while the fragment is shown, triggers a full
 * refresh from page 0.
 */
package app.rewards.claimed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.R;
import app.IdRes;
import app.MenuRes;
import app.base.BaseFragment;
import app.base.EndlessScrollListener;
import app.error.CodedThrowable;
import app.error.ErrorType;
import app.prefs.JalleRelPrefs;
import com.app.rewards.adapter.ClaimRewardsAdapter;
import com.app.rewards.viewmodel.ClaimRewardsViewModel;
import com.app.rewards.viewmodel.ClaimRewardsViewModelFactory;
import app.util.DialogUtils;

import com.cybenex.rewards.new_models.Reward;

import java.util.ArrayList;

/**
 * Acts as its own swipe-refresh listener and as the adapter's click listener, so both refresh
 * gestures and reward taps land in this class.
 */
public class ClaimRewardsFragment extends BaseFragment<ClaimRewardsViewModel> implements SwipeRefreshLayout.OnRefreshListener, ClaimRewardsAdapter.OnRewardActionListener {

    public ProgressBar progressBar;

    public LocalBroadcastManager broadcastManager;

    public ArrayList<Reward> rewards;
    public ClaimRewardsAdapter adapter;
    public RecyclerView rvClaimRewards;
    public LinearLayoutManager layoutManager;
    public SwipeRefreshLayout swipeLayout;
    public View rootView;

    /**
     * Stays true until the first load-completed event, and only while it is true does the progress
     * bar follow loading state.
     */
    public boolean isFirstLoad = true;
    /**
     * Zero-based page requested from the view model. Refresh and reload reset it to 0, scrolling
     * increments it, and a toast-type error rolls it back by one.
     */
    public int pageIndex = 0;

    public String type = "";
    public String label = "";

    // dialog
    public int quantity = 1;
    /**
     * Upper bound for the stepper, used only when noLimit is false.
     */
    public int maxQuantity = 1;
    /**
     * Row of the last claim tap, later used to redraw just that row when the quantity changes.
     */
    public int selectedPosition;
    public boolean noLimit = false;

    @Override
    public Class<ClaimRewardsViewModel> getViewModelClass() {
        return ClaimRewardsViewModel.class;
    }

    @Override
    public androidx.lifecycle.ViewModelProvider.Factory getViewModelFactory() {
        // The factory receives the fragment arguments, including the label bundled by newInstance.
        return new ClaimRewardsViewModelFactory(getActivity().getApplication(),
                getActivity(),
                getArguments());
    }

    public static ClaimRewardsFragment newInstance(String label) {
        // The label is stored under "extra_label", the same key onCreate reads back.
        Bundle args = new Bundle();
        args.putString("extra_label", label);
        ClaimRewardsFragment fragment = new ClaimRewardsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_claim_reward_list;
    }

    public void onAction(int actionId) {

    }

    @Override
    public void onPermissionGranted(int requestCode) {
    }

    @Override
    public void onRefresh() {
        // Restarts paging so the next rewards result replaces the list rather than appending to
        // it.
        pageIndex = 0;
        viewModel.loadRewards(pageIndex);
    }

    @Override
    public boolean isLoaded() {
        // Paging is gated on this, so the scroll listener asks for more pages only after at least
        // one reward is present.
        return rewards != null && !rewards.isEmpty();
    }

    @Override
    public void reload() {
        // Unlike onRefresh, this also clears the empty-state view before the reload.
        hideEmptyState();
        pageIndex = 0;
        viewModel.loadRewards(pageIndex);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments at all the label stays "", and arguments without the key fall back to
        // the default claim-rewards title.
        if (getArguments() != null) {
            if(getArguments().containsKey("extra_label")) {
                label = getArguments().getString("extra_label");
            } else {
                label = getString(R.string.claim_rewards);
            }
        }
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (toolbar != null) {
            // The menu is inflated into the toolbar rather than into the menu passed in, so the
            // inflater may be null. Clearing first keeps repeated calls from stacking duplicate
            // items.
            toolbar.getMenu().clear();
            toolbar.inflateMenu(MenuRes.menu_claim_rewards);
            tintMenuIcons(toolbar.getMenu());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == IdRes.action_claimed_rewards) {
            sharedElementListener.showFragment(ClaimedRewardsFragment.newInstance(), new ArrayList<>());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try {
            // Runs in its own try so a locale failure does not skip the view setup below.
            DialogUtils.applyLocale(getActivity(), JalleRelPrefs.getLocale(getActivity()));
        } catch (Exception ex) {
            Log(ex);
        }
        try {
            rootView = view;
            setToolbarTitle(label);
            // Called directly because the menu lives on the fragment's toolbar. The click listener
            // below routes toolbar items back into onOptionsItemSelected.
            onCreateOptionsMenu(toolbar.getMenu(), null);
            toolbar.setOnMenuItemClickListener(this::onOptionsItemSelected);
            // Must run before the observers, which add to the rewards list and notify the adapter
            // that initViews creates. Requesting page 0 before observing is fine, since LiveData
            // hands an observer the latest value once it starts observing.
            initViews();
            applyThemeAndTitle();
            viewModel.loadRewards(pageIndex);
            observeCompleted();
            observeErrors();
            observeRewards();
            observeClaimState();
            observeLoading();
            observeQuantity();
        } catch (Exception ex) {
            Log(ex);
        }
    }

    @Override
    public void onPause() {
        try {
            // Done in onPause so broadcasts arriving while the fragment is not in the foreground
            // trigger no refresh.
            if (broadcastManager != null) {
                broadcastManager.unregisterReceiver(rewardReceiver);
            }
        } catch (Exception e) {
            Log(e);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (broadcastManager != null) {
                // initViews has already registered the receiver, so the old registration is
                // dropped first and the receiver is not added a second time.
                broadcastManager.unregisterReceiver(rewardReceiver);
                broadcastManager.registerReceiver(rewardReceiver, new IntentFilter("extra_reward_action"));
            }
        } catch (Exception e) {
            Log(e);
        }
    }

    @Override
    public void onDestroyView() {
        try {
            if (broadcastManager != null) {
                broadcastManager.unregisterReceiver(rewardReceiver);
            }
        } catch (Exception e) {
            Log(e);
        }
        super.onDestroyView();
    }

    public final void observeCompleted() {
        // Any completion, successful or not, ends the first-load phase and stops the swipe
        // spinner.
        viewModel.getLoadCompleted().observe(this, isSuccess -> {
            isFirstLoad = false;
            if(swipeLayout != null) {
                swipeLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void applyThemeAndTitle() {
        try {
            if (toolbar != null) {
                toolbar.setBackgroundColor(getToolbarBackgroundColor());
            }

            if( swipeLayout != null ) {
                swipeLayout.setColorSchemeColors(getToolbarBackgroundColor());
            }
        } catch (Exception ex) {
            Log(ex);
        }
    }

    public final void observeErrors() {
        viewModel.getErrors().observe(this, throwable -> {
            // A toast-type failure on a later page steps the index back so the next scroll asks
            // for the same page again. For example, page 3 fails, the index drops to 2, and the
            // next onLoadMore requests 3 again. Page 0 is never decremented.
            if (throwable instanceof CodedThrowable && ((CodedThrowable) throwable).getType() == ErrorType.ERROR_TOAST && pageIndex > 0) {
                pageIndex--;
            }
            handleError(throwable);
        });
    }

    public final void observeRewards() {
        viewModel.getRewards().observe(this, response -> {
            try {
                if (response != null
                        && response.getData() != null
                        && !response.getData().isEmpty()) {
                    // The empty state appears only when the adapter currently has no rows. An
                    // empty extra page therefore leaves an already filled list on screen.
                    hideEmptyState();
                } else {
                    if(adapter != null && adapter.getItemCount() <= 0) {
                        showEmptyState();
                    }
                }
                if (response != null){
                    // Load-more results are appended, and empty ones change nothing. Any other
                    // result replaces the whole list, even when it is empty.
                    if(response.getIsLoadMore()) {
                        if(response.getData() != null
                                && !response.getData().isEmpty()) {
                            rewards.addAll(response.getData());
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        rewards.clear();
                        if(response.getData() != null
                                && !response.getData().isEmpty()) {
                            rewards.addAll(response.getData());
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception ex) {
                Log(ex);
            }
        });
    }

    public final void observeClaimState() {
        viewModel.getClaimResult().observe(this, reward -> {
            try {
                // A claim result arriving during a swipe refresh stops its spinner.
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
                if(reward != null) {
                    // After a successful claim, the message is shown and the list reloads from
                    // page 0 so it reflects the claim.
                    showRewardMessage(reward);
                    reload();
                }
            } catch (Exception ex) {
                Log(ex);
            }
        });
    }

    public final void observeLoading() {
        viewModel.getLoading().observe(this, isLoading -> {
            // Only the initial load drives this bar. Later refreshes use the swipe spinner, and
            // extra pages show no indicator here.
            if (isFirstLoad && progressBar != null) {
                progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            }
        });
    }

    public final void observeQuantity() {
        viewModel.getQuantity().observe(this, value -> {
            try {
                if (adapter != null) {
                    // Only the row at selectedPosition is redrawn, so this assumes the quantity
                    // belongs to the most recently tapped reward.
                    adapter.notifyItemChanged(selectedPosition);
                }
            } catch (Exception e) {
                Log(e);
            }
        });
    }

    // init views
    public final void initViews() throws Exception {
        // This list is passed to the adapter by reference, and the observers change it in place
        // before notifying.
        rewards = new ArrayList<>();
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        broadcastManager.registerReceiver(rewardReceiver, new IntentFilter("extra_reward_action"));

        swipeLayout = rootView.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setEnabled(true);
        swipeLayout.setActivated(true);

        progressBar = view.findViewById(R.id.progress_bar);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            // The bar is optional in the layout. When present, it starts hidden and is tinted with
            // the toolbar colour.
            progressBar.getIndeterminateDrawable().setColorFilter(getToolbarBackgroundColor(), PorterDuff.Mode.SRC_IN);
        }

        rvClaimRewards = rootView.findViewById(R.id.rvClaimRewards);
        layoutManager = new LinearLayoutManager(getActivity());
        rvClaimRewards.setLayoutManager(layoutManager);
        // Scrolling near the end of the list calls onLoadMore from createScrollListener.
        rvClaimRewards.addOnScrollListener(createScrollListener(layoutManager));

        // create adapter
        adapter = new ClaimRewardsAdapter(getActivity(), rewards, this, true);
        rvClaimRewards.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Any non-null intent with the "extra_reward_action" action restarts the list from page 0.
     */
    public BroadcastReceiver rewardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent == null) {
                return;
            }
            onRefresh();
        }
    };

    @Override
    public void onRewardClick(Reward reward, int position) {
        // No shared-element views are passed, so the details fragment opens without a shared
        // transition.
        ArrayList<kotlin.Pair<View, String>> sharedElementViews = new ArrayList<>();
        // create fragment of claimed reward details
        sharedElementListener.showFragment(ClaimedRewardFragment.newInstance(
                reward.getId(),
                position,
                true), sharedElementViews);
    }

    @Override
    public void onClaimClick(Reward reward, int position) {
        // Saved before either dialog opens, for observeQuantity to redraw this row.
        selectedPosition = position;
        if(reward.isQuantitySelectable()) {
            showQuantityDialog(reward);
        } else {
            showClaimConfirmDialog(reward);
        }
    }

    public void onFragmentShown() throws Exception {
    }

    public void onFragmentHidden() throws Exception {
    }

    public final void showRewardMessage(Reward reward) {
        try {
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            // Uses the reward's own claim message when it has one, otherwise a generic success
            // string.
            if (!TextUtils.isEmpty(reward.getClaimMessage())) {
                alertDialog.setMessage(reward.getClaimMessage());
            } else {
                alertDialog.setMessage(getString(R.string.reward_claim_successful));
            }
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), (dialog, which) -> dialog.dismiss());
            alertDialog.setCancelable(true);
            alertDialog.show();
        } catch(Exception error) {
            Log(error);
        }
    }

    public final void showQuantityDialog(Reward reward) {
        // Stepper state resets on every open so values from an earlier reward do not carry over.
        quantity = 1;
        maxQuantity = 1;
        noLimit = false;
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the dialog closes only through the close icon or the claim button.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_stepper_dialog);

        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.claim_quintity_message));

        TextView tvQuantity = dialog.findViewById(R.id.tvQuantity);
        TextView tvLimit = dialog.findViewById(R.id.tvLimit);
        ImageView ivMinus = dialog.findViewById(R.id.ivMinus);
        ImageView ivPlus = dialog.findViewById(R.id.ivPlus);
        ImageView ivClose = dialog.findViewById(R.id.ivClose);
        Button btnClaim = dialog.findViewById(R.id.btnClaim);

        tvQuantity.setText(String.valueOf(quantity));
        // A null max quantity means no upper bound, and the limit text is hidden.
        if(reward.getMaxClaimQuantity() != null) {
            maxQuantity = reward.getMaxClaimQuantity();
        } else {
            noLimit = true;
        }
        if(!noLimit) {
            tvLimit.setText(getString(R.string.reward_max_claim_message, maxQuantity));
            tvLimit.setVisibility(View.VISIBLE);
        } else {
            tvLimit.setVisibility(View.GONE);
        }
        ivMinus.setOnClickListener(clickedView -> {
            // The stepper never goes below 1. With a maximum of 3, plus moves 1 to 2 to 3, then
            // further taps do nothing. Without a limit, plus keeps counting up.
            if(quantity != 1) {
                quantity--;
                tvQuantity.setText(String.valueOf(quantity));
            }
        });
        ivPlus.setOnClickListener(clickedView -> {
            if(noLimit) {
                quantity++;
                tvQuantity.setText(String.valueOf(quantity));
            } else {
                if (quantity < maxQuantity) {
                    quantity++;
                    tvQuantity.setText(String.valueOf(quantity));
                }
            }
        });
        btnClaim.setOnClickListener(clickedView -> {
            if(reward != null) {
                // The chosen quantity is sent as a string together with the reward id.
                viewModel.claimReward(reward.getId(), String.valueOf(quantity), reward);
                dialog.dismiss();
            }
        });
        ivClose.setOnClickListener(new app.common.click.ClickListenerWrapper(dialogView -> dialog.dismiss()));

        dialog.show();
        // Widens the dialog to the full screen width, with height fitting its content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public final EndlessScrollListener createScrollListener(LinearLayoutManager layoutManager) {
        // The page and count arguments are ignored, and the fragment's own pageIndex decides which
        // page is loaded.
        return new EndlessScrollListener(layoutManager) {
            @Override
            public boolean onLoadMore(int page, int totalItemsCount, RecyclerView recyclerView) {
                try {
                    if (isLoaded()) {
                        pageIndex++;
                        viewModel.loadRewards(pageIndex);
                    }
                } catch (Exception ex) {
                    Log(ex);
                }
                // Returns true even when isLoaded is false and no page was requested.
                return true;
            }
        };
    }

    public final void showClaimConfirmDialog(Reward reward) {
        if(reward != null) {
            // This path always claims a quantity of 1, and the claim is sent only after OK is
            // pressed.
            quantity = 1;
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            alertDialog.setMessage(getString(R.string.claim_dialog_message));
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok),
                    (dialog, which) -> {
                        dialog.dismiss();
                        viewModel.claimReward(reward.getId(), String.valueOf(quantity), reward);
                    });
            alertDialog.setCancelable(true);
            alertDialog.show();
        }
    }
}
