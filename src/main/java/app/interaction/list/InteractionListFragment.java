/*
 * Shows a paged list of interactions for one menu entry, with pull-to-refresh, and sends taps on
 * an item to the summary, results, submissions or question screens. InteractionListViewModel is
 * built from the fragment arguments and loads pages. It publishes failures, loading state,
 * navigation and the list through LiveData, and each stream is watched by an observer that is
 * given this fragment. A separate ContentViewModel handles choosing one interaction, and
 * onInteractionLoaded then asks the list view model to open it. The interactions list is shared
 * with the adapter, so it is changed in place and then followed by a notify call.
 */
package app.interaction.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import kotlin.Pair;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.DrawableIds;
import app.IdRes;
import app.LayoutRes;
import app.StringIds;
import app.api.LoadState;
import app.api.LoadingEvent;
import app.base.BaseFragment;
import app.base.EndlessScrollListener;
import app.common.listener.ItemClickListener;
import app.ui.theme.ColorUtils;
import app.content.viewmodel.ContentViewModel;
import app.department.search.SubmissionListFragment;
import app.interaction.adapter.InteractionListAdapter;
import app.interaction.options.InteractionListener;
import app.interaction.options.InteractionOptionsDialog;
import app.interaction.summary.SummaryFragment;
import app.interaction.viewmodel.InteractionListViewModel;
import app.interaction.viewmodel.InteractionListViewModelFactory;
import app.results.ResultsFragmentFactory;

import ui.click.ClickDispatcher;

import com.cybenex.dashboard.newmodels.menumodels.AppMenu;
import com.cybenex.interactions.NewInteraction.activities.InteractionActivity;
import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;

import java.util.ArrayList;

public class InteractionListFragment extends BaseFragment<InteractionListViewModel> implements SwipeRefreshLayout.OnRefreshListener, ItemClickListener, InteractionListener {


    /**
     * Assigned in onViewCreated before initViews runs, because initViews finds every child view
     * through it.
     */
    private View rootView;

    private Toolbar toolbar;

    /**
     * Scoped to this fragment in initViews. Action 23 selects an interaction through it, and
     * onInteractionLoaded reads its selectedInteraction.
     */
    private ContentViewModel detailsViewModel;

    private InteractionListAdapter adapter;

    private EndlessScrollListener scrollListener;

    private LinearLayoutManager layoutManager;

    /**
     * This is the same list object given to the adapter in initViews, so it must be refilled
     * rather than replaced, or the adapter would keep drawing the old list.
     */
    private ArrayList<InteractionDetailsModel> interactions;

    /**
     * Holds the last item passed with action 23. The open step reads the details view model's
     * copy, not this field.
     */
    private InteractionDetailsModel selectedInteraction;

    private RecyclerView lvInteractions;

    private SwipeRefreshLayout swipeLayout;


    /**
     * The menu is stored under "app_menu", and getViewModelFactory later passes the whole
     * arguments bundle to the view-model factory.
     */
    public static InteractionListFragment newInstance(AppMenu menu) {
        InteractionListFragment fragment = new InteractionListFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("app_menu", menu);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        if (menu != null) {
            // Removes any items already in the menu, so this screen shows none of them before the
            // toolbar is set up.
            menu.clear();
        }

        setFont();

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        ClickDispatcher.getInstance().dispatch(() -> {

            switch (item.getItemId()) {

            }
        });
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        rootView = v;

        try {

            initViews();

            setFont();


            observeFailures();

            observeListFailures();

            observeListSurveys();

            observeLoading();

            observeDetailsRefresh();

            observeNavigation();

            // With a cached list, no request is sent and pull-to-refresh starts disabled;
            // enableSwipeRefresh turns it back on once showInteractions has items. Without a
            // cache, the current page is requested.
            if (viewModel.getCachedInteractions() != null) {
                disableSwipeRefresh();
            } else {

                requestInteractions();

            }
        } catch (Exception e) {
            Log(e);
        }
    }

    @Override
    public int getResourceId() {
        return LayoutRes.he_activity_interactionlist;
    }

    @Override
    public boolean isLoaded() {
        // An empty result counts as not loaded, so reload and the LOADING state treat the next
        // load as a first load.
        return interactions != null && interactions.size() > 0;
    }

    @Override
    public void reload() {
        // Fetches from the first page only when nothing is shown, so a filled list is left as it
        // is.
        if (!isLoaded()) {
            onRefresh();
        }
    }

    @Override
    public Class<InteractionListViewModel> getViewModelClass() {
        return InteractionListViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // Needs an attached activity for getActivity().getApplication(), and passes the arguments
        // set in newInstance.
        return new InteractionListViewModelFactory(getActivity().getApplication(), getBundle());
    }

    @Override
    public void onFirstLoad() throws Exception {

    }

    @Override
    public void onDataRefresh() throws Exception {

    }

    @Override
    public void onEmptyData() {

    }

