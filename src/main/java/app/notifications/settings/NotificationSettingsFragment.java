/*
 * Shows and edits a user's notification settings. The fragment inflates its layout, gives each
 * section view a title, an icon and switch labels, and shows or hides the content, social and
 * instant-messaging sections according to feature checks. Settings loaded by the view model reach
 * the screen through observers and are copied into twelve switches by bindPermissions, which
 * removes the switch listeners while it sets them. The nested NotificationKey enum keeps one
 * static marker for the setting being changed, and toggleSelectedPermission reads it to flip that
 * single flag back. onViewCreated fixes the setup order: arguments, views, button style, then
 * observers.
 */
package app.notifications.settings;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.lifecycle.ViewModelProvider;

import app.DrawableIds;
import app.IdRes;
import app.LayoutRes;
import app.StringIds;
import app.UrlOpener;
import app.base.BaseFragment;
import app.notifications.viewmodels.NotificationSettingsViewModel;
import app.notifications.viewmodels.NotificationSettingsViewModelFactory;
import app.prefs.JalleRelPrefs;
import app.ui.theme.ColorUtils;
import app.util.DialogUtils;

import com.cybenex.settings.models.NotificationPermissionRequestModel;
import com.cybenex.settings.models.NotificationPermissions;
import com.cybenex.util.Utilities;

/**
 * BaseFragment is parameterised with NotificationSettingsViewModel, and getViewModelClass and
 * getViewModelFactory below tell the base class how to build it. The listener interfaces are
 * declared here, but the behaviour of each switch and of the next button comes from the separate
 * listener objects created in attachListeners and initViews.
 */
