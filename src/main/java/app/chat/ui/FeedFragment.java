/*
 * Builds the home feed list and keeps it in step with the view model's LiveData. init sets up the
 * views and adapter, then observes the feed, featured and error data and starts the first load.
 * onFeedPageLoaded replaces or extends feedItems, and every change is followed by an adapter
 * notify. Local broadcasts about posts changed elsewhere patch single rows. selectedPost and
 * selectedPosition carry the row from a report or delete tap to its dialog's result.
 */
package app.chat.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.IdRes;
import app.LayoutRes;
import app.StringIds;
import app.api.LoadState;
import app.dashboard.adapters.UnifiedFeedAdapter;
import app.engagement.dialogs.FlagDialog;
import app.error.ErrorType;
import app.error.NoContentException;
import app.feed.dialogs.DeleteConfirmDialog;
import app.feed.dialogs.DeleteConfirmListener;
import app.feed.viewmodel.FeedViewModel;
import app.feed.viewmodel.FeedViewModelFactory;
import app.locale.FlagType;
import app.main.home.fragments.FeedRepository;
import app.prefs.JalleRelPrefs;
import app.sdk.dashboard.listeners.ItemClickListener;
import app.sdk.dashboard.listeners.ViewPagerItemClickListener;
import app.sdk.social.listeners.FeedTextListener;
import app.util.DialogUtils;

import com.cybenex.content.new_models.Content;
import com.cybenex.dashboard.newmodels.UnifiedFeed;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.socialfeed.view.SocialFeedView;

import java.util.ArrayList;
import java.util.List;

/**
 * The dashboard's home tab: the unified feed (GET unifiedfeed, a page at a time) of posts, content cards and
 * survey cards under the featured carousel (GET unifiedfeed/featured). Pull to refresh reloads, scrolling to the
 * end loads the next page, a tap opens the item's detail. It owns the feed items and their
 * {@link UnifiedFeedAdapter}; {@link FeedUpdateTask} patches comment counts from the comment screen.
 */