    protected void handleState(LoadState state) throws Exception {

        // LOADING shows the full loader only while no items are listed, so paging or refreshing a
        // filled list does not cover it.
        switch (state) {
            case LOADING:
                if (!isLoaded()) {
                    showLoader();
                }
                break;
            case LOADING_COMPLETED:
                hideLoader();
                // Completion also stops the spinner that a pull-to-refresh started.
                hideRefreshIndicator();
                break;
            case SURVEY_LOADING:
                applyThemeColors();
                break;
            case SURVEY_LOADING_COMPLETED:
                hideProgressDialog();
                break;
            case CIRCULAR_LOADING:
                applyThemeColors();
                break;
            case CIRCULAR_LOADING_COMPLETED:
                hideProgressDialog();
                break;

        }

    }


    protected void handleLoadEvent(LoadingEvent event) throws Exception {
        // Unlike LOADING in handleState, LOADING_STARTED shows the loader even when items are
        // already listed.
        switch (event) {
            case LOADING_STARTED:
                showLoader();
                break;
            case LOADING_COMPLETED:
                hideLoader();
                break;

        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {

    }

    @Override
    public void onAction(int id, Object data, int position) {
        // Action 9 only asks the view model to hide the item by id; the displayed list is not
        // changed here.
        if (id == 9) {

            final InteractionDetailsModel submissionModel = (InteractionDetailsModel) data;
            viewModel.hideInteraction(submissionModel.getId());


        } else if (id == 20) {
            InteractionDetailsModel submissionModel = (InteractionDetailsModel) data;
            // Passing an empty shared-element list means navigation runs with no transition views.
            ArrayList<Pair<View, String>> list = new ArrayList<>();
            sharedElementListener.navigate(ResultsFragmentFactory.newInstance(submissionModel.getId(), submissionModel.getTitle()), list);

        } else if (id == 21) {

            InteractionDetailsModel submissionModel = (InteractionDetailsModel) data;

            // If summary and details are both allowed, a dialog opens with this fragment as its
            // InteractionListener. If only one is allowed, that screen opens directly. If neither
            // is allowed, or the model or its result settings are null, nothing happens.
            if(submissionModel != null && submissionModel.getShowResultToUser() != null && submissionModel.getShowResultToUser().isShowSummary() && submissionModel.getShowResultToUser().isShowDetails()) {

                InteractionOptionsDialog optionsDialog = new InteractionOptionsDialog(getActivity(), this, submissionModel);
                optionsDialog.show();

            }
            else if(submissionModel != null && submissionModel.getShowResultToUser() != null && submissionModel.getShowResultToUser().isShowSummary())
            {
                openSummaryScreen(submissionModel);
            }
            else if(submissionModel != null && submissionModel.getShowResultToUser() != null && submissionModel.getShowResultToUser().isShowDetails())
            {
                openSurveyDetails(submissionModel);
            }

        } else if (id == 23) {
            // onInteractionLoaded later opens the details view model's selectedInteraction, not
            // this field. An exception from the selection is logged, not rethrown.
            if (data instanceof InteractionDetailsModel) {
                try {
                    selectedInteraction = (InteractionDetailsModel) data;
                    detailsViewModel.selectInteraction(selectedInteraction.getId());
                } catch (Exception e) {
                    Log(e);
                }
            }
        }
    }

    private void initViews() {

        //Swipe Refresh
        swipeLayout = rootView.findViewById(IdRes.swipe_container);
        swipeLayout.setOnRefreshListener(this);


        // ViewModelProviders.of(this) ties this instance to this fragment's lifetime, separate
        // from the list view model.
        detailsViewModel = ViewModelProviders.of(this).get(ContentViewModel.class);


        toolbar = rootView.findViewById(IdRes.app_bar);


        lvInteractions = rootView.findViewById(IdRes.lvInteractions);

        layoutManager = new LinearLayoutManager(getActivity());

        lvInteractions.setLayoutManager(layoutManager);

        // Created once and handed to the adapter; showInteractions must mutate this exact
        // instance.
        interactions = new ArrayList<>();

        adapter = new InteractionListAdapter(this, getActivity(), interactions);

        lvInteractions.setAdapter(adapter);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(),
                LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), DrawableIds.divider_socialfeed_item));
        lvInteractions.addItemDecoration(dividerItemDecoration);

        // With no item animator, the full redraw from notifyDataSetChanged happens without change
        // animations.
        lvInteractions.setItemAnimator(null);


        // The scroll listener takes layoutManager, so it must be built after the layout manager
        // exists.
        initScrollListener();
        lvInteractions.addOnScrollListener(scrollListener);

