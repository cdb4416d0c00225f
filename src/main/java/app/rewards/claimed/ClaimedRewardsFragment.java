/*
 * Shows a paged, pull-to-refresh list of the user's claimed rewards. onViewCreated builds the
 * toolbar, swipe layout and RecyclerView, asks the view model for page zero, then attaches
 * observers for load state, errors and claims. Those observers read and change this fragment's
 * list, adapter, swipe layout and page offset through its getters. Tapping a claim opens a detail
 * screen chosen by the claim's type.
 */
package app.rewards.claimed;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.IdRes;
import app.LayoutRes;
import app.StringIds;
import app.base.BaseFragment;
import app.base.EndlessScrollListener;
import app.prefs.JalleRelPrefs;
import app.rewards.adapters.ClaimedRewardsAdapter;
import app.rewards.viewmodels.ClaimedRewardsViewModel;
import app.rewards.viewmodels.ClaimedRewardsViewModelFactory;
import app.ui.theme.ColorUtils;
import app.util.DialogUtils;

import com.cybenex.rewards.new_models.RewardClaim;

import java.util.ArrayList;

public class ClaimedRewardsFragment extends BaseFragment<ClaimedRewardsViewModel> implements SwipeRefreshLayout.OnRefreshListener, ClaimedRewardsAdapter.ClaimListener {

    @Override
    public Class getViewModelClass() {
        return ClaimedRewardsViewModel.class;
    }

    @Override
    public androidx.lifecycle.ViewModelProvider.Factory getViewModelFactory() {
        return new ClaimedRewardsViewModelFactory(getActivity().getApplication(), getActivity(), getArguments());
    }

    @Override
    public int getResourceId() {
        return LayoutRes.activity_claimed_rewards_list;
    }

    public RecyclerView rvClaimRewards;

    public View rootView;
    public SwipeRefreshLayout swipeLayout;
    public Toolbar toolbar;

    /**
     * Backing list shared with the adapter. ClaimsObserver clears and refills it in place, so it
     * must stay the instance the adapter was given in initViews.
     */
    public ArrayList<RewardClaim> claims;
    public ClaimedRewardsAdapter adapter;
    public LinearLayoutManager layoutManager;

    public boolean autoLoad = true;
    /**
     * Offset of the page to request. Refresh and reload reset it to zero, and ClaimsObserver
     * treats zero as a first page that replaces the list instead of appending.
     */
    public int pageOffset = 0;

    public int getPageOffset() {
        return pageOffset;
    }

    public ArrayList<RewardClaim> getClaims() {
        return claims;
    }

    public ClaimedRewardsViewModel getModel() {
        return viewModel;
    }

    public SwipeRefreshLayout getSwipeLayout() {
        return swipeLayout;
    }

    public ClaimedRewardsAdapter getAdapter() {
        return adapter;
    }

    /**
     * LoadStateObserver calls this while a load runs on an empty list with no swipe refresh in
     * progress.
     */
    public void requestData() {
        showLoading();
    }

    public void requestLoad() {
        showLoading();
    }

    public void onLoadCompleted() {
        hideLoading();
    }

    public void logError(Throwable e) {
        Log(e);
    }

    public void logErrorSecondary(Throwable e) {
        Log(e);
    }

    @Override
    public void applyThemeAndTitle() {
        try {
            if (toolbar != null) {
                toolbar.setBackgroundColor(getToolbarBackgroundColor());
            }
            if (swipeLayout != null) {
                swipeLayout.setColorSchemeColors(getToolbarBackgroundColor());
            }
        } catch (Exception e) {
            Log(e);
        }
    }

    /**
     * True only once at least one claim is in the list. The observers use it to skip the
     * full-screen loader and to decide whether to hide the footer.
     */
    @Override
    public boolean isLoaded() {
        return claims != null && !claims.isEmpty();
    }

