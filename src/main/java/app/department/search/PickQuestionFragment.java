/*
 * Shows a question that asks the user to pick users, departments or locations, opens the matching
 * picker screen, and turns what was picked into an answer on the question's view model. The
 * question type read from viewModel chooses which of three parallel paths runs: the icon and label
 * set in init, the picker opened in onClick, the adapter built on refresh, and the submit method
 * run by Next or Skip. Each picker returns through onActivityResult under its own request code,
 * replaces the matching selected list, and refreshes the one shared recycler view. Submitting
 * builds an AnswerSubmissionModel from the picked ids and an optional comment, applies the
 * mandatory and count rules, then either moves on or shows an alert. Removal callbacks from the
 * adapters edit the same selected lists and trigger another refresh.
 */
package app.department.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.DrawableIds;
import app.IdRes;
import app.LayoutRes;
import app.StringIds;
import app.ui.theme.ColorUtils;
import com.department.interaction.question.QuestionType;
import app.main.interactions.questions.adapters.DepartmentListAdapter;
import app.main.interactions.questions.adapters.LocationListAdapter;
import app.prefs.JalleRelPrefs;
import app.main.users.adapters.UserListAdapter;
import app.common.click.ClickListenerWrapper;

import com.cybenex.base.model.Department;
import com.cybenex.base.model.UserData;
import com.cybenex.interactions.NewInteraction.activities.SearchDepartmentListActivity;
import com.cybenex.interactions.NewInteraction.activities.SearchLocationListActivity;
import com.cybenex.interactions.NewInteraction.models.AnswerSubmissionModel;
import com.cybenex.location.new_models.Location;
import com.cybenex.users.activities.UserListActivity;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends QuestionInfoFragment, from which it uses viewModel, llQuestionContent, btnSkip, btnNext,
 * getComment, showMandatoryAlert, showAlertDialog, navigateNext and interactionQuestionView, and
 * acts as the removal listener for each of the three list adapters.
 */
