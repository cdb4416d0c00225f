/*
 * Shows one user's profile: a header with name, title and avatar, shortcut rows to that user's
 * posts and recognitions, a list of contact and detail attributes, and a toolbar menu for editing,
 * sharing or flagging. The user comes from a numeric id or from deep-link data in the fragment
 * arguments, which onCreate reads. onViewCreated then builds the views, attaches observers to two
 * view models and starts the fetch. Once a non-null UserData reaches setData, the fragment fills
 * the header, the permission-gated rows and the attribute list, and rebuilds the menu for that
 * user. App bar scroll offsets drive fades between the large header and a compact toolbar title.
 */
package app.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.click.ClickListenerWrapper;
import app.StyleRes;
import app.ColorIds;
import app.IdRes;
import app.LayoutRes;
import app.MenuRes;
import app.StringIds;
import app.UrlOpener;
import app.main.people.adapters.UserDetailsAdapter;
import app.main.people.posts.PostsFragment;
import app.main.people.viewmodels.RecognizedUsersViewModel;
import app.main.people.viewmodels.RecognizedUsersViewModelFactory;
import app.util.DialogUtils;
import app.core.util.StringUtils;
import app.core.loading.LoadStateListener;
import app.core.chat.viewmodel.ProfileViewModel;
import app.ui.theme.ColorUtils;

import app.base.BaseFragment;
import app.content.list.UserRecognitionsFragment;
import app.engagement.dialogs.FlagDialog;
import app.locale.FlagType;
import app.location.list.LocationListAdapterHolder;
import app.prefs.JalleRelPrefs;

import com.google.android.material.appbar.AppBarLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.cybenex.base.model.UserData;
import com.cybenex.customview.AlphabetImageView;
import com.cybenex.dashboard.customviews.CustomProfileOptionsView;
import com.cybenex.dashboard.newmodels.apppermissionmodels.AppPermissions;
import com.cybenex.deeplinking.DeepLinkData;
import com.cybenex.dragtodismiss.DragToDismissActivity;
import com.cybenex.socialfeed.models.MediaData;
import com.cybenex.settings.activities.EditProfileActivity;
import com.cybenex.users.newmodels.UserProfileAttribute;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The generic argument makes BaseFragment's viewModel a RecognizedUsersViewModel, which fetches
 * the profile and submits flags. The fragment implements the click, offset, attribute and flag
 * callbacks itself and passes itself wherever a listener is needed.
 */