public class FeedFragment extends FeedRepository<FeedViewModel> implements ItemClickListener, ViewPagerItemClickListener,
        FeedTextListener, SwipeRefreshLayout.OnRefreshListener, FlagDialog.FlagListener {

    /** The container type of the featured carousel's row. */
    public static final int CONTAINER_FEATURED = 12;

    /**
     * Handed to the adapter in init; index 0 holds a placeholder row of type CONTAINER_FEATURED
     * whenever a first page has loaded.
     */
    public ArrayList<UnifiedFeed> feedItems = new ArrayList<>();
    public UnifiedFeedAdapter feedAdapter;
    public RecyclerView rvFeed;
    public SwipeRefreshLayout swipeRefreshLayout;
    public LinearLayoutManager layoutManager;
    /**
     * Maps an adapter position to whether that post's text is expanded; it is cleared with the
     * list when a first page replaces it.
     */
    public final SparseBooleanArray expandedTexts = new SparseBooleanArray();
    public List<Content> featuredItems = new ArrayList<>();
    /**
     * Set when the report or delete row is tapped, so the dialog's callback knows which post it
     * acts on.
     */
    public SocialFeedDataModel selectedPost;
    public int selectedPosition = -1;
    public LocalBroadcastManager broadcastManager;
    public BroadcastReceiver feedUpdateTask = new FeedUpdateTask(this);
    public BroadcastReceiver postUpdateReceiver = new FeedPostReceiver(this);

    public static FeedFragment newInstance() {
        return new FeedFragment();
    }

    /**
     * The feed of the posts with a hashtag.
     */
    public static FeedFragment newInstanceForHashtag(String hashtag) {
        // The hashtag goes into the arguments, which getViewModelFactory passes on to the view
        // model factory.
        FeedFragment fragment = new FeedFragment();
        Bundle args = new Bundle();
        args.putString("extra_hashtag", hashtag);
        fragment.setArguments(args);
        return fragment;
    }

    // Accessors used by the feed's tasks and observers

    public static ArrayList<UnifiedFeed> getFeedItems(FeedFragment fragment) {
        return fragment.feedItems;
    }

    public static UnifiedFeedAdapter getFeedAdapter(FeedFragment fragment) {
        return fragment.feedAdapter;
    }

    @Override
    public int getResourceId() {
        return LayoutRes.fragment_feed;
    }

    @Override
    public Class<FeedViewModel> getViewModelClass() {
        return FeedViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // Needs the fragment to be attached, since getActivity() is used for the application and
        // the context.
        return new FeedViewModelFactory(getActivity().getApplication(), getActivity(), getArguments());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Any failure while setting up is logged, and the inflated view is still returned.
        try {
            DialogUtils.setLocale(getContext(), JalleRelPrefs.getLocale(getContext()));
            init();
        } catch (Exception e) {
            Log(e);
        }
        return view;
    }

    public final void init() {
        rvFeed = view.findViewById(IdRes.rvFeed);
        swipeRefreshLayout = view.findViewById(IdRes.swipeRefreshFeed);
        layoutManager = new LinearLayoutManager(getActivity());
        // The adapter must exist before the observers below are registered, because their
        // callbacks use feedAdapter and swipeRefreshLayout right away.
        rvFeed.setLayoutManager(layoutManager);
        feedAdapter = new UnifiedFeedAdapter(getActivity(), feedItems);
        feedAdapter.setOnUnifiedFeedItemClickListener(this);
        feedAdapter.setOnViewPagerItemClickListener(this);
        feedAdapter.setSocialFeedListener(this);
        rvFeed.setAdapter(feedAdapter);
        rvFeed.addOnScrollListener(new FeedPageScrollListener(this));
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getToolbarBackgroundColor());

        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // These registrations are undone in onDestroyView; each new view registers them again.
        broadcastManager.registerReceiver(feedUpdateTask, new IntentFilter("action_comment_update"));
        broadcastManager.registerReceiver(postUpdateReceiver, new IntentFilter(SocialFeedView.ACTION_FEED_UPDATE));

        // The observers use the view's lifecycle, so they stop delivering once the view is
        // destroyed.
        viewModel.getFeedItemsLiveData().observe(getViewLifecycleOwner(), this::onFeedPageLoaded);
        viewModel.getFeaturedLiveData().observe(getViewLifecycleOwner(), this::onFeaturedLoaded);
        viewModel.getErrorLiveData().observe(getViewLifecycleOwner(), this::onFeedError);
        loadFeed();
    }

    /**
     * Loads the feed from its first page, with the featured carousel.
     */
    public void loadFeed() {
        // The error or empty view is hidden before the requests start; the featured row and the
        // first page load independently.
        hideEmptyState();
        viewModel.loadFeatured();
        viewModel.loadFeed(true);
    }

    public void loadNextPage() {
        // The guard keeps repeated calls from the scroll listener from adding more than one
        // loading row or starting overlapping requests.
        if (viewModel.hasMore() && !viewModel.isLoading()) {
            // The loading row is removed again in onFeedPageLoaded or onFeedError.
            feedAdapter.addLoadingItem();
            viewModel.loadFeed(false);
        }
    }

    /**
     * A page of the feed came: the first replaces the list (under the carousel), the next ones add to it.
     */
    public void onFeedPageLoaded(List<UnifiedFeed> items) {
        swipeRefreshLayout.setRefreshing(false);
        feedAdapter.removeLoadingItem();
        feedAdapter.removeErrorItem();
        // A page counts as the first when the view model's next offset is no more than the page
        // size. For example, with pages of 10, the first page gives offset 10 ≤ 10 and replaces
        // the list, while the second gives 20 > 10 and is appended.
        if (viewModel.nextOffset <= items.size()) {
            feedItems.clear();
            expandedTexts.clear();
            // The carousel is a placeholder row at the top; its content comes from featuredItems
            // through setContentItems.
            UnifiedFeed featured = new UnifiedFeed();
            featured.setContainerType(CONTAINER_FEATURED);
            feedItems.add(featured);
        }
        feedItems.addAll(items);
        feedAdapter.notifyDataSetChanged();
        // The "no feed" error appears only when there is no real post or card and no featured item
        // either.
        if (!isLoaded() && featuredItems.isEmpty()) {
            handleError(new NoContentException(getString(StringIds.no_feed_found), ErrorType.ERROR_VIEW));
        } else {
            hideEmptyState();
        }
    }

    public void onFeaturedLoaded(List<Content> featured) {
        // The reference is kept so that isLoaded checks elsewhere can tell whether the carousel
        // alone has content.
        featuredItems = featured;
        feedAdapter.setContentItems(featured);
        feedAdapter.notifyDataSetChanged();
        if (!featured.isEmpty()) {
            hideEmptyState();
        }
    }

    public void onFeedError(Throwable throwable) {
        swipeRefreshLayout.setRefreshing(false);
        feedAdapter.removeLoadingItem();
        // With rows already shown, the error becomes a single row at the end, since any earlier
        // one is removed first; with an empty list, the whole screen shows the error.
        if (isLoaded()) {
            feedAdapter.removeErrorItem();
            feedAdapter.addErrorItem(throwable);
        } else {
            handleError(throwable);
        }
    }

    @Override
    public boolean isLoaded() {
        // Returns true as soon as any row is neither the carousel placeholder nor an error row of
        // type 18, so a list holding only those counts as empty.
        for (UnifiedFeed item : feedItems) {
            if (item != null && item.getContainerType() != CONTAINER_FEATURED && item.getContainerType() != 18) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRefresh() {
        loadFeed();
    }

    @Override
    public void reload() {
        loadFeed();
    }

    @Override
    public void applyThemeAndTitle() {
        // The null check covers a call that comes before init has found the view.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeColors(getToolbarBackgroundColor());
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {
    }

    /**
     * A tap in the feed: a post (8) or content card (0) opens its detail, the author (16) the profile, the report
     * (22) the flag dialog, the delete (23) the delete confirmation, the error row (18) loads again.
     */
    @Override
    public void onItemClick(int type, Object item, int position) {
        try {
            // Each case casts item to the type its row sends; a wrong type throws, and the catch
            // below logs it.
            switch (type) {
                case 8:
                    SocialFeedDataModel post = (SocialFeedDataModel) item;
                    // The detail gets the text's current expanded state for this position.
                    openDetail(SocialFeedFragment.newInstanceWithData(getActivity(), post, post.getId(), position, expandedTexts.get(position)));
                    break;
                case 0:
                    onContentItemTapped((Content) item, position);
                    break;
                case 16:
                    DialogUtils.openUserProfile(getActivity(), (Integer) item, null, false);
                    break;
                case 22:
                    selectedPost = (SocialFeedDataModel) item;
                    selectedPosition = position;
                    // An already flagged post shows a toast instead of opening the dialog again.
                    if (selectedPost.isFlagged()) {
                        Toast.makeText(getActivity(), StringIds.post_already_flagged, Toast.LENGTH_SHORT).show();
                    } else {
                        FlagDialog dialog = FlagDialog.newInstance(FlagType.SOCIALFEED);
                        dialog.setListener(this);
                        dialog.show(getChildFragmentManager(), FlagDialog.class.getName());
                    }
                    break;
                case 23:
                    selectedPost = (SocialFeedDataModel) item;
                    selectedPosition = position;
                    new DeleteConfirmDialog(getActivity(), getString(StringIds.delete), getString(StringIds.delete_post), new PostDeleteListener(this)).show();
                    break;
                case 18:
                    // Tapping the error row drops it and retries the next page, through the same
                    // guard as scrolling.
                    feedAdapter.removeErrorItem();
                    loadNextPage();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Log(e);
        }
    }

    @Override
    public void onContentItemTapped(Content item, int position) {
        // Content of type 7 opens the recognition detail; every other type opens the general
        // content detail.
        if (item.getType() == 7) {
            openDetail(app.content.list.RecognitionDetailFragment.newInstanceFromIds(item.getId(), item.getType()));
        } else {
            openDetail(app.content.list.ContentDetailFragment.newInstanceWithIds(item.getId(), item.getType()));
        }
    }

    /**
     * Shows the detail over the dashboard: through the host's shared element navigation, else in place of the feed.
     */
    public final void openDetail(Fragment fragment) {
        // When the host gives no shared element listener, the detail replaces whatever fills the
        // feed view's parent container, and the back stack entry lets back return to the feed.
        if (sharedElementListener != null) {
            sharedElementListener.openDetail(fragment, new ArrayList<>());
        } else {
            getParentFragmentManager().beginTransaction()
                    .replace(((ViewGroup) view.getParent()).getId(), fragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    /**
     * The reason of the flag: the post's presenter flags it (POST flag/{id}, type 1).
     */
    @Override
    public void onFlagSubmitted(String reason) {
        // The post view is looked up by its saved position; if that row is no longer laid out, no
        // view is found and nothing is sent.
        SocialFeedView postView = findPostView(selectedPosition);
        if (postView != null && postView.presenter != null) {
            postView.presenter.flagFeed(reason);
        }
    }

    /**
     * The delete is confirmed: the post's presenter deletes it (DELETE social/posts/{id}).
     */
    public void onDeleteConfirmed() {
        SocialFeedView postView = findPostView(selectedPosition);
        if (postView != null && postView.presenter != null) {
            postView.presenter.fetchFeedItem();
        }
    }

    public final SocialFeedView findPostView(int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not currently laid out,
        // and the instanceof check then returns null as well.
        RecyclerView.ViewHolder holder = rvFeed.findViewHolderForAdapterPosition(position);
        if (holder instanceof UnifiedFeedAdapter.SocialFeedViewHolder) {
            return ((UnifiedFeedAdapter.SocialFeedViewHolder) holder).socialFeedView;
        }
        return null;
    }

    /**
     * A post changed or was deleted elsewhere (its card, its detail): the feed shows it so.
     */
    public void onPostUpdated(SocialFeedDataModel post, int postId, int action) {
        // Only the first row whose post has this id is handled, and the method then returns.
        for (int i = 0; i < feedItems.size(); i++) {
            UnifiedFeed item = feedItems.get(i);
            if (item != null && item.getSocialPost() != null && item.getSocialPost().getId() == postId) {
                if (action == SocialFeedView.FEED_ACTION_DELETED) {
                    // After removal, the list may hold nothing but the carousel; if the featured
                    // list is empty too, the no-feed error is shown.
                    feedItems.remove(i);
                    feedAdapter.notifyItemRemoved(i);
                    if (!isLoaded() && featuredItems.isEmpty()) {
                        handleError(new NoContentException(getString(StringIds.no_feed_found), ErrorType.ERROR_VIEW));
                    }
                } else if (post != null && post != item.getSocialPost()) {
                    post.setPartialUpdate(false);
                    item.setSocialFeed(post);
                    feedAdapter.notifyItemChanged(i, item);
                }
                return;
            }
        }
    }

    @Override
    public void onTextExpandChanged(int position, boolean expanded) {
        expandedTexts.put(position, expanded);
    }

    @Override
    public boolean isTextExpanded(int position) {
        // Positions that were never recorded count as collapsed.
        return expandedTexts.get(position, false);
    }

    @Override
    public void onDestroyView() {
        // The receivers were registered only if init ran far enough to create the manager.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(feedUpdateTask);
            broadcastManager.unregisterReceiver(postUpdateReceiver);
        }
        super.onDestroyView();
    }

    /** Deletes the chosen post once the user confirms. */
    public static class PostDeleteListener implements DeleteConfirmListener {
        public final FeedFragment fragment;

        public PostDeleteListener(FeedFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onConfirm() {
            // The delete goes through the post view at selectedPosition, as in onDeleteConfirmed.
            fragment.onDeleteConfirmed();
        }

        @Override
        public void onCancel() {
            // Only the post is cleared; selectedPosition keeps its value until the next report or
            // delete tap.
            fragment.selectedPost = null;
        }
    }

    /** The receiver of the posts' update broadcasts. */
    public static class FeedPostReceiver extends BroadcastReceiver {
        public final FeedFragment fragment;

        public FeedPostReceiver(FeedFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without an action is treated as an update.
            fragment.onPostUpdated(intent.getParcelableExtra("extra_social_feed"), intent.getIntExtra("extra_social_feed_id", -1),
                    intent.getIntExtra("extra_social_feed_action", SocialFeedView.FEED_ACTION_UPDATED));
        }
    }

    /** Loads the next page when the list is scrolled to its end. */
    public static class FeedPageScrollListener extends RecyclerView.OnScrollListener {
        public final FeedFragment fragment;

        public FeedPageScrollListener(FeedFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // This fires on any scroll while the last row is visible, so it may run many times;
            // loadNextPage's guard keeps that harmless.
            if (fragment.layoutManager.findLastVisibleItemPosition() >= fragment.feedAdapter.getItemCount() - 1) {
                // The call is posted because adding the loading row changes the adapter, and
                // RecyclerView does not allow that during its scroll callback.
                recyclerView.post(fragment::loadNextPage);
            }
        }
    }
}
