/*
 * Shows colleagues' birthdays and anniversaries on two tabs and pages through them with the view
 * model. Each tab change or reload clears the shared contents list and asks for offset 0.
 * Scrolling to the end asks for the next offset. Pages come back through the view model's page
 * LiveData and are appended only if they belong to the shown tab and weren't shown before. Like
 * results and failures redraw the affected card. A card tap plays all wishes from that card, and
 * the comment action opens the comments screen for the first recognized user.
 */
package app.dashboard.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.DrawableIds;
import app.IdRes;
import app.LayoutRes;
import app.StringIds;
import app.base.BaseFragment;
import app.core.dashboard.viewmodel.MilestonesViewModel;
import app.dashboard.adapters.ContentFeedAdapter;

import com.cybenex.base.model.UserData;
import com.cybenex.content.activities.CommentsAndLikesActivity;
import com.cybenex.content.new_models.Content;
import com.cybenex.content.wish.ActivityWish;
import com.cybenex.dashboard.newmodels.menumodels.AppMenu;
import com.cybenex.util.Utilities;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * Purpose:
 * The birthdays and anniversaries of the company's people, on two tabs, through {@link ContentFeedAdapter}:
 * a card plays its wishes ({@link ActivityWish}), celebrates (likes) or opens its comments (wishes).
 */
