package app.chat.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.IdRes;
import app.LayoutRes;
import app.StringIds;
import app.base.BaseFragment;
import app.dashboard.adapters.UnifiedFeedAdapter;
import app.error.ErrorType;
import app.error.NoContentException;
import app.feed.viewmodel.FeedViewModel;
import app.feed.viewmodel.FeedViewModelFactory;
import app.prefs.JalleRelPrefs;
import app.sdk.dashboard.listeners.ItemClickListener;
import app.util.DialogUtils;

import com.cybenex.base.model.SocialChannelModel;
import com.cybenex.dashboard.newmodels.UnifiedFeed;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A social channel: its name and description (GET social/channels/{id}) and its posts, whose taps open their
 * detail. Opened from a post's channel row and from notifications.
 */
public class SocialChannelFragment extends BaseFragment<FeedViewModel> implements ItemClickListener {

    public static final String EXTRA_CHANNEL = "extra_social_channel";

    public SocialChannelModel channel;
    public TextView tvChannelName;
    public TextView tvChannelDescription;
    public RecyclerView rvChannelPosts;
    public final ArrayList<UnifiedFeed> posts = new ArrayList<>();
    public UnifiedFeedAdapter adapter;

    public static SocialChannelFragment newInstance(SocialChannelModel channel) {
        SocialChannelFragment fragment = new SocialChannelFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_CHANNEL, channel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channel = getArguments() != null ? getArguments().getParcelable(EXTRA_CHANNEL) : null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        try {
            DialogUtils.setLocale(getContext(), JalleRelPrefs.getLocale(getContext()));
            tvChannelName = view.findViewById(IdRes.tvChannelName);
            tvChannelDescription = view.findViewById(IdRes.tvChannelDescription);
            rvChannelPosts = view.findViewById(IdRes.rvChannelPosts);
            rvChannelPosts.setLayoutManager(new LinearLayoutManager(getActivity()));
            adapter = new UnifiedFeedAdapter(getActivity(), posts);
            adapter.setOnUnifiedFeedItemClickListener(this);
            rvChannelPosts.setAdapter(adapter);
            if (channel != null) {
                showChannel(channel);
            }
            viewModel.getChannelLiveData().observe(getViewLifecycleOwner(), this::showChannel);
            viewModel.getChannelPostsLiveData().observe(getViewLifecycleOwner(), this::showPosts);
            viewModel.getErrorLiveData().observe(getViewLifecycleOwner(), this::handleError);
            reload();
        } catch (Exception e) {
            Log(e);
        }
        return view;
    }

    public void showChannel(SocialChannelModel channel) {
        this.channel = channel;
        setToolbarTitle(channel.getName());
        tvChannelName.setText(channel.getName());
        tvChannelDescription.setVisibility(TextUtils.isEmpty(channel.getDescription()) ? View.GONE : View.VISIBLE);
        tvChannelDescription.setText(channel.getDescription());
    }

    public void showPosts(List<SocialFeedDataModel> channelPosts) {
        posts.clear();
        for (SocialFeedDataModel post : channelPosts) {
            UnifiedFeed item = new UnifiedFeed();
            item.setFeedType(UnifiedFeed.FEED_TYPE_SOCIAL_POST);
            item.setContainerType(8);
            item.setSocialFeed(post);
            posts.add(item);
        }
        adapter.notifyDataSetChanged();
        if (posts.isEmpty()) {
            handleError(new NoContentException(getString(StringIds.no_feed_found), ErrorType.ERROR_VIEW));
        } else {
            hideEmptyState();
        }
    }

    @Override
    public void onItemClick(int type, Object item, int position) {
        try {
            if (type == 8 && sharedElementListener != null) {
                SocialFeedDataModel post = (SocialFeedDataModel) item;
                sharedElementListener.openDetail(SocialFeedFragment.newInstanceWithData(getActivity(), post, post.getId(), position, false), new ArrayList<>());
            } else if (type == 16) {
                DialogUtils.openUserProfile(getActivity(), (Integer) item, null, false);
            }
        } catch (Exception e) {
            Log(e);
        }
    }

    @Override
    public int getResourceId() {
        return LayoutRes.fragment_social_channel;
    }

    @Override
    public Class<FeedViewModel> getViewModelClass() {
        return FeedViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return new FeedViewModelFactory(getActivity().getApplication(), getActivity(), getArguments());
    }

    @Override
    public void reload() {
        if (channel != null) {
            hideEmptyState();
            viewModel.loadChannel(channel.getId());
        }
    }

    @Override
    public boolean isLoaded() {
        return !posts.isEmpty();
    }

    @Override
    public void applyThemeAndTitle() {
        if (channel != null) {
            setToolbarTitle(channel.getName());
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {
    }
}