        //Swipe Refresh
        if (swipeLayout != null) {
            // The refresh spinner uses the toolbar background color.
            swipeLayout.setColorSchemeColors(getToolbarBackgroundColor());
        }

    }

    private void initScrollListener() {
        scrollListener = new InteractionScrollListener(this, layoutManager);
    }

    private Bundle getBundle() {
        return getArguments();
    }



    protected void observeFailures() throws NullPointerException {
        viewModel.getFailures().observe(this, new LoadErrorObserver(this));
    }

    protected void observeListFailures() throws NullPointerException {
        detailsViewModel.getFailures().observe(this, new ListErrorObserver(this));
    }

    protected void observeDetailsRefresh() {
        detailsViewModel.getRefresh().observe(this, new RefreshObserver(this));
    }

    protected void observeLoading() {
        viewModel.getLoading().observe(this, new LoadingObserver(this));
    }

    protected void observeNavigation() throws NullPointerException {
        viewModel.getNavigation().observe(this, new NavigationObserver(this));
    }


    protected void observeListSurveys() throws NullPointerException {
        viewModel.getListSurveys().observe(this, new ListSurveyObserver(this));
    }

    public void requestInteractions() {

        // Requests the page described by the view model's current paging state. onRefresh resets
        // the page count to 0 first, so a refresh fetches the first page.
        viewModel.loadInteractions(viewModel.buildPageParams());
    }

    // Swipe-to-refresh: restart loading from the first page
    @Override
    public void onRefresh() {

        try {
                viewModel.setPageCount(0);
                requestInteractions();

        } catch (Exception e) {
            Log(e);
        }
    }

    private void disableSwipeRefresh() {
        if (swipeLayout != null) {
            swipeLayout.setEnabled(false);
        }
    }

    private void setFont() {

         // Sets the toolbar title to the view model's label, or to the survey_list string when the
         // label is null or empty. onCreateOptionsMenu calls this again, so the title is reapplied
         // whenever the menu is rebuilt.
         ColorUtils.setupToolbar((AppCompatActivity) getActivity(), toolbar, !TextUtils.isEmpty(viewModel.getLabel()) ? viewModel.getLabel() : getResources().getString(StringIds.survey_list), true);
    }

    private void enableSwipeRefresh() {
        // Turns pull-to-refresh back on only when items exist, so an empty result leaves it in its
        // previous state.
        if (isLoaded()) {
            if (swipeLayout != null) {
                swipeLayout.setEnabled(true);
            }
        }
    }

    private void hideRefreshIndicator() {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * Shows the interactions loaded so far; none shows the app's empty view.
     */
    public void showInteractions(ArrayList<InteractionDetailsModel> list) {
        // The list is filled in place, so the adapter sees it. For example, 20 rows followed by an
        // incoming list of 25 shows 25 rows, and an incoming empty list shows the empty state. A
        // null list makes addAll throw.
        interactions.clear();
        interactions.addAll(list);
        adapter.notifyDataSetChanged();
        hideRefreshIndicator();
        enableSwipeRefresh();
        if (interactions.isEmpty()) {
            showEmptyState();
        } else {
            hideEmptyState();
        }
    }

    /**
     * The interaction chosen has loaded: the view model hands it on to be opened.
     */
    public void onInteractionLoaded() {
        viewModel.openInteraction(detailsViewModel.selectedInteraction);
    }

    /**
     * Opens the interaction's questions; what the thank-you screen asks to open next comes back as the result.
     */
    public void openInteraction(InteractionDetailsModel interaction) {
        // onActivityResult handles the result only when its request code matches
        // REQUEST_INTERACTION.
        startActivityForResult(InteractionActivity.newIntent(getActivity(), interaction), InteractionActivity.REQUEST_INTERACTION);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, non-OK results and results without data are ignored. The
        // interaction under "survey_details" together with EXTRA_OPEN_SCREEN picks summary,
        // submissions or results. Any other screen value, or no interaction, does nothing.
        if (requestCode == InteractionActivity.REQUEST_INTERACTION && resultCode == android.app.Activity.RESULT_OK && data != null) {
            InteractionDetailsModel interaction = data.getParcelableExtra("survey_details");
            String screen = data.getStringExtra(InteractionActivity.EXTRA_OPEN_SCREEN);
            if (interaction != null && InteractionActivity.SCREEN_SUMMARY.equals(screen)) {
                openSummaryScreen(interaction);
            } else if (interaction != null && InteractionActivity.SCREEN_SUBMISSIONS.equals(screen)) {
                openSurveyDetails(interaction);
            } else if (interaction != null && InteractionActivity.SCREEN_RESULTS.equals(screen)) {
                sharedElementListener.navigate(ResultsFragmentFactory.newInstance(interaction.getId(), interaction.getTitle()), new ArrayList<>());
            }
        }
    }

    @Override
    public void openSurveyDetails(InteractionDetailsModel model) {
        // Both open methods put the model under "survey_details", the same key the activity result
        // is read with.
        ArrayList<Pair<View, String>> list = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putParcelable("survey_details",model );
        sharedElementListener.navigate(SubmissionListFragment.newInstance(bundle), list);
    }

    @Override
    public void openSummaryScreen(InteractionDetailsModel details) {
        ArrayList<Pair<View, String>> list = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putParcelable("survey_details", details);
        sharedElementListener.navigate(SummaryFragment.newInstance(bundle), list);
    }
}