public class MilestonesFragment extends BaseFragment<MilestonesViewModel> implements ContentFeedAdapter.ContentActionListener,
        TabLayout.OnTabSelectedListener {

    public TabLayout tabLayout;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public ContentFeedAdapter adapter;
    public final ArrayList<Content> contents = new ArrayList<>();
    public int milestoneType = MilestonesViewModel.BIRTHDAYS;
    public boolean hasMore;
    public boolean loaded;
    public String label;
    /**
     * The last page added to the list; a LiveData redelivery of that same page on re-observe is
     * ignored through it.
     */
    private MilestonesViewModel.Page shownPage;

    public MilestonesFragment() {
    }

    /**
     * A null menu stores no label, so the toolbar falls back to the birthdays title.
     */
    public static MilestonesFragment newInstance(AppMenu menu) {
        MilestonesFragment fragment = new MilestonesFragment();
        Bundle args = new Bundle();
        if (menu != null) {
            args.putString("extra_label", menu.getLabel());
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getResourceId() {
        return LayoutRes.fragment_milestones;
    }

    @Override
    public Class<MilestonesViewModel> getViewModelClass() {
        return MilestonesViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    @Override
    public boolean isLoaded() {
        // Counts as loaded only once a page arrived and left at least one card.
        return loaded && !contents.isEmpty();
    }

    @Override
    public void onPermissionGranted(int requestCode) {

    }

    /** Loads the shown tab again from its first page. */
    @Override
    public void reload() {
        // Resets paging state before asking for offset 0, so a late page of the old list can't be
        // mixed into the new one.
        hideEmptyState();
        contents.clear();
        adapter.notifyDataSetChanged();
        loaded = false;
        hasMore = false;
        progressBar.setVisibility(View.VISIBLE);
        viewModel.loadMilestones(milestoneType, 0);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            label = getArguments() != null ? getArguments().getString("extra_label") : null;
            setToolbarTitle(TextUtils.isEmpty(label) ? getString(StringIds.birthdays) : label);
            tabLayout = view.findViewById(IdRes.tabLayout);
            // The birthdays tab is selected before the listener is attached, so this first
            // selection starts no load; the check on the last page below does.
            tabLayout.addTab(tabLayout.newTab().setText(StringIds.birthdays), true);
            tabLayout.addTab(tabLayout.newTab().setText(StringIds.anniversaries), false);
            tabLayout.addOnTabSelectedListener(this);

            recyclerView = view.findViewById(IdRes.rvMilestones);
            layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            adapter = new ContentFeedAdapter(this, contents, true);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                    // Each scroll tick checks whether the end is reached; requests are held back
                    // by the checks in loadMoreIfAtEnd.
                    loadMoreIfAtEnd();
                }
            });

            viewModel.getPageLiveData().observe(getViewLifecycleOwner(), this::showPage);
            // Success and failure both redraw the card from its content, since the celebrate icon
            // was already switched on tap.
            viewModel.getLikeLiveData().observe(getViewLifecycleOwner(), this::refreshCard);
            viewModel.getLikeFailedLiveData().observe(getViewLifecycleOwner(), this::refreshCard);
            viewModel.getErrorLiveData().observe(getViewLifecycleOwner(), throwable -> {
                if (throwable != null) {
                    progressBar.setVisibility(View.GONE);
                    adapter.removeLoadingItem();
                    hasMore = false;
                    handleError(throwable);
                    // Cleared after handling so a re-observed LiveData doesn't show the same error
                    // again.
                    viewModel.getErrorLiveData().setValue(null);
                }
            });
            MilestonesViewModel.Page lastPage = viewModel.getPageLiveData().getValue();
            // A page left from before this view, with an empty list, is marked as shown so its
            // redelivery is ignored and a fresh first page loads instead.
            if (lastPage == null || contents.isEmpty()) {
                shownPage = lastPage;
                reload();
            }
        } catch (Exception e) {
            Log(e);
        }
    }

    /** Adds a page to the list of its tab; the tab's empty first page shows the empty view. */
    public void showPage(MilestonesViewModel.Page page) {
        // Drops nulls, the page already shown, and pages of the other tab that arrive after a tab
        // switch.
        if (page == null || page == shownPage || page.type != milestoneType) {
            return;
        }
        shownPage = page;
        progressBar.setVisibility(View.GONE);
        adapter.removeLoadingItem();
        // Offset 0 replaces the list; later offsets append.
        if (page.offset == 0) {
            contents.clear();
        }
        contents.addAll(page.items);
        adapter.notifyDataSetChanged();
        loaded = true;
        // A page with no items ends paging: e.g. a page at offset 20 that returns nothing stops
        // further requests.
        hasMore = !page.items.isEmpty();
        if (contents.isEmpty()) {
            showEmptyStateNoRetry("", getString(milestoneType == MilestonesViewModel.ANNIVERSARIES ? StringIds.no_anniversaries : StringIds.no_birthdays),
                    getResources().getDrawable(DrawableIds.ic_error_milestone_celebration));
        } else {
            hideEmptyState();
        }
    }

    /** The end of the list loads the next page. */
    public void loadMoreIfAtEnd() {
        // Loads only while more may come, no request is running, and the last entry is a real
        // (non-null) card in view.
        if (hasMore && !viewModel.loading && !contents.isEmpty() && contents.get(contents.size() - 1) != null
                && layoutManager.findLastVisibleItemPosition() >= contents.size() - 1) {
            // The next offset is the count already shown, e.g. 20 cards ask from offset 20.
            int offset = contents.size();
            // Posted because the adapter can't be changed inside a scroll callback. By the time it
            // runs the page may already have landed, so it checks loading first.
            recyclerView.post(() -> {
                // the loading row, unless the page came in already
                if (viewModel.loading) {
                    adapter.addLoadingItem();
                }
            });
            viewModel.loadMilestones(milestoneType, offset);
        }
    }

    public void refreshCard(Content content) {
        // Matched by equals; a content not in the list changes nothing.
        int position = content == null ? -1 : contents.indexOf(content);
        if (position >= 0) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Position 1 is anniversaries; any other position is birthdays.
        milestoneType = tab.getPosition() == 1 ? MilestonesViewModel.ANNIVERSARIES : MilestonesViewModel.BIRTHDAYS;
        reload();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /** A card plays the wishes of the list from its own. */
    @Override
    public void onItemClick(int position, View view, Content content) {
        // Null entries are left out, so the index comes from the filtered list rather than the
        // adapter position.
        ArrayList<Content> wishes = new ArrayList<>();
        for (Content each : contents) {
            if (each != null) {
                wishes.add(each);
            }
        }
        int index = wishes.indexOf(content);
        if (index < 0) {
            return;
        }
        Intent intent = new Intent(getActivity(), ActivityWish.class);
        intent.putParcelableArrayListExtra(ActivityWish.EXTRA_WISHES, wishes);
        intent.putExtra(ActivityWish.EXTRA_INDEX, index);
        startActivity(intent);
    }

    @Override
    public void onLikeClick(int position, Content content) {
        viewModel.like(content);
    }

    /** The comments of the card, where the user wishes the person. */
    @Override
    public void onCommentClick(int position, Content content) {
        try {
            // An empty recognized-users list throws here; the catch logs it and no screen opens.
            UserData user = content.getRecognizedUsers().get(0);
            Bundle data = new Bundle();
            data.putParcelable("extra_content", content);
            data.putInt("extra_id", content.getId());
            data.putBoolean("extra_is_for_comment", true);
            data.putBoolean("extra_is_liked", content.isLiked());
            // The like and comment permissions follow whether the card shows those actions.
            data.putBoolean("extra_can_like", content.getRsvpVisibility() == View.VISIBLE);
            data.putBoolean("extra_can_comment", content.getActionVisibility() == View.VISIBLE);
            data.putBoolean("extra_can_view_comment", true);
            data.putString("extra_from", "CONTENT");
            data.putString("extra_label", Utilities.getUserName(user.getFirstName(), user.getLastName()));
            data.putParcelable("extra_user", user);
            data.putInt("extra_milestone_type", content.getMilestoneType());
            Intent intent = new Intent(getActivity(), CommentsAndLikesActivity.class);
            intent.putExtras(data);
            startActivity(intent);
        } catch (Exception e) {
            Log(e);
        }
    }
}
