/*
 * Lists the users who gave one RSVP status for a content item, with pull to refresh and scroll
 * paging. onCreate reads the content id and status from the arguments. onCreateView runs init,
 * which binds the attendees list to AttendeeAdapter, requests the first page and registers three
 * observers on the view lifecycle. onRefresh clears the list and starts again from offset 0.
 */
package app.content.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core.R;
import app.api.LoadState;
import app.base.BaseFragment;
import app.core.content.adapters.AttendeeAdapter;
import app.content.viewmodel.RsvpViewModel;
import app.util.DialogUtils;
import app.prefs.JalleRelPrefs;

import com.cybenex.content.new_models.Attendee;

import java.util.ArrayList;

public class RsvpUsersFragment extends BaseFragment<RsvpViewModel> implements AttendeeAdapter.AdapterListener,SwipeRefreshLayout.OnRefreshListener{
    public AttendeeAdapter attendeeAdapter;
    public RecyclerView rsvpList;
    public ArrayList<Attendee> attendees;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Paging offset for loadRsvpUsers, set back to 0 by onRefresh.
     */
    public int offset;
    public int contentId;
    public int rsvpStatus;

    /**
     * onCreate reads back the keys written here.
     */
    public static RsvpUsersFragment newInstance(int id, int rsvpStatus) {
        RsvpUsersFragment fragment = new RsvpUsersFragment();
        Bundle args = new Bundle();
        args.putInt("extra_id", id);
        args.putInt("extra_rsvp_status",rsvpStatus);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Observes the view model's error LiveData.
     */
    public final void observeRsvpUsers() throws Exception {
        viewModel.getError().observe(getViewLifecycleOwner(),new RsvpUsersObserver(this));
    }

    /**
     * Observes the loaded RSVP users.
     */
    public final void observeRsvpCount() {
        viewModel.getRsvpUsers().observe(getViewLifecycleOwner(),new RsvpCountObserver(this));
    }

    /**
     * Observes the load state.
     */
    public final void observeRsvpList() throws Exception {
        viewModel.getLoadState().observe(getViewLifecycleOwner(),new RsvpListObserver(this));
    }


    public final void init() throws Exception {
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        attendees = new ArrayList<>();
        rsvpList = view.findViewById(R.id.rvRsvpUsers);
        attendeeAdapter = new AttendeeAdapter(this,attendees,false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rsvpList.setLayoutManager(mLayoutManager);
        rsvpList.setAdapter(attendeeAdapter);
        // The first page is requested before the observers are registered, using the offset and
        // the ids read in onCreate.
        viewModel.loadRsvpUsers(contentId,rsvpStatus,offset);
        observeRsvpCount();
        observeRsvpList();
        observeRsvpUsers();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        rsvpList.addOnScrollListener(new SwipeScrollListener(this,mLayoutManager));
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setColorSchemeColors(getToolbarBackgroundColor());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        try {
            DialogUtils.setLocale(getContext(), JalleRelPrefs.getLocale(getContext()));
            init();
        } catch (Exception e) {
            Log(e);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setHasOptionsMenu is called before super.onCreate. Without arguments, contentId and
        // rsvpStatus stay 0.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        if (getArguments() != null){
            contentId = getArguments().getInt("extra_id");
            rsvpStatus = getArguments().getInt("extra_rsvp_status");
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {

    }

    @Override
    public int getResourceId() {
        return R.layout.fragmen_rsvp_users;
    }

    @Override
    public Class<RsvpViewModel> getViewModelClass() {
        return RsvpViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    @Override
    public boolean isLoaded() {
        try {
            // True only for a non-null, non-empty attendee list.
            return (attendees != null && attendees.size() > 0);
        } catch (Exception e) {
            Log(e);
        }
        return false;
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void reload() {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        try {
            // Resets the offset, empties the shared list and notifies the adapter before asking
            // for offset 0 again. A failure is logged.
            offset = 0;
            attendees.clear();
            attendeeAdapter.notifyDataSetChanged();
            viewModel.loadRsvpUsers(contentId,rsvpStatus,offset);
        } catch (Exception e) {
            Log(e);
        }
    }

    public final void handleLoadState(LoadState loadState) throws Exception {
        // Unlike the comment screen, LOADING always shows the loader, even during a swipe refresh.
        // Any other state changes nothing.
        switch (loadState) {
            case LOADING:
                showLoader();
                break;

            case LOADING_COMPLETED:
                hideLoader();
                break;
        }
    }
}