public class PickQuestionFragment extends QuestionInfoFragment
        implements UserListAdapter.OnUserRemovedListener,
        LocationListAdapter.OnLocationRemovedListener,
        DepartmentListAdapter.OnDepartmentRemovedListener {

    public LinearLayout llPickTop;
    public LinearLayout llPickUser;
    public TextView tvInfoTextTop;
    public ImageView ivIcon;
    public TextView tvAnswer;
    /**
     * Shared by all three question types; whichever setup*Adapter method ran last decides what it
     * shows.
     */
    public RecyclerView rvUserList;
    public UserListAdapter userListAdapter;
    public LocationListAdapter locationListAdapter;
    public DepartmentListAdapter departmentListAdapter;
    /**
     * These lists start empty rather than null, so refresh and submit can run before any picker
     * has returned a result.
     */
    public ArrayList<UserData> selectedUsers = new ArrayList<>();
    public ArrayList<Location> selectedLocations = new ArrayList<>();
    public ArrayList<Department> selectedDepartments = new ArrayList<>();
    public LinearLayout llPickBottom;
    public LinearLayout llPickBottomLayout;
    public ImageView ivAnswerIcon;
    public TextView tvInfoTextBottom;

    /**
     * Stores args as the fragment arguments, so they are kept when the system recreates the
     * fragment.
     */
    public static PickQuestionFragment newInstance(Bundle args) {
        PickQuestionFragment fragment = new PickQuestionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared on every result, including cancelled ones, because it runs before the result
        // code check.
        JalleRelPrefs.isSplashShown = false;

        // A cancelled picker leaves the current selection and the views as they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        try {
            switch (requestCode) {
                // 302 is the request code that launchUserPicker passes to
                // UserListActivity.startForResult.
                case 302:
                    if (data != null) {
                        final ArrayList<UserData> selectedList = data.getParcelableArrayListExtra("extra_user_list");

                        // A missing or empty extra becomes a new empty list, so the field never
                        // turns null here. A non-empty extra replaces the field outright, and the
                        // refresh then builds a new adapter over that list.
                        if (selectedList != null && selectedList.size() > 0) {
                            selectedUsers = selectedList;
                        } else {
                            selectedUsers = new ArrayList<>();
                        }

                        refreshUserList();
                    }
                    break;

                // 303 is the request code that launchLocationPicker uses.
                case 303:
                    if (data != null) {
                        final ArrayList<Location> selectedList = data.getParcelableArrayListExtra("extra_location_list");

                        if (selectedList != null && selectedList.size() > 0) {
                            selectedLocations = selectedList;
                        } else {
                            selectedLocations = new ArrayList<>();
                        }

                        refreshLocationList();
                    }
                    break;

                // 304 is the request code that launchDepartmentPicker uses.
                case 304:
                    if (data != null) {
                        final ArrayList<Department> selectedList = data.getParcelableArrayListExtra("extra_department_list");

                        if (selectedList != null && selectedList.size() > 0) {
                            selectedDepartments = selectedList;
                        } else {
                            selectedDepartments = new ArrayList<>();
                        }

                        refreshDepartmentList();
                    }
                    break;
            }
        } catch (Exception e) {
            // The refresh methods declare throws Exception. A failure is logged here and the rest
            // of the result handling is dropped.
            Log(e);
        }
    }

    /**
     * A non-empty list shows the top header and the recycler and hides the bottom prompt; an empty
     * list does the reverse. The adapter is rebuilt in both branches, so after the last user is
     * removed the recycler is bound to the now-empty list before it is hidden, rather than keeping
     * stale rows.
     */
    public final void refreshUserList() throws Exception {
        if (selectedUsers != null && selectedUsers.size() > 0) {
            setupUserAdapter();
            rvUserList.setVisibility(View.VISIBLE);
            llPickTop.setVisibility(View.VISIBLE);
            llPickBottom.setVisibility(View.GONE);
        } else {
            llPickTop.setVisibility(View.GONE);
            setupUserAdapter();
            rvUserList.setVisibility(View.GONE);
            llPickBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the same show and hide rules as refreshUserList, using selectedLocations and the
     * location adapter.
     */
    public final void refreshLocationList() throws Exception {
        if (selectedLocations != null && selectedLocations.size() > 0) {
            setupLocationAdapter();
            rvUserList.setVisibility(View.VISIBLE);
            llPickTop.setVisibility(View.VISIBLE);
            llPickBottom.setVisibility(View.GONE);
        } else {
            llPickTop.setVisibility(View.GONE);
            setupLocationAdapter();
            rvUserList.setVisibility(View.GONE);
            llPickBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the same show and hide rules as refreshUserList, using selectedDepartments and the
     * department adapter.
     */
    public final void refreshDepartmentList() throws Exception {
        if (selectedDepartments != null && selectedDepartments.size() > 0) {
            setupDepartmentAdapter();
            rvUserList.setVisibility(View.VISIBLE);
            llPickTop.setVisibility(View.VISIBLE);
            llPickBottom.setVisibility(View.GONE);
        } else {
            llPickTop.setVisibility(View.GONE);
            setupDepartmentAdapter();
            rvUserList.setVisibility(View.GONE);
            llPickBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The bottom prompt and the top area both open the picker for the question's type. Any type
     * other than the three pick types does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == llPickBottomLayout || v == llPickUser) {
            if (viewModel.getQuestion().getType() == QuestionType.PICK_USER) {
                launchUserPicker();
            } else if (viewModel.getQuestion().getType() == QuestionType.PICK_DEPARTMENT) {
                launchDepartmentPicker();
            } else if (viewModel.getQuestion().getType() == QuestionType.PICK_LOCATION) {
                launchLocationPicker();
            }
        }
    }

    /**
     * The current selection is always sent, even when it is empty. The maximum comes from
     * getTotalNumberOfItemPick, the same upper bound that isSelectionValid checks later.
     */
    public final void launchUserPicker() {
        final Bundle extras = new Bundle();
        extras.putString("extra_action", UserListActivity.Action.PICK.name());
        extras.putString("extra_label", getString(StringIds.pick_user));
        extras.putInt("extra_max_users", viewModel.getQuestion().getTotalNumberOfItemPick());
        extras.putInt("CONTENT_TYPE", 4);
        extras.putParcelableArrayList("extra_user_list", selectedUsers);
        UserListActivity.startForResult(PickQuestionFragment.this, extras, 302);
    }

    /**
     * Unlike the user picker, the selection is attached only when it is non-empty. The result
     * comes back under request code 303.
     */
    public final void launchLocationPicker() {
        final Intent locationListIntent = new Intent(getActivity(), SearchLocationListActivity.class);
        locationListIntent.putExtra("extra_action", SearchLocationListActivity.Action.PICK.name());
        locationListIntent.putExtra("extra_label", getString(StringIds.pick_location));

        if (selectedLocations != null && !selectedLocations.isEmpty()) {
            locationListIntent.putParcelableArrayListExtra("extra_location_list", selectedLocations);
        }

        locationListIntent.putExtra("extra_max_locations", viewModel.getQuestion().getTotalNumberOfItemPick());
        startActivityForResult(locationListIntent, 303);
    }

    /**
     * Works the same way as launchLocationPicker, but for departments, and the result comes back
     * under request code 304.
     */
    public final void launchDepartmentPicker() {
        final Intent locationListIntent = new Intent(getActivity(), SearchDepartmentListActivity.class);
        locationListIntent.putExtra("extra_action", SearchDepartmentListActivity.Action.PICK.name());
        locationListIntent.putExtra("extra_label", getString(StringIds.pick_department));

        if (selectedDepartments != null && !selectedDepartments.isEmpty()) {
            locationListIntent.putParcelableArrayListExtra("extra_department_list", selectedDepartments);
        }

        locationListIntent.putExtra("extra_max_departments", viewModel.getQuestion().getTotalNumberOfItemPick());
        startActivityForResult(locationListIntent, 304);
    }

    /**
     * init catches its own failures, so this outer catch only prints what gets past it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The order matters: views are bound before text, icons and listeners are set, and the content
     * is added before the refresh, which toggles those same views.
     */
    public final void init() {
        try {
            final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, then inserted at index 0 of llQuestionContent further down,
            // which places it above that container's existing children.
            final View contentView = inflater.inflate(LayoutRes.fragment_question_pick_user, null);
            llPickTop = contentView.findViewById(IdRes.llPickTop);
            llPickUser = contentView.findViewById(IdRes.llPickUser);
            tvInfoTextTop = contentView.findViewById(IdRes.tvInfoTextTop);
            ivIcon = contentView.findViewById(IdRes.ivIcon);
            tvAnswer = contentView.findViewById(IdRes.tvAnswer);
            rvUserList = contentView.findViewById(IdRes.rvContent);
            llPickBottom = contentView.findViewById(IdRes.llPickBottom);
            llPickBottomLayout = contentView.findViewById(IdRes.llPickBottomLayout);
            ivAnswerIcon = contentView.findViewById(IdRes.ivAnswerIcon);
            tvInfoTextBottom = contentView.findViewById(IdRes.tvInfoTextBottom);

            // Both info lines get the same text: the total is the first format argument and the
            // minimum is the second. For a question with a total of 3 and a minimum of 1, the
            // string is formatted with 3, then 1.
            tvInfoTextTop.setText(getString(
                    StringIds.number_of_items_to_pick,
                    viewModel.getQuestion().getTotalNumberOfItemPick(),
                    viewModel.getQuestion().getNumberOfItemsPick()));
            tvInfoTextBottom.setText(getString(
                    StringIds.number_of_items_to_pick,
                    viewModel.getQuestion().getTotalNumberOfItemPick(),
                    viewModel.getQuestion().getNumberOfItemsPick()));

            // The icons and the answer label follow the question type. Any other type keeps
            // whatever the layout defines.
            if (viewModel.getQuestion().getType() == QuestionType.PICK_USER) {
                ivIcon.setImageResource(DrawableIds.ic_pick_user_interaction);
                ivAnswerIcon.setImageResource(DrawableIds.ic_pick_user_interaction);
                tvAnswer.setText(StringIds.pick_user);
            } else if (viewModel.getQuestion().getType() == QuestionType.PICK_DEPARTMENT) {
                ivIcon.setImageResource(DrawableIds.ic_pick_department_interaction);
                ivAnswerIcon.setImageResource(DrawableIds.ic_pick_department_interaction);
                tvAnswer.setText(StringIds.pick_department);
            } else if (viewModel.getQuestion().getType() == QuestionType.PICK_LOCATION) {
                ivIcon.setImageResource(DrawableIds.ic_pick_location_interaction);
                ivAnswerIcon.setImageResource(DrawableIds.ic_pick_location_interaction);
                tvAnswer.setText(StringIds.pick_location);
            }

            // Both tappable areas call this fragment's onClick, which picks the picker by question
            // type.
            llPickBottomLayout.setOnClickListener(new ClickListenerWrapper(PickQuestionFragment.this::onClick));
            llPickUser.setOnClickListener(new ClickListenerWrapper(PickQuestionFragment.this::onClick));

            llQuestionContent.addView(contentView, 0);

            // Only the list for the question's own type is shown. This also sets the initial
            // visibility for an empty or pre-filled selection.
            if (viewModel.getQuestion().getType() == QuestionType.PICK_USER) {
                refreshUserList();
            } else if (viewModel.getQuestion().getType() == QuestionType.PICK_LOCATION) {
                refreshLocationList();
            } else if (viewModel.getQuestion().getType() == QuestionType.PICK_DEPARTMENT) {
                refreshDepartmentList();
            }

            // Runs after the view binding, because it tints the views bound above.
            applyThemeColors();

            // Skip and Next use different listener classes, but both dispatch to the same submit
            // method for the type.
            btnSkip.setOnClickListener(new ClickListenerWrapper(new SkipClickListener()));
            btnNext.setOnClickListener(new ClickListenerWrapper(new ActionClickListener()));
        } catch (Exception e) {
            // An exception here skips every step after it. Views bound before the failure stay
            // assigned.
            e.printStackTrace();
        }
    }

    /**
     * Applies the activity's primary color to both tappable backgrounds, both icons and the answer
     * label. A failure is logged and leaves the remaining views untinted.
     */
    public void applyThemeColors() {
        try {
            ColorUtils.tintBackground(llPickBottomLayout, ColorUtils.getPrimaryColor(getActivity()));
            ColorUtils.tintBackground(llPickUser, ColorUtils.getPrimaryColor(getActivity()));
            ivIcon.setColorFilter(ColorUtils.getPrimaryColor(getActivity()));
            ivAnswerIcon.setColorFilter(ColorUtils.getPrimaryColor(getActivity()));
            tvAnswer.setTextColor(ColorUtils.getPrimaryColor(getActivity()));
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Builds the answer from selectedUsers and the comment, applies the mandatory rule, then
     * checks the count before moving on.
     */
    public final void submitUsers() {
        AnswerSubmissionModel submission = new AnswerSubmissionModel();
        submission.setQuestionId(viewModel.getQuestion().getId());
        // Pick questions carry no free response; the answer travels in the id list set below.
        submission.setResponse(null);

        // The comment is attached only when the question allows comments and the text is
        // non-empty.
        if (viewModel.getQuestion().isIncludeComment() && !TextUtils.isEmpty(getComment())) {
            submission.setComment(getComment());
        }

        if (selectedUsers != null && selectedUsers.size() > 0) {
            final ArrayList<Integer> userIds = new ArrayList<>();

            for (int i = 0; i < selectedUsers.size(); i++) {
                userIds.add(selectedUsers.get(i).getId());
            }

            submission.setUserIds(userIds);
        } else {
            // With no users picked and no comment there is nothing to send, so submission becomes
            // null. A comment on its own keeps the submission.
            if (TextUtils.isEmpty(submission.getComment())) {
                submission = null;
            }
        }
        boolean valid = true;

        // A mandatory question with neither picks nor a comment stops here with an alert.
        // Otherwise the submission is stored on the question before the count check, so it stays
        // stored even when the count alert is shown.
        if (viewModel.getQuestion().isMandatory()) {
            if (submission == null) {
                showMandatoryAlert();
                valid = false;
            } else {
                viewModel.getQuestion().setSubmission(submission);
            }
        } else {
            if (submission != null) {
                viewModel.getQuestion().setSubmission(submission);
            }
        }

        if (valid) {
            if (submission != null) {
                // The ids are read back from the submission stored on the question. With a minimum
                // of 1 and a total of 3, picking two users moves on, while picking four shows the
                // count alert.
                if (isSelectionValid(viewModel.getQuestion().getSubmission().getUserIds())) {
                    navigateNext();
                } else {
                    showAlertDialog(getString(StringIds.number_of_items_to_pick, viewModel.getQuestion().getTotalNumberOfItemPick(), viewModel.getQuestion().getNumberOfItemsPick()));
                }
            } else {
                // An optional question with nothing to submit clears the shown answer and moves
                // on. Any submission stored earlier on the question is not replaced here.
                interactionQuestionView.clearAnswer();
                navigateNext();
            }
        }
    }

    /**
     * Follows the same steps as submitUsers, using selectedLocations and setLocationIds.
     */
    public final void submitLocations() {
        AnswerSubmissionModel submission = new AnswerSubmissionModel();
        submission.setQuestionId(viewModel.getQuestion().getId());
        submission.setResponse(null);

        if (viewModel.getQuestion().isIncludeComment() && !TextUtils.isEmpty(getComment())) {
            submission.setComment(getComment());
        }

        // Location ids are collected in selection order, one per picked location.
        if (selectedLocations != null && selectedLocations.size() > 0) {
            final ArrayList<Integer> locationIds = new ArrayList<>();

            for (int i = 0; i < selectedLocations.size(); i++) {
                locationIds.add(selectedLocations.get(i).getId());
            }

            submission.setLocationIds(locationIds);
        } else {
            if (TextUtils.isEmpty(submission.getComment())) {
                submission = null;
            }
        }
        boolean valid = true;

        if (viewModel.getQuestion().isMandatory()) {
            if (submission == null) {
                showMandatoryAlert();
                valid = false;
            } else {
                viewModel.getQuestion().setSubmission(submission);
            }
        } else {
            if (submission != null) {
                viewModel.getQuestion().setSubmission(submission);
            }
        }

        if (valid) {
            if (submission != null) {
                if (isSelectionValid(viewModel.getQuestion().getSubmission().getLocationIds())) {
                    navigateNext();
                } else {
                    showAlertDialog(getString(StringIds.number_of_items_to_pick, viewModel.getQuestion().getTotalNumberOfItemPick(), viewModel.getQuestion().getNumberOfItemsPick()));
                }
            } else {
                interactionQuestionView.clearAnswer();
                navigateNext();
            }
        }
    }

    /**
     * Follows the same steps as submitUsers, using selectedDepartments and setDepartmentIds.
     */
    public final void submitDepartments() {
        AnswerSubmissionModel submission = new AnswerSubmissionModel();
        submission.setQuestionId(viewModel.getQuestion().getId());
        submission.setResponse(null);

        if (viewModel.getQuestion().isIncludeComment() && !TextUtils.isEmpty(getComment())) {
            submission.setComment(getComment());
        }

        if (selectedDepartments != null && selectedDepartments.size() > 0) {
            final List<Integer> departmentIds = new ArrayList<>();

            for (int i = 0; i < selectedDepartments.size(); i++) {
                departmentIds.add(selectedDepartments.get(i).getId());
            }

            submission.setDepartmentIds(departmentIds);
        } else {
            if (TextUtils.isEmpty(submission.getComment())) {
                submission = null;
            }
        }
        boolean valid = true;

        if (viewModel.getQuestion().isMandatory()) {
            if (submission == null) {
                showMandatoryAlert();
                valid = false;
            } else {
                viewModel.getQuestion().setSubmission(submission);
            }
        } else {
            if (submission != null) {
                viewModel.getQuestion().setSubmission(submission);
            }
        }

        if (valid) {
            if (submission != null) {
                if (isSelectionValid(viewModel.getQuestion().getSubmission().getDepartmentIds())) {
                    navigateNext();
                } else {
                    showAlertDialog(getString(StringIds.number_of_items_to_pick, viewModel.getQuestion().getTotalNumberOfItemPick(), viewModel.getQuestion().getNumberOfItemsPick()));
                }
            } else {
                interactionQuestionView.clearAnswer();
                navigateNext();
            }
        }
    }

    /**
     * Each call creates a new adapter and a new layout manager. The adapter receives this fragment
     * as its removal listener and the selectedUsers field itself, which is the same list that
     * onUserRemoved edits before calling refresh again.
     */
    public final void setupUserAdapter() {
        userListAdapter = new UserListAdapter(PickQuestionFragment.this, selectedUsers);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rvUserList.setLayoutManager(mLayoutManager);
        rvUserList.setAdapter(userListAdapter);
    }

    /**
     * Binds selectedLocations to the shared recycler, with this fragment receiving location
     * removals.
     */
    public final void setupLocationAdapter() {
        locationListAdapter = new LocationListAdapter(PickQuestionFragment.this, selectedLocations);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rvUserList.setLayoutManager(mLayoutManager);
        rvUserList.setAdapter(locationListAdapter);
    }

    /**
     * Binds selectedDepartments to the shared recycler, with this fragment receiving department
     * removals.
     */
    public final void setupDepartmentAdapter() {
        departmentListAdapter = new DepartmentListAdapter(PickQuestionFragment.this, selectedDepartments);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rvUserList.setLayoutManager(mLayoutManager);
        rvUserList.setAdapter(departmentListAdapter);
    }

    /**
     * A non-null list must lie between getNumberOfItemsPick and getTotalNumberOfItemPick, both
     * inclusive. With a minimum of 2 and a total of 2, exactly two picks pass and one or three
     * fail. A null list passes only for an optional question.
     */
    public final boolean isSelectionValid(List<Integer> selectedValues) {
        // an optional question may be answered with its comment alone
        return selectedValues == null ? !viewModel.getQuestion().isMandatory() : selectedValues.size() >= viewModel.getQuestion().getNumberOfItemsPick() && selectedValues.size() <= viewModel.getQuestion().getTotalNumberOfItemPick();
    }

    /**
     * Removes by position, so the position must index the current selectedUsers. An out-of-range
     * position throws IndexOutOfBoundsException, which is logged, and the list is left unchanged.
     */
    @Override
    public void onUserRemoved(int position, UserData user) {
        try {
            selectedUsers.remove(position);
            refreshUserList();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Works the same way as onUserRemoved, on selectedLocations, and then refreshes the location
     * list.
     */
    @Override
    public void onLocationRemoved(int position, Location location) {
        try {
            selectedLocations.remove(position);
            refreshLocationList();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Works the same way as onUserRemoved, on selectedDepartments, and then refreshes the
     * department list.
     */
    @Override
    public void onDepartmentRemoved(int position, Department department) {
        try {
            selectedDepartments.remove(position);
            refreshDepartmentList();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * All three getters return the same viewModel field.
     */
    public QuestionViewModel getFirstViewModel() {
        return viewModel;
    }

    public QuestionViewModel getSecondViewModel() {
        return viewModel;
    }

    public QuestionViewModel getThirdViewModel() {
        return viewModel;
    }

    /** Submits the picked users ({@link QuestionType#FIRST_PICK}). */
    public void handleFirstAction() {
        submitUsers();
    }

    /** Submits the picked departments ({@link QuestionType#SECOND_PICK}). */
    public void handleSecondAction() {
        submitDepartments();
    }

    /** Submits the picked locations ({@link QuestionType#THIRD_PICK}). */
    public void handleThirdAction() {
        submitLocations();
    }

    /**
     * Handles the Next button by running the submit method for the question's type. Types other
     * than the three pick types do nothing.
     */
    private class ActionClickListener implements View.OnClickListener {
        private ActionClickListener() {
        }

        @Override
        public void onClick(View v) {

            if (viewModel.getQuestion().getType() == QuestionType.PICK_USER) {
                submitUsers();
            } else if (viewModel.getQuestion().getType() == QuestionType.PICK_DEPARTMENT) {
                submitDepartments();
            } else if (viewModel.getQuestion().getType() == QuestionType.PICK_LOCATION) {
                submitLocations();
            }
        }
    }

    /**
     * Runs the same submit method as Next, so skipping a mandatory question with nothing picked
     * still shows the mandatory alert, and an out-of-range selection still shows the count alert.
     */
    private class SkipClickListener implements View.OnClickListener {
        private SkipClickListener() {
        }

        @Override
        public void onClick(View v) {
            if (viewModel.getQuestion().getType() == QuestionType.PICK_USER) {
                submitUsers();
            } else if (viewModel.getQuestion().getType() == QuestionType.PICK_DEPARTMENT) {
                submitDepartments();
            } else if (viewModel.getQuestion().getType() == QuestionType.PICK_LOCATION) {
                submitLocations();
            }
        }
    }
}
