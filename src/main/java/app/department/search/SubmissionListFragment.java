/*
 * Shows a paged, pull-to-refresh list of submissions loaded by SubmissionListViewModel.
 * onViewCreated binds the views, registers observers for load status, errors and submissions, and
 * starts the first load. PagingScrollListener later raises the view model's page count and
 * requests more pages, while onRefresh resets the count to 0. The submissions list is shared with
 * SubmissionAdapter and filled by SubmissionListObserver, which clears it when a result arrives
 * while the count is 0. Static accessors give those helper classes the fragment's views, adapter,
 * list and view model.
 */
package app.department.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.DrawableIds;
import app.IdRes;
import app.LayoutRes;
import app.StringIds;
import app.api.LoadState;
import app.base.BaseFragment;
import app.base.EndlessScrollListener;
import app.search.adapters.SubmissionAdapter;
import app.search.viewmodels.SubmissionListViewModel;
import app.search.viewmodels.SubmissionListViewModelFactory;

import com.cybenex.interactions.NewInteraction.models.SubmissionModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SubmissionListFragment extends BaseFragment<SubmissionListViewModel> implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Null until bindViews runs; PagingScrollListener and onViewCreated check for null before
     * using it.
     */
    public SwipeRefreshLayout swipeLayout;

    public RecyclerView rvSurveySubmission;
    public TextView tvTitle;

    public SubmissionAdapter submissionAdapter;

    /**
     * Created in bindViews only after layoutManager exists, because the listener is built from it.
     */
    public EndlessScrollListener scrollListener;

    public Bundle arguments;

    /**
     * The adapter is built around this same list instance, so SubmissionListObserver changes it in
     * place and then notifies the adapter.
     */
    public ArrayList<SubmissionModel> submissions = new ArrayList<>();
    public LinearLayoutManager layoutManager;

    public static void applyLoadState(SubmissionListFragment fragment, LoadState loadState) throws Exception {
        fragment.handleStatus(loadState);
    }

    /**
     * Lets PagingScrollListener build offset params after it has raised the page count.
     */
    public static Map<String, String> getPageParams(SubmissionListFragment fragment) {
        return fragment.buildPageParams();
    }

    public static SwipeRefreshLayout getSwipeLayout(SubmissionListFragment fragment) {
        return fragment.swipeLayout;
    }

    public static void hideProgress(SubmissionListFragment fragment) {
        fragment.hideLoader();
    }

    public static SubmissionAdapter getSubmissionAdapter(SubmissionListFragment fragment) {
        return fragment.submissionAdapter;
    }

    public static void refreshEmptyState(SubmissionListFragment fragment) {
        fragment.resetEmptyState();
    }

    public static ArrayList<SubmissionModel> getSubmissions(SubmissionListFragment fragment) {
        return fragment.submissions;
    }


    public static SubmissionListFragment newInstance(Bundle args) {
        SubmissionListFragment fragment = new SubmissionListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The offset sent is the view model's page counter as a string; a page count of 2 gives
     * {"offset": "2"}.
     */
    public final Map<String, String> buildPageParams() {
        Map<String, String> params = new HashMap<>();
        params.put("offset", "" + this.viewModel.getPageCount());
        return params;
    }

    @Override
    public void onDataRefresh() throws Exception {
    }

    @Override
    public void onFirstLoad() throws Exception {
    }

    /**
     * Pull-to-refresh restarts from the first page; with the count at 0, SubmissionListObserver
     * drops the old items when the result arrives.
     */
    @Override
    public void onRefresh() {
        try {
            viewModel.setPageCount(0);
            this.viewModel.loadSubmissions(buildPageParams());
        } catch (Exception e) {
            Log(e);
        }
    }


    public void onSetupComplete() {
    }

    @Override
    public boolean isLoaded() {
        // Loaded means at least one submission is held; handleStatus uses this to skip the
        // full-screen loader when items are already listed.
        return submissions != null && submissions.size() > 0;
    }

    public void onPositionChanged(int position) {
    }

    @Override
    public void reload() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are kept so getViewModelFactory can pass them to the view model factory;
        // without them the field stays null.
        if (getArguments() != null) {
            this.arguments = getArguments();
        }
        setHasOptionsMenu(true);

        super.onCreate(savedInstanceState);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // A null or empty title falls back to a run of spaces.
            if (!TextUtils.isEmpty(viewModel.getTitle())) {
                setToolbarTitle(this.viewModel.getTitle());
            } else {
                setToolbarTitle("       ");
            }

            // Views are bound before the observers are registered and the first load starts,
            // because the observers use the adapter and the swipe layout.
            bindViews(view);

            setupTitle();

            observeStatus();

            observeErrors();

            observeSubmissions();

            // The first load uses whatever page count the view model holds at this point.
            this.viewModel.loadSubmissions(buildPageParams());

            if (swipeLayout != null) {
                swipeLayout.setColorSchemeColors(getToolbarBackgroundColor());
            }
        } catch (Exception ex) {
            // Setup failures are printed and swallowed, and the fragment stays with whatever was
            // set up before the failure.
            ex.printStackTrace();
        }
    }

    public final void setupTitle() {

        tvTitle.setBackgroundColor(getToolbarBackgroundColor());
        tvTitle.setTextColor(getToolbarForegroundColor());
        // The title view is styled and filled in but kept hidden.
        tvTitle.setVisibility(View.GONE);
        tvTitle.setText(getString(StringIds.summary));
    }

    public final void observeSubmissions() throws NullPointerException {
        this.viewModel.getSubmissionsLiveData().observe(getViewLifecycleOwner(), new SubmissionListObserver(this));
    }

    public final void createScrollListener() {
        scrollListener = new PagingScrollListener(this, layoutManager);
    }

    /**
     * LOADING shows the full-screen loader only when pull-to-refresh is not running and no items
     * are listed. LOADING_COMPLETED hides the loader and ends the refresh spinner. Other states
     * are ignored.
     */
    public final void handleStatus(LoadState loadState) throws Exception {
        switch (loadState) {
            case LOADING:
                if (!swipeLayout.isRefreshing() && !isLoaded()) {
                    showLoader();
                }
                break;

            case LOADING_COMPLETED:
                hideLoader();
                if (swipeLayout != null) {
                    swipeLayout.setRefreshing(false);
                }
                break;

            default:
                break;
        }
    }

    public final void bindViews(View view) {
        try {
            tvTitle = (TextView) view.findViewById(IdRes.tvSurveyTitle);

            this.swipeLayout = (SwipeRefreshLayout) view.findViewById(IdRes.swipe_container);
            rvSurveySubmission = (RecyclerView) view.findViewById(IdRes.rvSurveySubmission);
            this.swipeLayout.setOnRefreshListener(this);

            layoutManager = new LinearLayoutManager(this.getContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            rvSurveySubmission.setLayoutManager(layoutManager);

            // The adapter wraps the fragment's own submissions list, and load-more is enabled so
            // it can show a footer while the next page is fetched.
            submissionAdapter = new SubmissionAdapter(this.getActivity(), submissions);
            submissionAdapter.setLoadMoreEnabled(true);

            rvSurveySubmission.setAdapter(submissionAdapter);

            DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(getContext(),
                    DividerItemDecoration.VERTICAL);
            mDividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), DrawableIds.divider_socialfeed_item));
            createScrollListener();
            rvSurveySubmission.addOnScrollListener(scrollListener);
            rvSurveySubmission.addItemDecoration(mDividerItemDecoration);
            rvSurveySubmission.setItemAnimator(null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    @Override
    public int getResourceId() {
        return LayoutRes.fragment_submission;
    }

    @Override
    public Class<SubmissionListViewModel> getViewModelClass() {
        return SubmissionListViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // The factory receives the saved arguments, which are null when the fragment was created
        // without any.
        return new SubmissionListViewModelFactory(this.getActivity().getApplication(), arguments);
    }

    public final void observeStatus() throws NullPointerException {
        (this.viewModel).getStatusLiveData().observe(getViewLifecycleOwner(), new StatusObserver(this));
    }

    public final void observeErrors() {
        (this.viewModel).getErrorLiveData().observe(getViewLifecycleOwner(), new SubmissionErrorObserver(this));
    }

    /**
     * All three log helpers forward to the same Log method.
     */
    public static void logStatusError(SubmissionListFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    public static void logLoadError(SubmissionListFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    public static void logPageError(SubmissionListFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    @Override
    public void onPermissionGranted(int requestCode) {
    }

    /** Hides the empty view before new submissions show. */
    public void resetEmptyState() {
        hideEmptyState();
    }

    public static SubmissionListViewModel getViewModel(SubmissionListFragment fragment) {
        return fragment.viewModel;
    }



}