    /**
     * Pull-to-refresh restarts from the first page, so ClaimsObserver sees offset zero and
     * replaces the list rather than appending to it.
     */
    @Override
    public void onRefresh() {
        pageOffset = 0;
        viewModel.loadPage(pageOffset);
    }

    /**
     * Observers are bound to the view lifecycle owner, so they detach when the view is destroyed
     * and are added again on the next onViewCreated.
     */
    public final void observeClaims() {
        viewModel.claimsLiveData().observe(getViewLifecycleOwner(), new ClaimsObserver(this));
    }

    public final void observeErrors() {
        viewModel.errorsLiveData().observe(getViewLifecycleOwner(), new ErrorObserver(this));
    }

    public final void observeLoading() {
        viewModel.loadStateLiveData().observe(getViewLifecycleOwner(), new LoadStateObserver(this));
    }

    public static ClaimedRewardsFragment newInstance() {
        return new ClaimedRewardsFragment();
    }

    public ClaimedRewardsFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A locale failure is only logged, so the list can still be built.
        try {
            DialogUtils.applyLocale(getActivity(), JalleRelPrefs.getLocale(getActivity()));
        } catch (Exception e) {
            Log(e);
        }

        try {
            rootView = view;
            initViews();
            applyThemeAndTitle();
            // Page zero is requested before the observers attach. LiveData hands its latest value
            // to each observer once it is registered and active, so an early result still arrives.
            viewModel.loadPage(pageOffset);
            observeLoading();
            observeErrors();
            observeClaims();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the empty state and fetches the first page again from offset zero.
     */
    @Override
    public void reload() {
        hideEmptyState();
        pageOffset = 0;
        viewModel.loadPage(pageOffset);
    }

    /**
     * Must run after rootView is set. The claims list is created here and passed to the adapter,
     * so calling this again swaps in the list the observers fill.
     */
    public final void initViews() throws Exception {

        claims = new ArrayList<>();
        toolbar = rootView.findViewById(IdRes.app_bar);
        ColorUtils.setupToolbar(this, toolbar, getString(StringIds.claimed_rewards));
        swipeLayout = rootView.findViewById(IdRes.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setEnabled(true);
        swipeLayout.setActivated(true);

        rvClaimRewards = rootView.findViewById(IdRes.rvClaimedRewards);
        layoutManager = new LinearLayoutManager(getActivity());
        rvClaimRewards.setLayoutManager(layoutManager);
        rvClaimRewards.addOnScrollListener(createScrollListener(layoutManager));
        adapter = new ClaimedRewardsAdapter(getActivity(), claims, this, false);
        rvClaimRewards.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public EndlessScrollListener createScrollListener(LinearLayoutManager layoutManager) {
        return new ClaimsScrollListener(this, layoutManager);
    }

    @Override
    public void onPermissionGranted(int viewPosition) {}

    /**
     * A redeemed Tango claim only shows a toast. An unredeemed Tango claim opens
     * RewardDetailFragment with its id and reward code. Any other claim opens
     * ClaimedRewardDetailsFragment with its id and list position. The shared-view list is always
     * passed empty.
     */
    @Override
    public void onClaimClicked(RewardClaim claim, int pos) {

        ArrayList<kotlin.Pair<View, String>> sharedViewPairs = new ArrayList<>();

        if (claim.isTango() == true){
            if (claim.isRedeemed()) {
                Toast.makeText(getContext(), getContext().getResources().
                        getString(StringIds.error_redeemed_tango_reward), Toast.LENGTH_SHORT).show();
            }else {
                sharedElementListener.navigate(RewardDetailFragment.newInstance(claim.getId(), claim.getRewardCode()), sharedViewPairs);
            }
        } else {
            sharedElementListener.navigate(ClaimedRewardDetailsFragment.newInstanceWithArgs(claim.getId(), pos, false), sharedViewPairs);
        }

    }

    @Override
    public void onClaimSelected(RewardClaim reward, int pos) {}

    @Override
    public void onFirstLoad() throws Exception {

    }

    public void onLoadMore() throws Exception {

    }
}
