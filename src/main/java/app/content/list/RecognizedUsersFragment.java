/*
 * Shows recognized users in two scrolling views over the same users list from the fragment
 * arguments: a snapping strip of profile images and a scaled card pager. onViewCreated fixes the
 * order: getData first, then setupViews, which creates the adapters and ProfileViewModel, then the
 * pager scroll and the LiveData observers that depend on both. Pager, strip and view-model
 * callbacks go to separate listener and observer classes that hold this fragment.
 * onPositionSelected asks ProfileViewModel for a user's profile, and attribute taps on a card open
 * email, phone, a location screen or a profile.
 */
package app.content.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import app.IdRes;
import app.LayoutRes;
import app.StringIds;
import app.base.BaseFragment;
import app.ui.recognition.RecognizedUsersAdapter;
import app.ui.recognition.RecognizedUsersAdapter2;
import app.chat.ui.ProfileFragment;
import app.ui.theme.ColorUtils;
import app.location.list.LocationListAdapterHolder;
import app.core.chat.viewmodel.ProfileViewModel;
import app.main.people.viewmodels.RecognizedUsersViewModel;
import app.main.people.viewmodels.RecognizedUsersViewModelFactory;
import app.util.DialogUtils;

import com.google.gson.Gson;
import com.cybenex.base.model.UserData;
import com.cybenex.dashboard.customviews.SnappingRecyclerView;
import com.cybenex.users.newmodels.UserProfileAttribute;
import com.omega_r.libs.omegarecyclerview.viewpager.OmegaPagerRecyclerView;
import com.omega_r.libs.omegarecyclerview.viewpager.transform.ScaleTransformer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecognizedUsersFragment extends BaseFragment<RecognizedUsersViewModel> implements RecognizedUsersAdapter2.UserActionListener {

    public View rootView;

    /**
     * Replaced by the argument list in getData when present, otherwise the empty list made in
     * onViewCreated. Both adapters are built around whatever list this holds when setupViews runs,
     * so reassigning the field later does not reach them.
     */
    public ArrayList<UserData> users;
    public String label;
    /**
     * Index of the user shown; starts at 0, is overwritten from the arguments and is later changed
     * by selectPosition.
     */
    public int selectedPosition = 0;
    public RecognizedUsersAdapter recognizedUsersAdapter;
    public SnappingRecyclerView rvProfileImage;
    public ImageView ivCardViewAnchor;
    public OmegaPagerRecyclerView pager;
    public RecognizedUsersAdapter2 pagerAdapter;
    public Toolbar toolbar;
    public ProfileViewModel profileViewModel;
    public boolean scrollingEnabled = true;

    public RecognizedUsersFragment() {
    }

    // gives the separate observer classes access to the fragment's Log
    public static void logError(RecognizedUsersFragment fragment, Throwable e) {
        fragment.Log(e);
    }

    @Override
    public void onPermissionGranted(int requestCode) {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onFirstLoad() throws Exception {

    }

    @Override
    public void reload() {

    }

    @Override
    public void onRefresh() throws Exception {

    }

    @Override
    public Class<RecognizedUsersViewModel> getViewModelClass() {
        return RecognizedUsersViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // Needs an attached activity; a null getActivity() here fails with a NullPointerException.
        return new RecognizedUsersViewModelFactory(getActivity().getApplication(), getActivity());
    }

    @Override
    public int getResourceId() {
        return LayoutRes.fragment_recognized_users;
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    /**
     * Packs the users, the starting index and the title into arguments that getData reads back
     * under the same keys.
     */
    public static RecognizedUsersFragment newInstance(ArrayList<UserData> userData, int selectedPosition, String label) {
        RecognizedUsersFragment recognizedUsersFragment = new RecognizedUsersFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_label", label);
        bundle.putParcelableArrayList("extra_recognized_users", userData);
        bundle.putInt("extra_recognized_selected_position", selectedPosition);
        recognizedUsersFragment.setArguments(bundle);
        return recognizedUsersFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * getData must run before setupViews so that the adapters and the title use the argument
     * values. setupViews must run before the later steps because it creates the pager and
     * profileViewModel that they use. An exception at any step skips every step after it and is
     * only logged.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        try {
            this.rootView = view;
            users = new ArrayList<>();
            getData();
            setupViews();
            scrollPagerToSelected();
            observeSelectionData();
            observeTabData();

            observeAttributeData();

            observeProfileData();
            observeViewModelState();
            observeLoadingState();
        } catch (Exception exception) {
            Log(exception);
        }
    }

    public final void observeViewModelState() {
        profileViewModel.getViewState().observe(getViewLifecycleOwner(), new ViewStateObserver(this));
    }

    public final void scrollPagerToSelected() {
        try {
            // Posted, so the scroll runs after the current message, once the pager has had a
            // chance to lay out its items.
            pager.post(new ScrollPagerTask(this));
        } catch (Exception exception) {
            Log(exception);
        }
    }

    public final void setupViews() throws Exception {

        toolbar = rootView.findViewById(IdRes.app_bar);
        if (!TextUtils.isEmpty(label)) {
            ColorUtils.setToolbarTitle(getActivity(), toolbar, label);
        } else {
            ColorUtils.setToolbarTitle(getActivity(), toolbar, getString(StringIds.recognized_users));
        }

        // Loading starts before the observers attach; LiveData hands each new observer its latest
        // value once the view lifecycle is active.
        viewModel.loadUsers();

        // Scoped to this fragment, so the profile model lives as long as the fragment, not the
        // activity.
        profileViewModel = ViewModelProviders.of(this)
                .get(ProfileViewModel.class);

        rvProfileImage = rootView.findViewById(IdRes.rvProfileImage);
        rvProfileImage.enableSnapping(true);

        // The strip adapter and the card adapter share the users list, so an index means the same
        // user in both.
        recognizedUsersAdapter = new RecognizedUsersAdapter(getActivity(), users);

        rvProfileImage.setHasFixedSize(true);
        rvProfileImage.setAdapter(recognizedUsersAdapter);

        rvProfileImage.setOnViewSelectedListener(new ProfileImageSelectListener(this));

        pager = view.findViewById(IdRes.rvRecognizedUsersHorizontal);
        ivCardViewAnchor = view.findViewById(IdRes.ivCardViewAnchor);

        pagerAdapter = new RecognizedUsersAdapter2(users, getActivity());
        pagerAdapter.setListener(this);

        // The pager's item transformer scales cards between 0.9 and 1.0 of their size.
        ScaleTransformer.Builder transformerBuilder = new ScaleTransformer.Builder();
        transformerBuilder.setMaxScale(1.0f);
        transformerBuilder.setMinScale(0.9f);
        pager.setItemTransformer(transformerBuilder.build());

        pager.setAutoScrollEnabled(false);

        pager.setAdapter(pagerAdapter);

        pagerAdapter.notifyDataSetChanged();

        // Moves to the starting user before the page listeners are added, so this initial move
        // reaches neither listener.
        pager.setCurrentItem(selectedPosition);

        pager.addOnPageChangeListener(new PagerSelectListener(this));
        pager.addOnPageChangeListener(new PagerStateListener(this));

        // scroll the profile strip to the selected user
        if (selectedPosition < rvProfileImage.getChildCount()) {
            // getChildCount counts only the image views currently attached, not all users. With 3
            // attached children and selectedPosition 5, for example, the strip scrolls by adapter
            // item instead.
            rvProfileImage.smoothScrollToView(rvProfileImage.getChildAt(selectedPosition));
        } else {
            rvProfileImage.smoothScrollToItem(selectedPosition);
        }

    }

    public final void observeLoadingState() {
        profileViewModel.getLoadingState().observe(getViewLifecycleOwner(), new ChatPermissionObserver(this));
    }

    public final void observeProfileData() {
        viewModel.getProfileData().observe(getViewLifecycleOwner(), new ProfileDataObserver(this));
    }

    public final void observeTabData() {
        viewModel.getTabData().observe(getViewLifecycleOwner(), new TabDataObserver(this));
    }

    public final void observeAttributeData() {
        viewModel.getAttributeData().observe(getViewLifecycleOwner(), new AttributeDataObserver(this));
    }

    public final void observeSelectionData() {
        viewModel.getSelectionData().observe(getViewLifecycleOwner(), new SelectionDataObserver(this));
    }


    // moves the pager to the given position if it is not already selected
    public final void selectPosition(int position) {
        // With selectedPosition 2, selectPosition(2) changes nothing, while selectPosition(4)
        // stores 4 first and then animates the pager there.
        if (position != selectedPosition) {
            selectedPosition = position;
            pager.setCurrentItem(position, true);
        }
    }

    /**
     * True only for an index inside the list whose user has a non-empty attribute list; with 3
     * users, position 3 returns false. A negative position passes the size test and then throws
     * from users.get.
     */
    public final boolean hasAttributes(int position) {

        return users != null && users.size() > position
                && users.get(position) != null
                && users.get(position).getAttributes() != null
                && !users.get(position).getAttributes().isEmpty();
    }

    @Override
    public void onAttributeClicked(UserProfileAttribute attribute, int position) {
        if (attribute != null) {
            try {
                if (!TextUtils.isEmpty(attribute.getAttributeName()) && attribute.getAttributeName().equalsIgnoreCase("email")) {
                    if (!TextUtils.isEmpty(attribute.getPlaceholder())) {
                        String email = attribute.getPlaceholder();
                        DialogUtils.openEmail(getActivity(), email);
                    }
                } else if (!TextUtils.isEmpty(attribute.getAttributeName()) && attribute.getAttributeName().equalsIgnoreCase("phone")) {
                    if (!TextUtils.isEmpty(attribute.getPlaceholder())) {
                        String number = attribute.getPlaceholder();
                        DialogUtils.openPhone(getActivity(), number);
                    }
                } else if (!TextUtils.isEmpty(attribute.getAttributeName()) && attribute.getAttributeName().equalsIgnoreCase("location")) {
                    // Here the placeholder only gates the branch; the location id comes from the
                    // attribute value.
                    if (!TextUtils.isEmpty(attribute.getPlaceholder())) {
                        try {
                            // The value is serialized to a JSON tree and its id field is read. A
                            // value that is not a JSON object throws IllegalStateException, and a
                            // missing id throws NullPointerException; both are caught by the outer
                            // handler, not this one.
                            int locationId = new Gson().toJsonTree(attribute.getValue()).getAsJsonObject().get("id").getAsInt();
                            // No shared elements are passed along with the navigation.
                            ArrayList<kotlin.Pair<View, String>> arrayList = new ArrayList<>();
                            LocationListAdapterHolder locationDetailsFragment = LocationListAdapterHolder.newInstance(locationId, "");
                            this.sharedElementListener.navigate(locationDetailsFragment, arrayList);
                        } catch (com.google.gson.JsonParseException e) {
                            Log(e);
                        }
                    }
                } else if (!TextUtils.isEmpty(attribute.getAttributeName()) && attribute.getAttributeName().equalsIgnoreCase("reportToUser") && attribute.getUserData() != null) {
                    ArrayList<kotlin.Pair<View, String>> arrayList = new ArrayList<>();

                    Bundle bundle = new Bundle();
                    bundle.putInt("extra_user_id", attribute.getUserData().getId());
                    // The profile opens from a Bundle with the message-button flag cleared and the
                    // deep-link flag set.
                    bundle.putBoolean("EXTRA_IS_SHOW_MESSAGE_BUTTON", false);
                    bundle.putBoolean("ExtraParamsDeepLink", true);
                    ProfileFragment fragment = ProfileFragment.newInstanceFromBundle(bundle);
                    this.sharedElementListener.navigate(fragment, arrayList);
                }
            } catch (Exception e) {
                Log(e);
            }
        }
    }

    @Override
    public void onPositionSelected(int position) {
        // Called by the card adapter. An out-of-range position or a null users list makes the
        // lookup throw; the exception is logged and no request is sent.
        try {
            JSONObject request = buildUserRequest(this.users.get(position).getId());
            profileViewModel.requestProfile(request);
        } catch (Exception e) {
            Log(e);
        }
    }

    /**
     * Wraps the single id in an array under userId; userId 42 gives {"userId":[42]}.
     */
    public final JSONObject buildUserRequest(int userId) throws Exception {
        JSONObject request = new JSONObject();
        JSONArray array = new JSONArray();
        array.put(userId);

        request.put("userId", array);
        return request;
    }

    /**
     * Each value is taken only if its key exists, so a missing key keeps the empty list, index 0
     * or null label set earlier.
     */
    public final void getData() {
        if (getArguments() != null) {
            if (getArguments().containsKey("extra_recognized_users")) {
                users = getArguments().getParcelableArrayList("extra_recognized_users");
            }

            if (getArguments().containsKey("extra_recognized_selected_position")) {
                selectedPosition = getArguments().getInt("extra_recognized_selected_position");
            }

            if (getArguments().containsKey("extra_label")) {
                label = getArguments().getString("extra_label");
            }
        }
    }


}
