/*
 * Shows the unified feed's matches for a search as one growing list. The view model's results
 * arrive in showResults and its failures in showError. pageOffset and items are kept in step:
 * every new search or reset sets both back to empty, and every page sets pageOffset to the count
 * of items held. ContentPageListener reads that offset through loadNextPage. The pull-to-refresh
 * stays off until at least one result is on screen.
 */
package app.chat.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.DrawableIds;
import app.IdRes;
import app.LayoutRes;
import app.StringIds;
import app.UrlOpener;
import app.base.BaseFragment;
import app.content.list.ContentDetailFragment;
import app.content.list.RecognitionDetailFragment;
import app.core.dashboard.viewmodel.FeedRepository;
import app.dashboard.adapters.SearchResultsAdapter;
import app.sdk.dashboard.listeners.ItemClickListener;
import app.util.DialogUtils;

import com.cybenex.content.new_models.Content;
import com.cybenex.dashboard.newmodels.UnifiedFeed;
import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

import java.util.ArrayList;

/**
 * The search tab's Content page: the unified feed's items (content, recognitions, posts, interactions) that match
 * the text typed in {@link SearchFragment}, paged as the list scrolls ({@link SearchScrollListener}), loaded again on
 * a pull; a tap opens the item. A search that finds nothing shows the app's empty view.
 */
