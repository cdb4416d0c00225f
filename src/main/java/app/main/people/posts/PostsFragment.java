/*
 * Shows one person's posts as a paged list, with the user id and title read from extra_user_id and
 * extra_label. onCreateView wires a SearchResultsAdapter over the items list and an
 * EndlessScrollListener, observes the view model's posts and errors, and asks for the first page
 * at offset 0. Each page comes back through showPosts, which uses requestedOffset to decide
 * whether to replace or append. It then moves pageOffset to the item count. reload resets both
 * offsets to start over.
 */
package app.main.people.posts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.DrawableIds;
import app.IdRes;
import app.LayoutRes;
import app.StringIds;
import app.base.BaseFragment;
import app.base.EndlessScrollListener;
import app.chat.ui.SocialFeedFragment;
import app.content.list.ContentDetailFragment;
import app.content.list.RecognitionDetailFragment;
import app.dashboard.adapters.SearchResultsAdapter;
import app.sdk.dashboard.listeners.ItemClickListener;
import app.util.DialogUtils;

import com.cybenex.content.new_models.Content;
import com.cybenex.dashboard.newmodels.UnifiedFeed;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

import java.util.ArrayList;

/**
 * A person's posts, opened from the profile (extra_user_id, extra_label the title): the list pages as it scrolls, a
 * tap opens the post or content; a person without posts shows the app's empty view.
 */
public class PostsFragment extends BaseFragment<PostsViewModel> implements ItemClickListener {

    public RecyclerView recyclerView;
    public SearchResultsAdapter adapter;
    public ArrayList<UnifiedFeed> items = new ArrayList<>();
    public int userId;
    public String label;
    /**
     * This is the next offset to ask for, always the number of items now shown: for example, 20
     * after two pages of 10.
     */
    public int pageOffset = 0;
    /** The offset of the page asked for last: a first page replaces the list, later ones add to it. */
    public int requestedOffset = 0;

    public static PostsFragment newInstance(Bundle bundle) {
        PostsFragment fragment = new PostsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userId = getArguments().getInt("extra_user_id");
            label = getArguments().getString("extra_label");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        try {
            setToolbarTitle(label);
            recyclerView = view.findViewById(IdRes.rvUserPosts);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            adapter = new SearchResultsAdapter(this, items);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
                @Override
                public boolean hasMorePages() {
                    return viewModel.hasNextPage();
                }

                @Override
                public void onLoadMore() {
                    // The offset is stamped before loading so that showPosts appends this page
                    // rather than clearing the list.
                    requestedOffset = pageOffset;
                    viewModel.loadPosts(userId, pageOffset);
                }
            });
            viewModel.getPosts().observe(getViewLifecycleOwner(), this::showPosts);
            viewModel.getErrorLiveData().observe(getViewLifecycleOwner(), this::handleError);
            // The first page is offset 0, so its result replaces any items the list kept from
            // before.
            requestedOffset = 0;
            viewModel.loadPosts(userId, 0);
        } catch (Exception e) {
            // Any failure while building the view is logged, and the inflated view is still
            // returned.
            Log(e);
        }
        return view;
    }

    public void showPosts(ArrayList<UnifiedFeed> page) {
        // For example, with 10 items and requestedOffset 10, the next page of 10 is appended,
        // giving pageOffset 20. With requestedOffset 0, the list is cleared first.
        if (requestedOffset == 0) {
            items.clear();
        }
        items.addAll(page);
        pageOffset = items.size();
        adapter.notifyDataSetChanged();
        // The empty view shows only when the whole list is empty, not when a later page comes back
        // empty.
        if (items.isEmpty()) {
            showEmptyStateNoRetry("", getString(StringIds.no_data_found), getResources().getDrawable(DrawableIds.ic_error_no_content));
        } else {
            hideEmptyState();
        }
    }

    /** A tap on a post (8) opens its details, on content (0) the content's (a recognition's for type 7). */
    @Override
    public void onItemClick(int type, Object item, int position) {
        try {
            // Without a listener to host the detail screen, taps are ignored.
            if (sharedElementListener == null) {
                return;
            }
            if (type == 8) {
                SocialFeedDataModel post = (SocialFeedDataModel) item;
                sharedElementListener.openDetail(SocialFeedFragment.newInstanceWithData(getActivity(), post, post.getId(), position, false), new ArrayList<>());
            } else if (type == 0) {
                Content content = (Content) item;
                sharedElementListener.openDetail(content.getType() == 7
                        ? RecognitionDetailFragment.newInstanceFromIds(content.getId(), content.getType())
                        : ContentDetailFragment.newInstanceWithIds(content.getId(), content.getType()), new ArrayList<>());
            } else if (type == 16) {
                // For type 16 the item is an Integer, which is passed to openUserProfile.
                DialogUtils.openUserProfile(getActivity(), (Integer) item, null, false);
            }
        } catch (Exception e) {
            Log(e);
        }
    }

    @Override
    public int getResourceId() {
        return LayoutRes.fragment_user_posts;
    }

    @Override
    public Class<PostsViewModel> getViewModelClass() {
        return PostsViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    @Override
    public boolean isLoaded() {
        // This is true once any post is shown; an empty result counts as not loaded.
        return !items.isEmpty();
    }

    @Override
    public void reload() {
        // Resetting both offsets makes the reply to this request replace the list instead of
        // adding to it.
        hideEmptyState();
        pageOffset = 0;
        requestedOffset = 0;
        viewModel.loadPosts(userId, 0);
    }

    @Override
    public void onPermissionGranted(int requestCode) {
    }
}