public class NotificationSettingsFragment extends BaseFragment<NotificationSettingsViewModel> implements
    CompoundButton.OnCheckedChangeListener,
    View.OnClickListener {
  public Switch generalNotificationSwitch, contentCommentsSwitch, contentCommentsAfterYouSwitch, contentLikesSwitch,
      contentLikesAfterYouSwitch, socialCommentsSwitch, socialCommentsAfterYouSwitch, socialLikesSwitch,
      socialLikesAfterYouSwitch, instantMessagingSwitch;
  public View instantMessagesView, viewEmailAutomated, viewPushNotification, viewEmail, viewGeneralNotification,
      viewContentComments, viewContentLikes, viewSocialComments, viewSocialLikes;
  public Button btnNext;
  public TextView tvNotificationDescription;
  public RelativeLayout rlNotificationDescription;
  public Switch emailSwitch, emailDigestsSwitch;
  public LinearLayout llMain;
  /**
   * Null until bindPermissions assigns it, and isLoaded tests exactly that. submitPermissions and
   * toggleSelectedPermission read it, so they need settings that have already been bound.
   */
  public NotificationPermissions permissions;
  /**
   * Read from the arguments by getData and left false when the key is absent. initViews uses it to
   * decide whether the description block is shown.
   */
  public boolean fromFlow;
  /**
   * Set to true by toggleSelectedPermission when a flag is flipped back. No method in this class
   * sets it to false again.
   */
  public boolean changePending = false;
  public View viewFeedCommentNotification;
  public Toolbar toolbar;
  public View rootView;
  /**
   * Chooses the branch in reload: a first load by tenant when false, or a conditional reload when
   * true.
   */
  public boolean reloadRequested = false;

  /**
   * The flag is stored under "extra_is_from_flow", the same key getData reads back. The whole
   * arguments bundle is also passed to the view-model factory.
   */
  public static NotificationSettingsFragment newInstance(boolean isFromFlow) {
    NotificationSettingsFragment fragment = new NotificationSettingsFragment();
    Bundle args = new Bundle();
    args.putBoolean("extra_is_from_flow", isFromFlow);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public Class<NotificationSettingsViewModel> getViewModelClass() {
    return NotificationSettingsViewModel.class;
  }

  @Override
  public ViewModelProvider.Factory getViewModelFactory() {
    // getActivity() must return an activity at this point, so the view model can only be created
    // while the fragment is attached.
    return new NotificationSettingsViewModelFactory(getActivity().getApplication(), getActivity(), getArguments());
  }

  @Override
  public int getResourceId() {
    return LayoutRes.fragment_notifications_configuration;
  }

  @Override
  public boolean isLoaded() {
    return permissions != null;
  }

  @Override
  public void onPermissionGranted(int requestCode) {
  }

  @Override
  public void applyThemeAndTitle() {
    // super.toolbar is the BaseFragment field. It is not the toolbar field declared in this class,
    // which initViews assigns and which hides the inherited one by name.
    if (super.toolbar != null) {
      super.toolbar.setBackgroundColor(getToolbarBackgroundColor());
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home: {
        boolean isFromFlow = fromFlow;
        break;
      }
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // The locale is applied before initViews reads any string resources. A failure is only logged,
    // so the screen is still built.
    try {
      DialogUtils.applyLocale(getActivity(), JalleRelPrefs.getLocale(getActivity()));
    } catch (Exception e) {
      Utilities.Log(e);
    }
    rootView = view;
    // getData must run before initViews, because initViews reads fromFlow. The views must exist
    // before observers are registered that may bind data into them. One try block covers every
    // step, so an exception in initViews also stops the remaining observers from being registered,
    // and the error is only printed.
    try {
      getData();
      initViews();
      applyButtonStyle();
      observeLoadState();
      observeSubmitState();
      observePermissions();
      observeLoadingState();
      observeErrors();
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  @Override public void onRefresh() throws Exception {

  }

  @Override public void onFirstLoad() throws Exception {

  }

  @Override
  public void onRetry() {

  }

  @Override
  public void reload() {
    // Without a reload request, settings are loaded for JalleRelPrefs.tenantId. With one,
    // reloadSettings is called only while permissions is still null. So a reload request on an
    // already loaded screen does nothing, and the empty state stays as it was.
    if (!reloadRequested) {
      hideEmptyState();
      viewModel.loadSettings(JalleRelPrefs.tenantId);
    } else {
      if (!isLoaded()) {
        hideEmptyState();
        viewModel.reloadSettings();
      }
    }
  }

  public final void observeLoadingState() {
    viewModel.getLoadingState().observe(this, new LoadingStateObserver(this));
  }

  public final void observeErrors() {
    viewModel.getErrors().observe(this, new ErrorsObserver(this));
  }

  /**
   * The three feature checks are independent, each toggling its own sections between VISIBLE and
   * GONE. For example, content disabled with social enabled hides both content sections and shows
   * both social ones. If any check throws, the sections after it keep their previous visibility.
   */
  public final void updateSectionVisibility() {
    try {
      if (UrlOpener.isContentEnabled(getActivity())) {
        viewContentComments.setVisibility(View.VISIBLE);
        viewContentLikes.setVisibility(View.VISIBLE);
      } else {
        viewContentComments.setVisibility(View.GONE);
        viewContentLikes.setVisibility(View.GONE);
      }
      if (UrlOpener.isSocialEnabled(getActivity())) {
        viewSocialComments.setVisibility(View.VISIBLE);
        viewSocialLikes.setVisibility(View.VISIBLE);
      } else {
        viewSocialComments.setVisibility(View.GONE);
        viewSocialLikes.setVisibility(View.GONE);
      }
      if (UrlOpener.isInstantMessagingEnabled(getActivity())) {
        instantMessagesView.setVisibility(View.VISIBLE);
      } else {
        instantMessagesView.setVisibility(View.GONE);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void configureSwitch(Switch delegate) {
  }

  public final void applyButtonStyle() {
    try {
      // The button takes the primary and secondary colours read from the activity. A failure
      // leaves the layout's default style.
      ColorUtils.setButtonStyle(btnNext, ColorUtils.getPrimaryColor(getActivity()), ColorUtils.getSecondaryColor(getActivity()));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void observePermissions() throws Exception {
    viewModel.getPermissions().observe(this, new PermissionsObserver(this));
  }

  public final void observeSubmitState() {
    viewModel.getSubmitState().observe(this, new ActivityHost(this));
  }

  /**
   * Must run after onViewCreated has stored rootView, since every lookup goes through it.
   */
  public final void initViews() {
    toolbar = (Toolbar) rootView.findViewById(IdRes.app_bar);
    setToolbarTitle(getResources().getString(StringIds.title_configure_notification));

    // The main list and the next button start hidden. Nothing in this method makes them visible
    // again.
    llMain = (LinearLayout) rootView.findViewById(IdRes.llMain);
    llMain.setVisibility(View.GONE);

    tvNotificationDescription = (TextView) rootView.findViewById(IdRes.tvNotificationDescription);
    rlNotificationDescription = (RelativeLayout) rootView.findViewById(IdRes.rlNotificationDescription);
    btnNext = (Button) rootView.findViewById(IdRes.btnNext);
    btnNext.setVisibility(View.GONE);
    // The NextButtonClickListener is wrapped in ClickListenerWrapper rather than set directly.
    btnNext.setOnClickListener(new app.common.click.ClickListenerWrapper(new NextButtonClickListener(this)));

    if (fromFlow) {
      rlNotificationDescription.setVisibility(View.VISIBLE);
      tvNotificationDescription.setVisibility(View.VISIBLE);
    } else {
      tvNotificationDescription.setVisibility(View.GONE);
      rlNotificationDescription.setVisibility(View.GONE);
    }
    // Every section is a separate view that reuses the same child ids (tvTitle, imageView2,
    // switch1, switch2, switch1_separator). Each lookup is therefore scoped to the section view
    // instead of rootView, and a rootView lookup would only find the first match.
    viewGeneralNotification = rootView.findViewById(IdRes.viewGeneralNotification);
    ((TextView) viewGeneralNotification.findViewById(IdRes.tvTitle)).setText(getResources().getString(StringIds.general_notification));
    ((ImageView) viewGeneralNotification.findViewById(IdRes.imageView2)).setImageResource(DrawableIds.ic_campaign);
    generalNotificationSwitch = (Switch) viewGeneralNotification.findViewById(IdRes.switch1);
    generalNotificationSwitch.setText(getResources().getString(StringIds.message_general_notification));
    configureSwitch(generalNotificationSwitch);

    viewContentComments = rootView.findViewById(IdRes.viewContentComments);
    ((TextView) viewContentComments.findViewById(IdRes.tvTitle)).setText(getResources().getString(StringIds.content_comments));
    ((ImageView) viewContentComments.findViewById(IdRes.imageView2)).setImageResource(DrawableIds.ic_comments);
    contentCommentsSwitch = (Switch) viewContentComments.findViewById(IdRes.switch1);
    contentCommentsSwitch.setText(getResources().getString(StringIds.message1_content_comments));
    contentCommentsAfterYouSwitch = (Switch) viewContentComments.findViewById(IdRes.switch2);
    // Only the four content and social sections reveal the second switch and its separator. The
    // general, instant-messaging and email sections use switch1 alone.
    contentCommentsAfterYouSwitch.setVisibility(View.VISIBLE);
    contentCommentsAfterYouSwitch.setText(getResources().getString(StringIds.message2_content_comments));
    viewContentComments.findViewById(IdRes.switch1_separator).setVisibility(View.VISIBLE);
    configureSwitch(contentCommentsSwitch);
    configureSwitch(contentCommentsAfterYouSwitch);

    viewContentLikes = rootView.findViewById(IdRes.viewContentLikes);
    ((TextView) viewContentLikes.findViewById(IdRes.tvTitle)).setText(getResources().getString(StringIds.content_likes));
    ((ImageView) viewContentLikes.findViewById(IdRes.imageView2)).setImageResource(DrawableIds.ic_likes);
    contentLikesSwitch = (Switch) viewContentLikes.findViewById(IdRes.switch1);
    contentLikesSwitch.setText(getResources().getString(StringIds.message1_content_likes));
    contentLikesAfterYouSwitch = (Switch) viewContentLikes.findViewById(IdRes.switch2);
    contentLikesAfterYouSwitch.setVisibility(View.VISIBLE);
    contentLikesAfterYouSwitch.setText(getResources().getString(StringIds.message2_content_likes));
    viewContentLikes.findViewById(IdRes.switch1_separator).setVisibility(View.VISIBLE);
    configureSwitch(contentLikesAfterYouSwitch);
    configureSwitch(contentLikesSwitch);

    viewSocialComments = rootView.findViewById(IdRes.viewSocialComments);
    ((TextView) viewSocialComments.findViewById(IdRes.tvTitle)).setText(getResources().getString(StringIds.social_comments));
    ((ImageView) viewSocialComments.findViewById(IdRes.imageView2)).setImageResource(DrawableIds.ic_comments);
    socialCommentsSwitch = (Switch) viewSocialComments.findViewById(IdRes.switch1);
    socialCommentsSwitch.setText(getResources().getString(StringIds.message1_social_comments));
    socialCommentsAfterYouSwitch = (Switch) viewSocialComments.findViewById(IdRes.switch2);
    socialCommentsAfterYouSwitch.setText(getResources().getString(StringIds.message2_social_comments));
    socialCommentsAfterYouSwitch.setVisibility(View.VISIBLE);
    viewSocialComments.findViewById(IdRes.switch1_separator).setVisibility(View.VISIBLE);
    configureSwitch(socialCommentsAfterYouSwitch);
    configureSwitch(socialCommentsSwitch);

    viewSocialLikes = rootView.findViewById(IdRes.viewSocialLikes);
    ((TextView) viewSocialLikes.findViewById(IdRes.tvTitle)).setText(getResources().getString(StringIds.social_likes));
    ((ImageView) viewSocialLikes.findViewById(IdRes.imageView2)).setImageResource(DrawableIds.ic_likes);
    socialLikesSwitch = (Switch) viewSocialLikes.findViewById(IdRes.switch1);
    socialLikesSwitch.setText(getResources().getString(StringIds.message1_social_likes));
    socialLikesAfterYouSwitch = (Switch) viewSocialLikes.findViewById(IdRes.switch2);
    socialLikesAfterYouSwitch.setText(getResources().getString(StringIds.message2_social_likes));
    socialLikesAfterYouSwitch.setVisibility(View.VISIBLE);
    viewSocialLikes.findViewById(IdRes.switch1_separator).setVisibility(View.VISIBLE);
    configureSwitch(socialLikesSwitch);
    configureSwitch(socialLikesAfterYouSwitch);

    instantMessagesView = rootView.findViewById(IdRes.viewInstantMessages);
    ((TextView) instantMessagesView.findViewById(IdRes.tvTitle)).setText(getResources().getString(StringIds.instant_messaging));
    ((ImageView) instantMessagesView.findViewById(IdRes.imageView2)).setImageResource(DrawableIds.ic_message);
    instantMessagingSwitch = (Switch) instantMessagesView.findViewById(IdRes.switch1);
    instantMessagingSwitch.setText(getResources().getString(StringIds.message1_instant_messaging));
    configureSwitch(instantMessagingSwitch);

    viewEmail = rootView.findViewById(IdRes.viewEmail);
    ((TextView) viewEmail.findViewById(IdRes.tvTitle)).setText(getResources().getString(StringIds.title_email_notification));
    ((ImageView) viewEmail.findViewById(IdRes.imageView2)).setImageResource(DrawableIds.ic_email_svg);
    emailSwitch = (Switch) viewEmail.findViewById(IdRes.switch1);
    emailSwitch.setText(getResources().getString(StringIds.message_email_notification));
    configureSwitch(emailSwitch);

    viewEmailAutomated = rootView.findViewById(IdRes.viewEmailAutomated);
    ((TextView) viewEmailAutomated.findViewById(IdRes.tvTitle)).setText(
        getResources().getString(StringIds.title_email_digests));
    ((ImageView) viewEmailAutomated.findViewById(IdRes.imageView2)).setImageResource(DrawableIds.ic_email_svg);
    emailDigestsSwitch = (Switch) viewEmailAutomated.findViewById(IdRes.switch1);
    emailDigestsSwitch.setText(getResources().getString(StringIds.message_email_digests_new));
    configureSwitch(emailDigestsSwitch);

    // viewPushNotification is only located here. The feed-comment section gets a title and icon
    // but no switch, and its title reuses the message1_social_comments string.
    viewPushNotification = rootView.findViewById(IdRes.viewPushNotification);
    viewFeedCommentNotification = rootView.findViewById(IdRes.viewFeedCommentNotification);
    ((TextView) viewFeedCommentNotification.findViewById(IdRes.tvTitle)).setText(getResources().getString(StringIds.message1_social_comments));
    ((ImageView) viewFeedCommentNotification.findViewById(IdRes.imageView2)).setImageResource(DrawableIds.ic_comments);

    // Visibility is applied only after every section view has been looked up, because
    // updateSectionVisibility reads those fields.
    updateSectionVisibility();
  }

  public final void getData() {
    try {
      // A missing bundle or key leaves fromFlow at false. An exception is printed and also leaves
      // the field unchanged.
      if (getArguments() != null) {
        if (getArguments().containsKey("extra_is_from_flow")) {
          fromFlow = getArguments().getBoolean("extra_is_from_flow", false);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void observeLoadState() {
    viewModel.getLoadState().observe(this, new LoadStateObserver(this));
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
  }

  /**
   * Each of the twelve switches gets its own listener object bound to this fragment.
   * bindPermissions calls this method after setting the checked states, so these listeners only
   * react to changes made after binding.
   */
  public final void attachListeners() {
    generalNotificationSwitch.setOnCheckedChangeListener(new GeneralNotificationCheckedListener(this));
    contentCommentsSwitch.setOnCheckedChangeListener(new ContentCommentsCheckedListener(this));
    contentCommentsAfterYouSwitch.setOnCheckedChangeListener(new ContentCommentsAfterYouCheckedListener(this));
    contentLikesSwitch.setOnCheckedChangeListener(new ContentLikesCheckedListener(this));
    contentLikesAfterYouSwitch.setOnCheckedChangeListener(new ContentLikesAfterYouCheckedListener(this));
    socialCommentsSwitch.setOnCheckedChangeListener(new SocialCommentsCheckedListener(this));
    socialCommentsAfterYouSwitch.setOnCheckedChangeListener(new SocialCommentsAfterYouCheckedListener(this));
    socialLikesSwitch.setOnCheckedChangeListener(new SocialLikesCheckedListener(this));
    socialLikesAfterYouSwitch.setOnCheckedChangeListener(new SocialLikesAfterYouCheckedListener(this));
    instantMessagingSwitch.setOnCheckedChangeListener(new InstantMessagingCheckedListener(this));
    emailSwitch.setOnCheckedChangeListener(new EmailNotificationCheckedListener(this));
    emailDigestsSwitch.setOnCheckedChangeListener(new EmailDigestsCheckedListener(this));
  }

  public final void submitPermissions() {
    // Online, the whole permissions object is wrapped in a request model and sent through the view
    // model. Offline, the flag of the active NotificationKey is flipped back through
    // toggleSelectedPermission, and a long toast asks the user to check the connection.
    if (DialogUtils.isNetworkAvailable(getActivity())) {
      NotificationPermissionRequestModel model = new NotificationPermissionRequestModel();
      model.setPermissions(permissions);
      viewModel.updatePermissions(model);
    } else {
      toggleSelectedPermission();
      Toast.makeText(getActivity(), getActivity().getResources().getString(StringIds.check_internet),
          Toast.LENGTH_LONG).show();
    }
  }

  // Reverts the permission of the currently selected key and rebinds the switches.
  public final void toggleSelectedPermission() {
    changePending = true;
    // findActive returns the first key whose status is true, or null. With null, or with an email,
    // push or feed-comment key, none of the branches below matches, and only the rebind runs.
    NotificationKey changeTarget = NotificationKey.findActive();
    if (changeTarget != null && changeTarget.name.equalsIgnoreCase("GeneralNotification")) {
      // Each branch inverts one push flag. For example, when the active key is SC and
      // receivePushSocialComments is true, it becomes false and the social-comments switch is
      // unchecked by the rebind below.
      permissions.setReceivePushFlag(!permissions.getReceivePushFlag());
    } else if (changeTarget != null && changeTarget.name.equalsIgnoreCase("ContentComments")) {
      permissions.setReceivePushContentComments(!permissions.getReceivePushContentComments());
    } else if (changeTarget != null && changeTarget.name.equalsIgnoreCase("ContentCommentsAfterYou")) {
      permissions.setReceivePushContentCommentsAfterYou(!permissions.getReceivePushContentCommentsAfterYou());
    } else if (changeTarget != null && changeTarget.name.equalsIgnoreCase("ContentLikes")) {
      permissions.setReceivePushContentLikes(!permissions.getReceivePushContentLikes());
    } else if (changeTarget != null && changeTarget.name.equalsIgnoreCase("ContentLikesAfterYou")) {
      permissions.setReceivePushContentLikesAfterYou(!permissions.getReceivePushContentLikesAfterYou());
    } else if (changeTarget != null && changeTarget.name.equalsIgnoreCase("SocialComments")) {
      permissions.setReceivePushSocialComments(!permissions.getReceivePushSocialComments());
    } else if (changeTarget != null && changeTarget.name.equalsIgnoreCase("SocialCommentsAfterYou")) {
      permissions.setReceivePushSocialCommentsAfterYou(!permissions.getReceivePushSocialCommentsAfterYou());
    } else if (changeTarget != null && changeTarget.name.equalsIgnoreCase("SocialLikes")) {
      permissions.setReceivePushSocialLikes(!permissions.getReceivePushSocialLikes());
    } else if (changeTarget != null && changeTarget.name.equalsIgnoreCase("SocialLikesAfterYou")) {
      permissions.setReceivePushSocialLikesAfterYou(!permissions.getReceivePushSocialLikesAfterYou());
    } else if (changeTarget != null && changeTarget.name.equalsIgnoreCase("InstantMessaging")) {
      permissions.setReceivePushIM(!permissions.getReceivePushIM());
    }
    // Rebinding copies every flag back into the switches with the listeners detached, so the
    // reverted value is not reported as a new user change.
    bindPermissions(permissions);
  }

  public final void detachListeners() {
    // Passing null removes the callback. bindPermissions depends on this so that setChecked does
    // not reach the per-switch listeners.
    generalNotificationSwitch.setOnCheckedChangeListener(null);
    contentCommentsSwitch.setOnCheckedChangeListener(null);
    contentCommentsAfterYouSwitch.setOnCheckedChangeListener(null);
    contentLikesSwitch.setOnCheckedChangeListener(null);
    contentLikesAfterYouSwitch.setOnCheckedChangeListener(null);
    socialCommentsSwitch.setOnCheckedChangeListener(null);
    socialCommentsAfterYouSwitch.setOnCheckedChangeListener(null);
    socialLikesSwitch.setOnCheckedChangeListener(null);
    socialLikesAfterYouSwitch.setOnCheckedChangeListener(null);
    instantMessagingSwitch.setOnCheckedChangeListener(null);
    emailSwitch.setOnCheckedChangeListener(null);
    emailDigestsSwitch.setOnCheckedChangeListener(null);
  }

  /**
   * Requires that initViews has run, so the switch fields are set, and that permissions is
   * non-null. The argument becomes the fragment's current model, which also makes isLoaded true.
   */
  public final void bindPermissions(NotificationPermissions permissions) {
    // Listeners come off first, because setChecked reports a state change to an attached
    // OnCheckedChangeListener. Without this, binding loaded data would look like twelve user
    // edits.
    detachListeners();
    this.permissions = permissions;
    generalNotificationSwitch.setChecked(
        this.permissions.getReceivePushFlag());
    contentCommentsSwitch.setChecked(
        this.permissions.getReceivePushContentComments()
    );
    contentCommentsAfterYouSwitch.setChecked(
        this.permissions.getReceivePushContentCommentsAfterYou()
    );
    contentLikesSwitch.setChecked(
        this.permissions.getReceivePushContentLikes()
    );
    contentLikesAfterYouSwitch.setChecked(
        this.permissions.getReceivePushContentLikesAfterYou()
    );
    socialCommentsSwitch.setChecked(
        this.permissions.getReceivePushSocialComments()
    );
    socialCommentsAfterYouSwitch.setChecked(
        this.permissions.getReceivePushSocialCommentsAfterYou()
    );
    socialLikesSwitch.setChecked(
        this.permissions.getReceivePushSocialLikes()
    );
    socialLikesAfterYouSwitch.setChecked(
        this.permissions.getReceivePushSocialLikesAfterYou()
    );
    instantMessagingSwitch.setChecked(
        this.permissions.getReceivePushIM()
    );
    // The two email switches are bound from receiveEmailFlag and receiveEmailAutomated, separately
    // from the push flags above.
    emailSwitch.setChecked(
        this.permissions.getReceiveEmailFlag()
    );
    emailDigestsSwitch.setChecked(
        this.permissions.getReceiveEmailAutomated()
    );
    // Listeners go back on only after every switch holds the model's value.
    attachListeners();
  }

  /**
   * Each constant pairs a setting name with a mutable status flag. Enum constants are single
   * shared instances, so the status values are static state shared by every fragment instance and
   * kept across screens for the life of the process. At most one status is true after selectOnly
   * runs.
   */
  enum NotificationKey {
    GN("GeneralNotification", false),
    CC("ContentComments", false),
    CCA("ContentCommentsAfterYou", false),
    CL("ContentLikes", false),
    CLA("ContentLikesAfterYou", false),
    SC("SocialComments", false),
    SCA("SocialCommentsAfterYou", false),
    SL("SocialLikes", false),
    SLA("SocialLikesAfterYou", false),
    IM("InstantMessaging", false),
    EM("EmailNotification", false),
    EMA("EmailAutomatedNotification", false),
    PN("AutomatedNotification", false),
    FCN("CommentNotification", false),
    ;
    public String name;
    /**
     * Starts false for every constant and is changed only by selectOnly.
     */
    public boolean status;

    NotificationKey(String name, boolean status) {
      this.name = name;
      this.status = status;
    }

    /**
     * The search runs in declaration order and returns the first constant with status true, or
     * null when none is set.
     */
    public static NotificationKey findActive() {
      for (NotificationKey item : NotificationKey.values()) {
        if (item.status) {
          return item;
        }
      }
      return null;
    }

    /**
     * The key is only the receiver for selectOnly, which walks all constants. The result is the
     * same whichever constant is passed.
     */
    public static void selectByName(NotificationKey key, String name, boolean status) {
      key.selectOnly(name, status);
    }

    /**
     * Matching ignores case and sets status to true on matching names and to false on all others.
     * For example, selectOnly("socialcomments", true) sets SC to true and the other thirteen to
     * false, so findActive then returns SC. A name that matches nothing clears every status, and
     * findActive returns null.
     */
    public final void selectOnly(String name, boolean status) {
      for (NotificationKey item : NotificationKey.values()) {
        if (item.name.equalsIgnoreCase(name)) {
          item.status = true;
          continue;
        }
        item.status = false;
      }
    }
  }

}