public class ContentFragment extends BaseFragment<FeedRepository> implements ItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public SearchResultsAdapter adapter;
    public ArrayList<UnifiedFeed> items = new ArrayList<>();
    public SearchScrollListener scrollListener;
    /**
     * The number of result items held, not a page number; loadNextPage passes it as the offset of
     * the next request.
     */
    public int pageOffset = 0;
    public String query = "";

    public static ContentFragment newInstance() {
        return new ContentFragment();
    }

    public static SwipeRefreshLayout getSwipeRefresh(ContentFragment fragment) {
        return fragment.swipeRefresh;
    }

    public static ViewModel getViewModel(ContentFragment fragment) {
        return fragment.viewModel;
    }

    public static RecyclerView getRecyclerView(ContentFragment fragment) {
        return fragment.recyclerView;
    }

    public static int getPageOffset(ContentFragment fragment) {
        return fragment.pageOffset;
    }

    public static void logError(ContentFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    /** Forgets the pages loaded: the list starts again from its first page. */
    public static void resetPages(ContentFragment fragment) {
        // Offset and items are cleared together so the next result page counts as a first page in
        // showResults.
        fragment.pageOffset = 0;
        fragment.items.clear();
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public int getResourceId() {
        return LayoutRes.fragment_search_content;
    }

    @Override
    public Class<FeedRepository> getViewModelClass() {
        return FeedRepository.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        try {
            // A failure while wiring the views is logged, and the inflated view is still returned.
            init();
        } catch (Exception e) {
            Log(e);
        }
        return view;
    }

    public final void init() {
        recyclerView = view.findViewById(IdRes.rvSearchResults);
        swipeRefresh = view.findViewById(IdRes.swipeSearchResults);
        swipeRefresh.setColorSchemeColors(getToolbarBackgroundColor());
        swipeRefresh.setOnRefreshListener(this);
        // Pulling is allowed only once results exist; showResults turns it back on when the list
        // is not empty.
        swipeRefresh.setEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SearchResultsAdapter(this, items);
        recyclerView.setAdapter(adapter);
        // This listener's onLoadMore calls loadNextPage, which reads pageOffset.
        scrollListener = new ContentPageListener(this, layoutManager);
        recyclerView.addOnScrollListener(scrollListener);
        viewModel.getResults().observe(this, this::showResults);
        viewModel.getErrors().observe(this, this::showError);
        showSearchHint();
    }

    /** The text typed in the search tab: a new search, or the hint when it is shorter than two letters. */
    public void search(String text) {
        query = text == null ? "" : text.trim();
        // Before init has run, the text is only stored; the search runs when reload or a later
        // call finds the view model and adapter set.
        if (viewModel == null || adapter == null) {
            return;
        }
        resetPages(this);
        // The scroll listener is reset as well, so paging state from the old query does not carry
        // over.
        scrollListener.resetState();
        // For example, "a" clears the view model's search with an empty text and shows the hint,
        // while "ab" runs a real search.
        if (query.length() < 2) {
            viewModel.search("");
            showSearchHint();
            return;
        }
        hideEmptyState();
        viewModel.search(query);
    }

    public void loadNextPage() {
        // No request is made while the view model reports no further page or no text has been
        // typed.
        if (viewModel.hasNextPage() && !TextUtils.isEmpty(query)) {
            viewModel.loadPage(pageOffset);
        }
    }

    /** A page of results: the first replaces the list, later ones add to it. */
    public void showResults(ArrayList<UnifiedFeed> page) {
        try {
            swipeRefresh.setRefreshing(false);
            // The loading row is taken off before the list changes and is added back only if
            // another page may follow.
            adapter.removeLoadingItem();
            if (pageOffset == 0) {
                items.clear();
            }
            items.addAll(page);
            // For example, a first page of 20 gives pageOffset 20 and a second page of 20 gives
            // 40, so the next request asks from offset 40.
            pageOffset = items.size();
            // An empty page means the end of the results even if the view model still reports a
            // next page, so no loading row is added.
            if (viewModel.hasNextPage() && !page.isEmpty()) {
                adapter.addLoadingItem();
            }
            adapter.notifyDataSetChanged();
            swipeRefresh.setEnabled(!items.isEmpty());
            if (items.isEmpty()) {
                showEmptyStateNoRetry("", getString(StringIds.no_search_results), getResources().getDrawable(DrawableIds.ic_error_no_content));
            } else {
                hideEmptyState();
            }
        } catch (Exception e) {
            Log(e);
        }
    }

    public void showError(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        swipeRefresh.setRefreshing(false);
        adapter.removeLoadingItem();
        // When results are already shown, the failure goes to the scroll listener, and the list
        // stays on screen. Otherwise the fragment's error handling takes over the screen.
        if (isLoaded()) {
            scrollListener.onLoadError();
        } else {
            handleError(throwable);
        }
    }

    public void showSearchHint() {
        showEmptyStateNoRetry("", getString(StringIds.hint_global_search_new), null);
    }

    /** A pull on the list: the search loads again from its first page. */
    @Override
    public void onRefresh() {
        // There is nothing to reload without a query, so the spinner started by the pull is
        // stopped at once.
        if (TextUtils.isEmpty(query)) {
            swipeRefresh.setRefreshing(false);
            return;
        }
        scrollListener.resetState();
        scrollListener.onRefresh();
    }

    /**
     * A tap on a result: content (0) opens its details (a recognition, type 7, the recognition's), a post (8) its
     * details, an interaction (9) the survey, an author (16) the profile.
     */
    @Override
    public void onItemClick(int type, Object item, int position) {
        try {
            switch (type) {
                case 0:
                    Content content = (Content) item;
                    if (content.getType() == 7) {
                        openDetail(RecognitionDetailFragment.newInstanceFromIds(content.getId(), content.getType()));
                    } else {
                        openDetail(ContentDetailFragment.newInstanceWithIds(content.getId(), content.getType()));
                    }
                    break;
                case 8:
                    SocialFeedDataModel post = (SocialFeedDataModel) item;
                    openDetail(SocialFeedFragment.newInstanceWithData(getActivity(), post, post.getId(), position, false));
                    break;
                case 9:
                    UrlOpener.openSurvey(getActivity(), (InteractionDetailsModel) item);
                    break;
                case 16:
                    DialogUtils.openUserProfile(getActivity(), (Integer) item, null, false);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Log(e);
        }
    }

    public final void openDetail(androidx.fragment.app.Fragment fragment) {
        // Without a shared element listener the tap opens nothing.
        if (sharedElementListener != null) {
            sharedElementListener.openDetail(fragment, new ArrayList<>());
        }
    }

    @Override
    public boolean isLoaded() {
        return items != null && !items.isEmpty();
    }

    @Override
    public void reload() {
        hideEmptyState();
        // Repeats the current query through search, which clears the loaded pages first.
        search(query);
    }

    @Override
    public void onPermissionGranted(int requestCode) {
    }
}