public class ProfileFragment extends BaseFragment<RecognizedUsersViewModel> implements AppBarLayout.OnOffsetChangedListener,
        View.OnClickListener, LoadStateListener, UserDetailsAdapter.AttributeClickListener, FlagDialog.FlagListener {

    /**
     * onActivityResult matches this code to tell the edit screen's result apart from other
     * results.
     */
    private static final int REQ_EDIT_PROFILE = 101;
    /**
     * Read from "extra_user_id" in onCreate. Bundle.getInt returns 0 when the key is missing, as
     * it is for deep-link instances, and loadProfile then depends on deepLinkData.
     */
    public int userId;
    public Button btnMessage;
    public Toolbar toolbar;
    public View rootView;
    public LinearLayout ll_title_container, llDesignation;
    public AppBarLayout appbar_layout;
    public CustomProfileOptionsView llPosts, llRecognitions;
    public TextView tvProfileName, tvProfileDesignation, tvToolbarTitle;
    public AlphabetImageView ivProfileImage;
    public ProfileViewModel profileViewModel;
    public RecyclerView rvUserDetails;
    public ImageView ivToolbarNavigation;
    /**
     * The adapter gets this exact list in initViews. setData clears and refills it in place, so
     * assigning a new list would leave the adapter showing the old one.
     */
    public ArrayList<UserProfileAttribute> attributes;
    public UserDetailsAdapter mAdapter;
    /**
     * Stays null until setData receives a non-null user. isLoaded, the menu builder and several
     * click paths branch on it.
     */
    public UserData userData;
    /**
     * Only set when the arguments carry deep-link data. Otherwise it keeps the default false.
     */
    public boolean isFromDeepLink;

    /**
     * This flag and the next one hold the current fade state, so each fade runs once per threshold
     * crossing and not on every offset callback.
     */
    public boolean isToolbarTitleShown = false;
    public boolean isTitleContainerVisible = true;
    public DeepLinkData deepLinkData;

    /**
     * Set from the edit screen's result extra. A true value triggers a fresh load.
     */
    public boolean isProfileEdited = false;

    /**
     * The activity parameter is not read here. The id is auto-unboxed into the Bundle, so a null
     * userId throws NullPointerException. The message-button flag is always true, and
     * "ExtraParamsDeepLink" stores the inverse of isCommonCall. onCreate reads only the id from
     * these arguments.
     */
    public static ProfileFragment newInstance(Activity activity, Integer userId, boolean isCommonCall) {
        ProfileFragment profileFragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putInt("extra_user_id", userId);
        args.putBoolean("EXTRA_IS_SHOW_MESSAGE_BUTTON", true);
        args.putBoolean("ExtraParamsDeepLink", !isCommonCall);
        profileFragment.setArguments(args);
        return profileFragment;
    }

    /**
     * No user id is stored, so userId stays 0 and loadProfile takes the deep-link branch because
     * is_from_deep_link is true.
     */
    public static ProfileFragment newInstanceFromDeepLink(DeepLinkData deepLinkData) throws Exception {
        ProfileFragment profileFragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putParcelable("extra_deep_link_data", deepLinkData);
        args.putBoolean("is_from_deep_link", true);
        profileFragment.setArguments(args);
        return profileFragment;
    }

    /**
     * Wraps a caller-built bundle as is. onAttributeClick uses it to open the profile of a
     * "reportToUser" attribute.
     */
    public static ProfileFragment newInstanceFromBundle(Bundle bundle) {
        ProfileFragment profileFragment = new ProfileFragment();
        profileFragment.setArguments(bundle);
        return profileFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required so the framework calls onCreateOptionsMenu, which inflates into the fragment's
        // own toolbar.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            userId = getArguments().getInt("extra_user_id");
            // isFromDeepLink is read only when deep-link data is present, so a stray
            // is_from_deep_link flag without data has no effect.
            if (getArguments().containsKey("extra_deep_link_data")) {
                isFromDeepLink = getArguments().getBoolean("is_from_deep_link");
                deepLinkData = getArguments().getParcelable("extra_deep_link_data");
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The locale is applied before any view work so that strings set later resolve in the
        // stored locale. A failure here is logged and setup continues.
        try {
            DialogUtils.applyLocale(getActivity(), JalleRelPrefs.getLocale(getActivity()));
        } catch (Exception e) {
            Log(e);
        }
        rootView = view;
        // The order matters. initViews binds every view and assigns profileViewModel, and the
        // theming, observer and load steps all dereference those. Any exception stops the rest of
        // the chain and is only logged, so a failure early in initViews leaves no observers and no
        // fetch.
        try {
            initViews();
            applyThemeColors2();
            observeFlagState();
            observeProfileData();
            observeViewState();
            observeProfile();
            observeAttributes();
            observeLoadState();
            observeDeleteState();
            loadProfile();

            onViewReady();

        } catch (Exception e) {
            Log(e);
        }
    }

    @Override
    public void reload() {
        // Fetches again only while no user has been applied, and clears the empty state first so
        // the retry does not show over it.
        if (userId != -1 && !isLoaded()) {
            hideEmptyState();
            loadProfile();
        }
    }

    public final void initViews() throws Exception {
        attributes = new ArrayList<>();
        // The toolbar's own menu handles item clicks, so they go to onOptionsItemSelected directly
        // and not through the activity.
        toolbar = rootView.findViewById(IdRes.toolbar);
        toolbar.setOnMenuItemClickListener(this::onOptionsItemSelected);
        btnMessage = rootView.findViewById(IdRes.btnMessage);
        llDesignation = rootView.findViewById(IdRes.llDesignation);
        ColorUtils.applyToolbarTheme(getActivity(), toolbar);
        tvToolbarTitle = rootView.findViewById(IdRes.tvToolbarTitle);
        ll_title_container = rootView.findViewById(IdRes.ll_title_container);
        appbar_layout = rootView.findViewById(IdRes.appbar_layout);
        ivToolbarNavigation = rootView.findViewById(IdRes.ivNavigationBack);
        // Registers onOffsetChanged, which drives the title fades as the app bar collapses.
        appbar_layout.addOnOffsetChangedListener(this);
        appbar_layout.setEnabled(true);
        appbar_layout.setActivated(true);

        // The app bar starts hidden, and this class never shows it again. getAppbarLayout exposes
        // it to other classes.
        appbar_layout.setVisibility(View.GONE);


        llDesignation.setBackgroundColor(getToolbarBackgroundColor());
        ivProfileImage = view.findViewById(IdRes.ivProfileImage);

        ivProfileImage.setOval(true);
        // bringToFront followed by a parent requestLayout lets the oval avatar draw above its
        // siblings, and the parent must lay out again for the new z-order to apply.
        ivProfileImage.bringToFront();
        ((View) ivProfileImage.getParent()).requestLayout();

        // Each clickable view gets a wrapper around this fragment. onClick then tells them apart
        // by comparing view references.
        ivProfileImage.setOnClickListener(new ClickListenerWrapper(this));
        // Hidden like the app bar. getProfileImage hands it to outside callers.
        ivProfileImage.setVisibility(View.GONE);
        rvUserDetails = rootView.findViewById(IdRes.rvUserDetails);

        rvUserDetails.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The fragment is passed as the AttributeClickListener, so row taps arrive in
        // onAttributeClick.
        mAdapter = new UserDetailsAdapter(attributes, getActivity(), this);
        rvUserDetails.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        llPosts = rootView.findViewById(IdRes.llPosts);
        llRecognitions = rootView.findViewById(IdRes.llRecognitions);
        tvProfileName = rootView.findViewById(IdRes.tvProfileName);
        tvProfileDesignation = rootView.findViewById(IdRes.tvProfileDesignation);
        tvToolbarTitle = rootView.findViewById(IdRes.tvToolbarTitle);
        // This view model is scoped to this fragment and is separate from BaseFragment's
        // viewModel. observeAttributes and observeProfile need it assigned first.
        profileViewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);

        llPosts.setOnClickListener(new ClickListenerWrapper(this));
        llRecognitions.setOnClickListener(new ClickListenerWrapper(this));
        ivToolbarNavigation.setOnClickListener(new ClickListenerWrapper(this));
        btnMessage.setOnClickListener(new ClickListenerWrapper(this));
        // Starts with the 25dp margin that matches isToolbarTitleShown being false.
        updateTitleMargins(false);

        ((TextView) rootView.findViewById(IdRes.tvTryAgain)).setOnClickListener(new RetryClickListener(this));

    }

    public final void applyThemeColors2() throws Exception {
        toolbar.setBackgroundColor(getToolbarBackgroundColor());
        appbar_layout.setBackgroundColor(getToolbarBackgroundColor());
        tvProfileDesignation.setBackgroundColor(getToolbarBackgroundColor());
        tvProfileName.setTextColor(getToolbarForegroundColor());
        tvProfileDesignation.setTextColor(getToolbarForegroundColor());
        tvToolbarTitle.setTextColor(getToolbarForegroundColor());

        // The drawable is wrapped and mutated before tinting so the tint stays on this ImageView's
        // copy and does not change other users of the same drawable resource.
        Drawable upArrow = DrawableCompat.wrap(ivToolbarNavigation.getDrawable());

        DrawableCompat.setTint(upArrow.mutate(), getToolbarForegroundColor());

        ivToolbarNavigation.setImageDrawable(upArrow);
    }

    /**
     * A null user is ignored entirely. A non-null user rebuilds the menu, the header, the row
     * visibility and the attribute list in one pass.
     */
    public final void setData(UserData userData) {
        if (userData != null) {
            // Invalidating forces onCreateOptionsMenu to run again, now that userData can decide
            // which items are visible.
            getActivity().invalidateOptionsMenu();
            this.userData = userData;
            if (attributes != null)
                attributes.clear();

            // Comparing with the stored logged-in id separates the user's own profile, which hides
            // the message button and uses the "your" titles, from someone else's, which uses the
            // first name with "'s".
            if (userData.getId() == JalleRelPrefs.loadUserId(getActivity())) {
                btnMessage.setVisibility(View.GONE);
                llPosts.setTitle(getString(StringIds.post, getString(StringIds.your).trim()));
                llRecognitions.setTitle(getString(StringIds.your) + getString(StringIds.recognition));
            } else {

                llPosts.setTitle(getString(StringIds.post, userData.getFirstName() + "'s"));
                llRecognitions.setTitle(userData.getFirstName() + "'s " + getString(StringIds.recognition));

                // For another user, the message button appears only when UrlOpener allows
                // messaging that user, and then takes the accent colour.
                if (UrlOpener.canMessageUser(getActivity(), userData)) {
                    btnMessage.setVisibility(View.VISIBLE);
                    ColorUtils.setButtonColor(btnMessage, ColorUtils.getAccentColor(getActivity()));
                } else
                    btnMessage.setVisibility(View.GONE);
            }

            // The preferred name wins over the first name, and the last name is appended only when
            // present. If both the preferred and first names are empty, the name text, image
            // description and avatar letter keep their previous values.
            if (!TextUtils.isEmpty(userData.getPreferredName())) {
                if (!TextUtils.isEmpty(userData.getLastName())) {
                    tvProfileName.setText(Utilities.getUserName(userData.getPreferredName(),
                            userData.getLastName()));
                    ivProfileImage.setContentDescription(getString(StringIds.image_for) + Utilities.getUserName(userData.getPreferredName(),
                            userData.getLastName()));
                    if (!TextUtils.isEmpty(userData.getAvatarUrl())) {
                        ivProfileImage.setLetter(Utilities.getName(userData.getPreferredName(),
                                userData.getLastName()));
                    } else {
                        ivProfileImage.setLetter(Utilities.getName(userData.getPreferredName(),
                                userData.getLastName()));
                    }
                } else {
                    tvProfileName.setText(Utilities.getUserName(userData.getPreferredName(),
                            ""));
                    ivProfileImage.setContentDescription(getString(StringIds.image_for) + Utilities.getUserName(userData.getPreferredName(),
                            ""));
                    if (!TextUtils.isEmpty(userData.getAvatarUrl())) {
                        ivProfileImage.setLetter(Utilities.getName(userData.getPreferredName(),
                                ""));
                    } else {
                        ivProfileImage.setLetter(Utilities.getName(userData.getPreferredName(),
                                ""));
                    }
                }
            } else if (!TextUtils.isEmpty(userData.getFirstName())) {
                if (!TextUtils.isEmpty(userData.getLastName())) {
                    tvProfileName.setText(Utilities.getUserName(userData.getFirstName(),
                            userData.getLastName()));
                    ivProfileImage.setContentDescription(getString(StringIds.image_for) + Utilities.getUserName(userData.getFirstName(),
                            userData.getLastName()));
                    if (!TextUtils.isEmpty(userData.getAvatarUrl())) {
                        ivProfileImage.setLetter(Utilities.getName(userData.getFirstName(),
                                userData.getLastName()));
                    } else {
                        ivProfileImage.setLetter(Utilities.getName(userData.getFirstName(),
                                userData.getLastName()));
                    }
                } else {
                    tvProfileName.setText(Utilities.getUserName(userData.getFirstName(),
                            ""));
                    ivProfileImage.setContentDescription(getString(StringIds.image_for) + Utilities.getUserName(userData.getFirstName(),
                            ""));
                    if (!TextUtils.isEmpty(userData.getAvatarUrl())) {
                        ivProfileImage.setLetter(Utilities.getName(userData.getFirstName(),
                                ""));
                    } else {
                        ivProfileImage.setLetter(Utilities.getName(userData.getFirstName(),
                                ""));
                    }
                }
            }
            if (!TextUtils.isEmpty(userData.getAvatarUrl())) {
                // Clears any pending Glide request on the avatar view so an earlier load cannot
                // land after this one.
                Glide.with(ivProfileImage.getContext()).clear(ivProfileImage);

                // Loads as a bitmap with the memory cache in use, every result cached on disk and
                // IMMEDIATE priority. AvatarImageTarget receives the fragment and the image view.
                RequestBuilder imageRequest = Glide.with(getActivity())
                        .asBitmap();
                imageRequest.load(userData.getAvatarUrl());

                ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) imageRequest.skipMemoryCache(false))
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .priority(Priority.IMMEDIATE))
                        .into(new AvatarImageTarget(this, ivProfileImage));

            } else {
                // With no avatar URL, the request goes to DefaultAvatarTarget and not to
                // AvatarImageTarget.
                Glide.with(ivProfileImage.getContext()).clear(ivProfileImage);

                RequestBuilder imageRequest = Glide.with(getActivity())
                        .asBitmap();
                imageRequest.load("");

                ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) imageRequest.skipMemoryCache(false))
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .priority(Priority.IMMEDIATE))
                        .into(new DefaultAvatarTarget(this, ivProfileImage));
            }

            try {

                // The posts and recognitions rows depend on the "app_dynamic_options" JSON in
                // prefs, parsed into AppPermissions. An empty pref or a null parse hides both
                // rows. A parse exception is caught and leaves both rows as the layout set them.
                String appDynamicOptions = JalleRelPrefs.getStringPref(getActivity(), "app_dynamic_options");
                if (!TextUtils.isEmpty(appDynamicOptions)) {
                    AppPermissions appPermissions = new Gson().fromJson(appDynamicOptions, AppPermissions.class);
                    if (appPermissions != null) {
                        if (userData.getId() == JalleRelPrefs.loadUserId(getActivity())) {
                            // Own profile: the posts row shows only when canViewPosts or
                            // canViewFeed allows it and the feed or post permission is enabled.
                            // For example, canViewPosts false, canViewFeed true, feed disabled and
                            // posts enabled gives VISIBLE.
                            if (!UrlOpener.canViewPosts(getActivity()) && !UrlOpener.canViewFeed(getActivity())) {
                                llPosts.setVisibility(View.GONE);
                            } else if ((appPermissions.getFeedPermission() != null && appPermissions.getFeedPermission().isEnabled()) || (appPermissions.getPostPermission() != null && appPermissions.getPostPermission().isEnabled())) {
                                llPosts.setVisibility(View.VISIBLE);
                            } else {
                                llPosts.setVisibility(View.GONE);
                            }
                            // Recognitions need both the UrlOpener check and an enabled
                            // recognition permission. Either one failing hides the row.
                            if (UrlOpener.canViewRecognitions(getActivity())) {
                                if (appPermissions.getRecognitionPermission() != null && appPermissions.getRecognitionPermission().isEnabled()) {
                                    llRecognitions.setVisibility(View.VISIBLE);
                                } else {
                                    llRecognitions.setVisibility(View.GONE);
                                }
                            } else {
                                llRecognitions.setVisibility(View.GONE);
                            }
                        } else {

                            // Another user's profile adds that user's own visibility flags. Feed
                            // must be enabled and isFeedVisible true, or posts enabled and
                            // isPostsVisible true. A null getPermissions() makes both alternatives
                            // false and hides the row.
                            if (!UrlOpener.canViewPosts(getActivity()) && !UrlOpener.canViewFeed(getActivity())) {
                                llPosts.setVisibility(View.GONE);
                            } else if ((appPermissions.getFeedPermission() != null && appPermissions.getFeedPermission().isEnabled() && userData.getPermissions() != null && userData.getPermissions().isFeedVisible()) ||
                                    (appPermissions.getPostPermission() != null && appPermissions.getPostPermission().isEnabled() && userData.getPermissions() != null && userData.getPermissions().isPostsVisible())) {
                                llPosts.setVisibility(View.VISIBLE);
                            } else {
                                llPosts.setVisibility(View.GONE);
                            }
                            if (UrlOpener.canViewRecognitions(getActivity())) {
                                // Here too, recognitions also need the viewed user's
                                // isRecognitionsVisible, and null permissions hide the row.
                                if (appPermissions.getRecognitionPermission() != null && appPermissions.getRecognitionPermission().isEnabled() && userData.getPermissions() != null && userData.getPermissions().isRecognitionsVisible()) {
                                    llRecognitions.setVisibility(View.VISIBLE);
                                } else {
                                    llRecognitions.setVisibility(View.GONE);
                                }
                            } else {
                                llRecognitions.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        llPosts.setVisibility(View.GONE);
                        llRecognitions.setVisibility(View.GONE);
                    }
                } else {
                    llPosts.setVisibility(View.GONE);
                    llRecognitions.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty title hides the designation line, so no blank coloured strip is left.
            if (!TextUtils.isEmpty(userData.getTitle())) {
                tvProfileDesignation.setVisibility(View.VISIBLE);
                tvProfileDesignation.setText(userData.getTitle());
            } else {
                tvProfileDesignation.setVisibility(View.GONE);
            }
            // The list must be non-null because it is iterated outside any try. Entries named
            // exactly "firstname", "lastname" or "title" are skipped, since the header already
            // shows them, and so are entries with an empty placeholder. The name match is
            // case-sensitive.
            List<UserProfileAttribute> userProfileAttributes = userData.getAttributes();
            for (UserProfileAttribute userProfileAttribute : userProfileAttributes) {
                if (!userProfileAttribute.getAttributeName().equals("firstname") && !userProfileAttribute.getAttributeName().equals("lastname") && !userProfileAttribute.getAttributeName().equals("title") && !TextUtils.isEmpty(userProfileAttribute.getPlaceholder())) {
                    attributes.add(userProfileAttribute);
                }
            }
            // One full refresh after the list is rebuilt, because the list was cleared and
            // refilled in place.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttributeClick(UserProfileAttribute attribute, int position) {
        // Attributes are dispatched by name or type, always compared case-insensitively.
        // Exceptions from any branch are logged.
        if (attribute != null) {
            try {
                if (!TextUtils.isEmpty(attribute.getAttributeName()) && attribute.getAttributeName().equalsIgnoreCase("email")) {
                    // An email opens the mail composer only when userId differs from the stored
                    // user id, so tapping your own address does nothing.
                    if (userId != JalleRelPrefs.getUserId()) {
                        if (!TextUtils.isEmpty(attribute.getPlaceholder()))
                            DialogUtils.sendEmail(getActivity(), attribute.getPlaceholder());
                    }
                } else if ((!TextUtils.isEmpty(attribute.getAttributeType()) && attribute.getAttributeType().equalsIgnoreCase("PHONE")) || (!TextUtils.isEmpty(attribute.getAttributeName()) && attribute.getAttributeName().equalsIgnoreCase("phone"))) {
                    // A phone number is recognised by type "PHONE" or by name "phone", and is
                    // dialled only when its placeholder is non-empty.
                    if (!TextUtils.isEmpty(attribute.getPlaceholder()))
                        DialogUtils.dialPhone(getActivity(), attribute.getPlaceholder());
                } else if (!TextUtils.isEmpty(attribute.getAttributeName()) && attribute.getAttributeName().equalsIgnoreCase("location")) {
                    if (!TextUtils.isEmpty(attribute.getPlaceholder())) {
                        try {
                            // The value is serialised to a Gson tree, which must be an object with
                            // a numeric "id", as in {"id":42} giving 42. A non-object value throws
                            // IllegalStateException, which is logged here. A missing "id" fails
                            // inside the outer catch instead.
                            int locationId = new Gson().toJsonTree(attribute.getValue()).getAsJsonObject().get("id").getAsInt();
                            ArrayList<kotlin.Pair<View, String>> sharedElements = new ArrayList<>();
                            // The posts row's current title text is passed as the second argument,
                            // with an empty shared-element list.
                            sharedElementListener.navigate(LocationListAdapterHolder.newInstance(locationId, llPosts.getTitleText()), sharedElements);
                        } catch (JsonParseException | IllegalStateException e) {
                            Log(e);
                        }
                    }
                } else if (!TextUtils.isEmpty(attribute.getAttributeName()) && attribute.getAttributeName().equalsIgnoreCase("reportToUser") && attribute.getUserData() != null) {
                    // Opens a nested profile for the linked user with the message-button flag
                    // false and the deep-link flag true. onCreate of that instance reads only
                    // extra_user_id.
                    ArrayList<kotlin.Pair<View, String>> sharedElements = new ArrayList<>();
                    Bundle bundle = new Bundle();
                    bundle.putInt("extra_user_id", attribute.getUserData().getId());
                    bundle.putBoolean("EXTRA_IS_SHOW_MESSAGE_BUTTON", false);
                    bundle.putBoolean("ExtraParamsDeepLink", true);
                    sharedElementListener.navigate(newInstanceFromBundle(bundle), sharedElements);
                }

            } catch (Exception e) {
                Log(e);
            }
        }
    }

    /**
     * Handles taps reported as raw objects. Attribute objects are treated as locations with the
     * same "id" parsing as above.
     */
    @Override
    public void onItemClick(int position, Object obj) {
        if (obj instanceof UserProfileAttribute) {
            try {
                int locationId = new Gson().toJsonTree(((UserProfileAttribute) obj).getValue()).getAsJsonObject().get("id").getAsInt();
                ArrayList<kotlin.Pair<View, String>> sharedElements = new ArrayList<>();
                sharedElementListener.navigate(LocationListAdapterHolder.newInstance(locationId, llPosts.getTitleText()), sharedElements);
            } catch (JsonParseException | IllegalStateException e) {
                Log(e);
            }
        } else if (obj instanceof String && StringUtils.isEmail((String) obj)) {
            if (getActivity() != null)
                DialogUtils.sendEmail(getActivity(), (String) obj);
        } else if (obj instanceof String) {
            if (getActivity() != null)
                DialogUtils.dialPhone(getActivity(), (String) obj);
        }
    }

    @Override
    public void onClick(View view) {
        // Views are matched by reference, which works because every clickable view was given a
        // wrapper around this fragment in initViews.
        if (view == ivProfileImage) {
            openProfileImage();
        } else if (view == llPosts) {
            if (userData != null) {
                ArrayList<kotlin.Pair<View, String>> sharedElements = new ArrayList<>();
                Bundle bundle = new Bundle();
                // The posts screen receives the first name, the row's current title as the label
                // and the numeric user id.
                bundle.putString("extra_user_name", userData.getFirstName());
                bundle.putString("extra_label", llPosts.getTitleText());
                bundle.putInt("extra_user_id", userData.getId());
                sharedElementListener.navigate(PostsFragment.newInstance(bundle), sharedElements);
            }
        } else if (view == llRecognitions) {
            if (userData != null)
                openRecognitions();
        } else if (view == ivToolbarNavigation) {
            try {
                // Uses the activity's back handling. A failure, such as a detached fragment, is
                // logged.
                getActivity().onBackPressed();
            } catch (Exception e) {
                Log(e);
            }
        } else if (view == btnMessage) {
            try {
                // A null userData fails inside buildUserIdJson, and the exception is logged, so no
                // message request is sent before a profile has loaded.
                profileViewModel.sendMessage(buildUserIdJson(userData));
            } catch (Exception e) {
                Log(e);
            }
        }
    }

    /**
     * Expects userData to be non-null, as onClick checks before calling. The recognitions screen
     * filters by the user id under "extra_content_filter_userid".
     */
    public final void openRecognitions() {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_content_filter_userid", userData.getId());
        bundle.putString("extra_user_name", userData.getFirstName());
        bundle.putString("extra_label", llRecognitions.getTitleText());
        ArrayList<kotlin.Pair<View, String>> sharedElements = new ArrayList<>();
        sharedElementListener.navigate(UserRecognitionsFragment.newInstance(bundle), sharedElements);
    }

    /**
     * Wraps the single id in an array under "userId". For example, id 7 produces {"userId":[7]}.
     */
    public final JSONObject buildUserIdJson(UserData userData) throws Exception {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(userData.getId());
        jsonObject.put("userId", jsonArray);
        return jsonObject;
    }

    @Override
    public int getResourceId() {
        return LayoutRes.activity_profile;
    }

    public void onViewReady() {

    }

    @Override
    public void onDataLoaded() {

    }

    @Override
    public boolean isLoaded() {
        // Loaded means setData has accepted a non-null user. reload uses this to skip needless
        // fetches.
        return userData != null;
    }

    @Override
    public Class<RecognizedUsersViewModel> getViewModelClass() {
        return RecognizedUsersViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // The factory receives both the application and the activity, so it needs an attached
        // activity.
        return new RecognizedUsersViewModelFactory(getActivity().getApplication(), getActivity());
    }

    @Override
    public void onPermissionGranted(int requestCode) {

    }

    @Override
    public void onFirstLoad() throws Exception {

    }

    @Override
    public void onRefresh() throws Exception {

    }


    public final void loadProfile() {
        // The deep-link branch passes the link's user identifier and secondary id. Otherwise the
        // numeric id is sent as a string with a null secondary id. With no deep link and userId 0,
        // nothing is fetched.
        if (isFromDeepLink && deepLinkData != null) {
            viewModel.fetchProfile(0, deepLinkData.getUserIdentifier(), deepLinkData.getSecondaryId());
        } else if (userId != 0) {
            viewModel.fetchProfile(0, String.valueOf(userId), null);
        }
    }

    public final void observeAttributes() {
        // This observer and the one below watch profileViewModel, which only exists after
        // initViews. The others watch BaseFragment's viewModel. Each observer receives this
        // fragment and is bound to its lifecycle.
        profileViewModel.getAttributesLiveData().observe(this, new AttributesObserver(this));
    }

    public final void observeProfile() {
        profileViewModel.getProfileLiveData().observe(this, new ProfileObserver(this));
    }

    public final void observeLoadState() {
        viewModel.getLoadStateLiveData().observe(this, new ProfileLoadStateObserver(this));
    }

    public final void observeProfileData() {
        viewModel.getProfileDataLiveData().observe(this, new ProfileDataObserver(this));
    }

    public final void observeViewState() {
        viewModel.getViewStateLiveData().observe(this, new ViewStateObserver(this));
    }

    public final void observeDeleteState() {
        viewModel.getDeleteStateLiveData().observe(this, new DeleteStateObserver(this));
    }

    public final void observeFlagState() {
        viewModel.getFlagStateLiveData().observe(this, new FlagStateObserver(this));
    }

    // Collapse ratio of the app bar drives the title animations.
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // The ratio is the collapsed fraction. For example, offset -150 with a range of 300 gives
        // 0.5, which hides the title container (at least 0.3) but does not yet show the name in
        // the toolbar (below 0.6). A range of 0 with offset 0 gives NaN in float division, which
        // fails both comparisons and counts as expanded.
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(offset) / (float) maxScroll;
        updateTitleContainer(percentage);
        updateToolbarTitle(percentage);
    }

    public final void updateTitleContainer(float percentage) {
        // Fades the header out at 30% collapse and back in below it. The flag keeps repeated
        // offset callbacks from restarting the animation.
        if (percentage >= 0.3f) {
            if (isTitleContainerVisible) {
                fadeView(ll_title_container, 200, View.INVISIBLE);
                isTitleContainerVisible = false;
            }
        } else {
            if (!isTitleContainerVisible) {
                fadeView(ll_title_container, 200, View.VISIBLE);
                isTitleContainerVisible = true;
            }
        }
    }

    public final void updateToolbarTitle(float percentage) {
        // At 60% collapse the toolbar shows the user's name. Below 60% it reverts to the "profile"
        // string. The colour is set after setTextAppearance because the style's text colour would
        // otherwise replace the toolbar foreground colour.
        if (percentage >= 0.6f) {
            if (!isToolbarTitleShown) {
                fadeView(tvToolbarTitle, 200, View.VISIBLE);
                updateTitleMargins(true);
                if (userData != null)
                    tvToolbarTitle.setText(Utilities.getUserName(userData.getFirstName(), userData.getLastName()));
                tvToolbarTitle.setTextAppearance(getActivity(), StyleRes.Style_Profile_UserName);
                tvToolbarTitle.setTextColor(getToolbarForegroundColor());
                isToolbarTitleShown = true;
            }
        } else {
            if (isToolbarTitleShown) {
                fadeView(tvToolbarTitle, 200, View.INVISIBLE);
                updateTitleMargins(false);
                tvToolbarTitle.setText(getString(StringIds.profile));
                tvToolbarTitle.setTextAppearance(getActivity(), android.R.style.TextAppearance_Material_Widget_ActionBar_Title);
                tvToolbarTitle.setTextColor(getToolbarForegroundColor());
                // This second fade-in starts right after the fade-out, so the toolbar title stays
                // on screen after the text changes back.
                fadeView(tvToolbarTitle, 200, View.VISIBLE);
                isToolbarTitleShown = false;
            }
        }
    }

    // Fades the view in for VISIBLE and out for any other visibility.
    public static void fadeView(View view, long animationDuration, int visibility) {
        // Only alpha is animated. setFillAfter keeps the end alpha, and the view's visibility
        // property is never changed, so a faded-out view still takes up layout space and can still
        // receive touches.
        AlphaAnimation animation;
        if (visibility == View.VISIBLE)
            animation = new AlphaAnimation(0F, 1F);
        else
            animation = new AlphaAnimation(1F, 0F);
        animation.setDuration(animationDuration);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    /**
     * The left margin is 55dp while the name is shown in the toolbar and 25dp otherwise. The right
     * margin is 10dp and the layout weight 16 in both cases.
     */
    public void updateTitleMargins(boolean isToolbarTitleShown) {
        if (isToolbarTitleShown) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 16f);
            params.setMargins(Utilities.dpToPx(55, getResources()),
                    Utilities.dpToPx(0, getResources()),
                    Utilities.dpToPx(10, getResources()),
                    Utilities.dpToPx(0, getResources()));
            tvToolbarTitle.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 16f);
            params.setMargins(Utilities.dpToPx(25, getResources()),
                    Utilities.dpToPx(0, getResources()),
                    Utilities.dpToPx(10, getResources()),
                    Utilities.dpToPx(0, getResources()));
            tvToolbarTitle.setLayoutParams(params);
        }
    }

    public final void openProfileImage() {
        try {
            // Uses getPhotoUrl, not the avatar URL used for the header image. It opens a one-item
            // media list whose item has id 1, and does nothing when no photo URL is set.
            if (userData != null && !TextUtils.isEmpty(userData.getPhotoUrl())) {
                ArrayList<MediaData> mediaListItems = new ArrayList<>();
                MediaData imageData = new MediaData();
                imageData.setId(1);
                imageData.setImageUrl(userData.getPhotoUrl());
                mediaListItems.add(imageData);
                DragToDismissActivity.start(getActivity(), mediaListItems, 1, 0, ivProfileImage);
            }
        } catch (Exception e) {
            Log(e);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The toolbar's menu is cleared before inflating so that repeated calls from setData and
        // onHiddenChanged do not stack duplicate items. The menu argument is not used.
        if (toolbar != null) {
            if (toolbar.getMenu() != null)
                toolbar.getMenu().clear();

            toolbar.inflateMenu(MenuRes.menu_profile_edit);

            Menu menu2 = toolbar.getMenu();
            if (menu2 != null) {
                if (userData != null) {
                    // The main menu icon is tinted with the toolbar foreground colour and the
                    // other three icons black. Each icon is mutated first so the filter stays on
                    // this copy.
                    Drawable drawable = menu2.findItem(IdRes.action_menu).getIcon();
                    drawable.mutate();
                    drawable.setColorFilter(getToolbarForegroundColor(), PorterDuff.Mode.SRC_IN);
                    Drawable drawable1 = menu2.findItem(IdRes.action_edit_profile).getIcon();
                    drawable1.mutate();
                    drawable1.setColorFilter(getResources().getColor(ColorIds.black), PorterDuff.Mode.SRC_IN);
                    Drawable drawable2 = menu2.findItem(IdRes.action_internal_share_profile).getIcon();
                    drawable2.mutate();
                    drawable2.setColorFilter(getResources().getColor(ColorIds.black), PorterDuff.Mode.SRC_IN);
                    Drawable drawable3 = menu2.findItem(IdRes.action_flag_profile).getIcon();
                    drawable3.mutate();
                    drawable3.setColorFilter(getResources().getColor(ColorIds.black), PorterDuff.Mode.SRC_IN);


                    // On your own profile, edit is shown and flag hidden. On another user's
                    // profile it is the reverse. Share depends only on UrlOpener.isSharingEnabled.
                    if (userData.getId().intValue() == JalleRelPrefs.loadUserId(getActivity())) {
                        menu2.findItem(IdRes.action_edit_profile).setVisible(true);
                        menu2.findItem(IdRes.action_flag_profile).setVisible(false);
                    } else {
                        menu2.findItem(IdRes.action_edit_profile).setVisible(false);
                        menu2.findItem(IdRes.action_flag_profile).setVisible(true);
                    }

                    if (UrlOpener.isSharingEnabled(getActivity())) {
                        menu2.findItem(IdRes.action_internal_share_profile).setVisible(true);
                    } else {
                        menu2.findItem(IdRes.action_internal_share_profile).setVisible(false);
                    }
                } else {
                    // Before a user loads, edit, share and flag are all hidden. This also keeps
                    // the flag handler, which reads userData, from being reached.
                    menu2.findItem(IdRes.action_edit_profile).setVisible(false);
                    menu2.findItem(IdRes.action_internal_share_profile).setVisible(false);
                    menu2.findItem(IdRes.action_flag_profile).setVisible(false);

                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == IdRes.action_edit_profile) {
            // The result comes back in onActivityResult under REQ_EDIT_PROFILE.
            startActivityForResult(new Intent(getActivity(), EditProfileActivity.class), REQ_EDIT_PROFILE);
        } else if (item.getItemId() == IdRes.action_internal_share_profile) {
            try {
                UrlOpener.shareProfile(getActivity(), userData);
            } catch (Exception e) {
                Log(e);
            }
        } else if (item.getItemId() == IdRes.action_flag_profile) {
            // An already-flagged user gets a toast instead of a second flag dialog.
            if (userData.isFlagged()) {
                Toast.makeText(getActivity(), getActivity().getResources().getString(StringIds.user_already_flagged), Toast.LENGTH_SHORT).show();
            } else {
                FlagDialog flagDialog = FlagDialog.newInstance(FlagType.USER);
                // The dialog reports back through onFlagSubmitted on this fragment.
                flagDialog.setListener(ProfileFragment.this);
                flagDialog.show(getActivity().getSupportFragmentManager(), FlagDialog.class.getName());
            }
        }
        // Always returns the superclass result, whichever item was handled.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFlagSubmitted(String flagMsg) throws Exception {
        // Falls back to the argument userId when no profile has loaded, so a flag can still name a
        // user.
        viewModel.submitFlag(userData != null ? userData.getId() : userId, flagMsg, 3);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            try {
                // When the fragment becomes visible again with an empty or all-hidden toolbar
                // menu, the menu is rebuilt directly, because the fragment inflates into its own
                // toolbar.
                if (getActivity() != null && toolbar != null && (toolbar.getMenu() == null || (toolbar.getMenu() != null && !toolbar.getMenu().hasVisibleItems()))) {
                    try {
                        getActivity().invalidateOptionsMenu();
                        onCreateOptionsMenu(toolbar.getMenu(), getActivity().getMenuInflater());
                    } catch (Exception e) {
                        Log(e);
                    }
                }
                // The view model decides whether a refetch is needed after the fragment was
                // hidden.
                if (viewModel.shouldReload()) {
                    loadProfile();
                }
            } catch (Exception e) {
                Log(e);
            }
        }
    }

    /**
     * These static bridges let other classes show or hide the loader, apply user data, log errors
     * and reach the app bar, avatar view and loaded user.
     */
    public static void refresh(ProfileFragment fragment) {
        fragment.showLoader();
    }

    public static void updateUi(ProfileFragment fragment) {
        fragment.hideLoader();
    }

    public static void applyData(ProfileFragment fragment, UserData userData) {
        fragment.setData(userData);
    }

    public static void logProfileError(ProfileFragment fragment, Throwable throwable) {
        fragment.Log(throwable);
    }

    public static void logFlagError(ProfileFragment fragment, Throwable throwable) {
        fragment.Log(throwable);
    }

    public static void logError(ProfileFragment fragment, Throwable throwable) {
        fragment.Log(throwable);
    }

    public static AppBarLayout getAppbarLayout(ProfileFragment fragment) {
        return fragment.appbar_layout;
    }

    public static AlphabetImageView getProfileImage(ProfileFragment fragment) {
        return fragment.ivProfileImage;
    }

    public static UserData getUserData(ProfileFragment fragment) {
        return fragment.userData;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_EDIT_PROFILE) {
            if (data != null) {
                // A reload happens only when the edit screen returns IS_PROFILE_EDITED as true. A
                // missing intent or a false extra keeps the shown profile.
                isProfileEdited = data.getBooleanExtra("IS_PROFILE_EDITED", false);
                if (isProfileEdited) {
                    loadProfile();

                }
            }
        }
    }
}
