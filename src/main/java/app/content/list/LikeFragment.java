/*
 * Shows who liked, celebrated or applauded a content item and lets the user toggle their own
 * reaction. onCreate reads the content id, content and milestone types, and like flags from the
 * arguments. onCreateView then runs init, which binds the views, builds the liked users list and
 * adapter, registers five live data observers on the view model and requests the first page.
 * Observers and listeners in this package reach the fragment's state through the static accessors,
 * so the view model, adapter and list are shared between them and the fragment.
 */
package app.content.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.DrawableIds;
import app.IdRes;
import app.LayoutRes;
import app.StringIds;
import app.api.LoadState;
import app.base.BaseFragment;
import app.content.viewmodel.ContentPager;
import app.content.viewmodel.LikeViewModelFactory;
import app.prefs.JalleRelPrefs;
import app.ui.adapter.LikedUsersAdapter;
import app.util.DialogUtils;

import app.common.click.ClickListenerWrapper;

import com.cybenex.base.model.UserData;
import com.cybenex.content.new_models.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * Like fragment implementation.
 */
public class LikeFragment extends BaseFragment<ContentPager> implements LikedUsersAdapter.UserClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * The adapter is built with this list in init, and refreshLikes and LikeContentObserver clear
     * it in place rather than replacing it.
     */
    public List<UserData> likedUsers;
    public LikedUsersAdapter likedUsersAdapter;
    public TextView likeCountView;
    public TextView actionView;
    public ImageView iconView;
    public ImageView likeIcon;
    /**
     * Current liked state, seeded from the extra_is_liked argument and overwritten through
     * setLiked when content arrives; it picks the filled or outline icon in updateLikeButtonState.
     */
    public boolean isLiked;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public RecyclerView likedUsersView;
    /**
     * Offset passed to loadLikes; refreshLikes resets it to zero and getAndIncrementOffset
     * advances it by one per call.
     */
    public int offset = 0;
    public int id;
    public boolean canLike;
    /**
     * -1 means no type was passed; 7 selects the applause icons and texts.
     */
    public int contentType = -1;
    /**
     * -1 means no milestone; 1 and 2 take precedence over contentType when choosing the adapter
     * mode, icons and texts.
     */
    public int milestoneType = -1;
    public LocalBroadcastManager broadcastManager;

    // Accessors used by the observers and listeners of this fragment

    public static int getOffset(LikeFragment fragment) {
        return fragment.offset;
    }

    /**
     * Returns the offset before incrementing it: with offset 2 the caller gets 2 and the field
     * becomes 3.
     */
    public static int getAndIncrementOffset(LikeFragment fragment) {
        return fragment.offset++;
    }

    public static int getContentId(LikeFragment fragment) {
        return fragment.id;
    }

    /**
     * Returns the view model typed as AndroidViewModel, so callers cast it to ContentPager, as
     * LikeContentObserver does.
     */
    public static AndroidViewModel getViewModel(LikeFragment fragment) {
        return fragment.viewModel;
    }

    public static boolean isLikedFlag(LikeFragment fragment) {
        return fragment.isLiked;
    }

    public static void updateLikeButton(LikeFragment fragment) {
        fragment.updateLikeButtonState();
    }

    public static int getMilestoneType(LikeFragment fragment) {
        return fragment.milestoneType;
    }

    public static int getContentType(LikeFragment fragment) {
        return fragment.contentType;
    }

    /**
     * Only hides the error view and loads nothing; LikeContentObserver follows it with
     * refreshLikes.
     */
    public static void reloadContent(LikeFragment fragment) {
        fragment.hideErrorView();
    }

    public static TextView getLikeCountView(LikeFragment fragment) {
        return fragment.likeCountView;
    }

    public static void clearErrorView(LikeFragment fragment) {
        fragment.hideErrorView();
    }

    public static SwipeRefreshLayout getRefreshLayout(LikeFragment fragment) {
        return fragment.mSwipeRefreshLayout;
    }

    public static LikedUsersAdapter getLikedUsersAdapter(LikeFragment fragment) {
        return fragment.likedUsersAdapter;
    }

    /**
     * Returns the likedUsers field itself as a raw List, so clearing it empties the list given to
     * the adapter.
     */
    public static List getLikedUsersList(LikeFragment fragment) {
        return fragment.likedUsers;
    }

    /**
     * The bundle supplies the keys that onCreate reads, so it should contain at least argument_id.
     */
    public static LikeFragment newInstance(Bundle args) throws Exception {
        LikeFragment fragment = new LikeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Class<ContentPager> getViewModelClass() {
        return ContentPager.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // The factory receives the fragment arguments, so the view model is built from the same
        // bundle that onCreate reads.
        return new LikeViewModelFactory(getActivity().getApplication(), getArguments());
    }

    @Override
    public int getResourceId() {
        return LayoutRes.fragment_like;
    }

    /**
     * Expects view to be inflated and the argument fields from onCreate to be set, since the
     * adapter mode, icons and first load depend on them.
     */
    public final void init() throws Exception {

        broadcastManager = LocalBroadcastManager.getInstance(getActivity());

        mSwipeRefreshLayout = view.findViewById(IdRes.swipLayout);

        likeCountView = view.findViewById(IdRes.tvLikeCount);
        actionView = view.findViewById(IdRes.tvAction);
        likeIcon = view.findViewById(IdRes.ivLike);
        iconView = view.findViewById(IdRes.ivIcon);

        likedUsers = new ArrayList<>();

        likedUsersView = view.findViewById(IdRes.rvLikedUser);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        likedUsersView.setLayoutManager(linearLayoutManager);
        // The adapter gets the milestone type when one is set, otherwise the content type, which
        // may itself be -1.
        if (milestoneType != -1) {
            likedUsersAdapter = new LikedUsersAdapter(milestoneType, this, likedUsers);
        } else {
            likedUsersAdapter = new LikedUsersAdapter(contentType, this, likedUsers);
        }
        likedUsersView.setAdapter(likedUsersAdapter);

        iconView.setOnClickListener(new ClickListenerWrapper(this));
        actionView.setOnClickListener(new ClickListenerWrapper(this));

        likedUsersView.addOnScrollListener(new ContentPaginationListener(this, linearLayoutManager));

        // Milestone type 1 is a birthday, 2 an anniversary; content type 7 is applauded
        if (milestoneType == 1 || milestoneType == 2) {
            likeIcon.setImageResource(DrawableIds.ic_celebrat_count);
        } else if (contentType == 7) {
            likeIcon.setImageResource(DrawableIds.ic_applause_count);
        } else {
            likeIcon.setImageResource(DrawableIds.ic_all_likes);
        }

        // Observers are registered before loadLikes so the first results reach them; all are bound
        // to the view lifecycle owner.
        observeLikeCount();
        observeLoading();
        observeLikeState();
        observeLikedUsers();
        observeContent();

        mSwipeRefreshLayout.setOnRefreshListener(this);

        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setColorSchemeColors(getToolbarBackgroundColor());
        }

        viewModel.loadLikes(id, offset);
    }

    /**
     * Observes the list of users who liked the content
     */
    public final void observeLikedUsers() {
        viewModel.getLikedUsers().observe(getViewLifecycleOwner(), new UserListObserver(this));
    }

    /**
     * Observes the like state of the content
     */
    public final void observeLikeState() {
        viewModel.getLikeState().observe(getViewLifecycleOwner(), new LikeButtonObserver(this));
    }

    /**
     * Observes the content item
     */
    public final void observeContent() {
        viewModel.getContentLiveData().observe(getViewLifecycleOwner(), new LikeContentObserver(this));
    }

    /**
     * Observes the like count of the content
     */
    public final void observeLikeCount() {
        viewModel.getLikeCountLiveData().observe(getViewLifecycleOwner(), new LikeCountObserver(this));
    }

    /**
     * LiveData observer to handle data loading
     */
    public final void observeLoading() {
        viewModel.getLoadingLiveData().observe(getViewLifecycleOwner(), new LikeLoadStateObserver(this));
    }

    @Override
    public boolean isLoaded() {
        boolean loaded = false;
        try {
            // Loaded means at least one liked user is present, so a content item with zero likes
            // counts as not loaded.
            loaded = likedUsers != null && !likedUsers.isEmpty();
        } catch (Exception e) {
            Log(e);
        }
        return loaded;
    }

    /**
     * Clears the loaded likes and loads them again from the first page.
     */
    @Override
    public void refreshLikes() {
        // The list is emptied and the adapter notified before the new request, so stale rows are
        // gone before the first page arrives.
        try {
            offset = 0;
            likedUsers.clear();
            likedUsersAdapter.notifyDataSetChanged();
            viewModel.loadLikes(id, offset);
        } catch (Exception e) {
            Log(e);
        }
    }

    /**
     * Updates the action view layout based on the post type, like state and like permission.
     */
    public final void updateLikeButtonState() {
        if (canLike) {
            if (milestoneType == 1 || milestoneType == 2) {
                // For birthdays and anniversaries the action shows only when the content's user
                // data is known and its id differs from JalleRelPrefs.getUserId(); otherwise the
                // icon and label are hidden.
                if(viewModel.getUserData() != null && viewModel.getUserData().getId() != JalleRelPrefs.getUserId()) {
                    if (isLiked) {
                        iconView.setImageResource(DrawableIds.ic_celebrate_fill);
                    } else {
                        iconView.setImageResource(DrawableIds.ic_celebrate);
                    }
                    actionView.setText(getResources().getString(StringIds.celebrate));
                    iconView.setVisibility(View.VISIBLE);
                    actionView.setVisibility(View.VISIBLE);
                } else {
                    iconView.setVisibility(View.GONE);
                    actionView.setVisibility(View.GONE);
                }
            } else if (contentType == 7) {
                // Content type 7 uses applaud icons and label, while all other types fall through
                // to the like icons.
                if (isLiked) {
                    iconView.setImageResource(DrawableIds.ic_applaud_fill);
                } else {
                    iconView.setImageResource(DrawableIds.ic_applaud_icon);
                }
                actionView.setText(getResources().getString(StringIds.applaud));
                iconView.setVisibility(View.VISIBLE);
                actionView.setVisibility(View.VISIBLE);
            } else {
                if (isLiked) {
                    iconView.setImageResource(DrawableIds.ic_liked);
                } else {
                    iconView.setImageResource(DrawableIds.ic_like);
                }
                actionView.setText(getResources().getString(StringIds.like));
                iconView.setVisibility(View.VISIBLE);
                actionView.setVisibility(View.VISIBLE);
            }
        } else {
            // When canLike is false the action is hidden regardless of milestone or content type.
            iconView.setVisibility(View.GONE);
            actionView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on either the icon or its label toggle the like; other views are ignored.
        if (v == iconView || v == actionView) {
            viewModel.toggleLike();
        }
    }

    public void toggleLike() {
        viewModel.toggleLike();
    }

    /**
     * Broadcasts the updated content together with the given action.
     */
    public final void broadcastContentUpdate(Content content, int action) {
        try {
            // Sent through the local broadcast manager with the content under extra_content_item
            // and the action code under extra_content_action; failures are logged and not
            // rethrown.
            Intent intent = new Intent("content_object_update_action");
            intent.putExtra("extra_content_item", content);
            intent.putExtra("extra_content_action", action);
            broadcastManager.sendBroadcast(intent);
        } catch (Exception e) {
            Log(e);
        }
    }

    /**
     * Reloads the likes from the first page.
     */
    @Override
    public void reload() {
        refreshLikes();
    }

    @Override
    public void onRefresh() {

    }

    /**
     * The likes screen has no toolbar of its own: it tints its refresh indicator with the theme.
     */
    @Override
    public void applyThemeAndTitle() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setColorSchemeColors(getToolbarBackgroundColor());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before onCreateView runs init. Missing optional keys fall back
        // to -1 or false, and a missing argument_id yields 0.
        id = getArguments().getInt("argument_id");
        contentType = getArguments().getInt("CONTENT_TYPE", -1);
        milestoneType = getArguments().getInt("extra_milestone_type", -1);
        canLike = getArguments().getBoolean("extra_can_like", false);
        isLiked = getArguments().getBoolean("extra_is_liked", false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        try {
            // The locale is applied before init so the strings set up there use it. An exception
            // from either call is logged and the view is still returned.
            DialogUtils.setLocale(getContext(), JalleRelPrefs.getLocale(getContext()));
            init();
        } catch (Exception e) {
            Log(e);
        }
        return view;
    }

    /**
     * All three error hooks only log through Log, so load, refresh and general errors are handled
     * alike.
     */
    public static void logError(LikeFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    public static void reportRefreshError(LikeFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    public static void reportLoadError(LikeFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    /**
     * Stores the flag and echoes it back without redrawing the button, so LikeContentObserver
     * follows it with updateLikeButton.
     */
    public static boolean setLiked(LikeFragment fragment, boolean isLiked) {
        fragment.isLiked = isLiked;
        return isLiked;
    }

    public static void broadcastContent(LikeFragment fragment, Content content, int action) {
        fragment.broadcastContentUpdate(content, action);
    }

    /**
     * Forwards to onLoadStateChanged and leaves its checked exception for the caller to handle.
     */
    public static void dispatchLoadState(LikeFragment fragment, LoadState loadState) throws Exception {
        fragment.onLoadStateChanged(loadState);
    }

    /**
     * Shows or hides the loader based on the load state.
     */
    public final void onLoadStateChanged(LoadState loadState) throws Exception {
        // Only LOADING and LOADING_COMPLETED change the loader; any other state leaves it as it
        // is.
        switch (loadState) {
            case LOADING:
                showLoading();
                break;
            case LOADING_COMPLETED:
                hideLoading();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFirstLoad() throws Exception {

    }

    @Override
    public void onUserClick(UserData userData) {
        DialogUtils.openUserProfile(getActivity(), userData.getId(), userData.getDisplayImageUrl(), false);
    }

    @Override
    public void onPermissionGranted(int menuId) {

    }

    /**
     * Checks if user can perform like action based on post type and like flag.
     *
     * @return true if allowed else false.
     */
    public boolean isActionEnabled() {
        // Mirrors the visibility rules of updateLikeButtonState, except that for milestones
        // canLike is not consulted and only the user data check decides.
        boolean isActionEnabled = false;
        if (milestoneType == 1 || milestoneType == 2) {
            isActionEnabled = viewModel.getUserData() != null && viewModel.getUserData().getId() != JalleRelPrefs.getUserId();
        } else {
            isActionEnabled = canLike;
        }
        return isActionEnabled;
    }

    @Override
    public void onRetry() throws Exception {

    }
}
