/*
 * Runs an interaction's questions one screen at a time, keeping the question list, the current
 * position and the answers in InteractionViewModel, which the factory builds from the launching
 * intent's extras. onCreate registers three LiveData observers: the load state drives the loader,
 * a loaded interaction sets the title and shows the current question, and a non-null submission
 * result opens the thank-you screen. The question fragments call back through NavigationListener,
 * and each callback moves the view model's position before the next fragment is swapped in. Back
 * steps to the previous question, while the toolbar's up arrow leaves at once.
 */
package com.cybenex.interactions.NewInteraction.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.IdRes;
import app.LayoutRes;
import app.api.LoadState;
import app.base.BaseActivity;
import app.department.search.ChoiceQuestionFragment;
import app.department.search.DateTimeQuestionFragment;
import app.department.search.DropdownQuestionFragment;
import app.department.search.PickQuestionFragment;
import app.department.search.QuestionInfoFragment;
import app.department.search.SignatureQuestionFragment;
import app.department.search.SliderQuestionFragment;
import app.department.search.TextQuestionFragment;
import app.department.search.UploadQuestionFragment;
import app.util.DialogUtils;

import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.interactions.NewInteraction.models.QuestionModel;
import com.cybenex.interactions.NewInteraction.models.SurveyResultModel;
import com.cybenex.interactions.NewInteraction.viewmodel.InteractionViewModel;
import com.cybenex.interactions.NewInteraction.viewmodel.InteractionViewModelFactory;
import com.department.interaction.question.QuestionType;

/**
 * Hosts the question screens of an interaction, one question at a time: each gets its question
 * (QUESTION_DETAILS) and whether it is the first (no skip) or the last (submit) question, and is picked by the
 * question's type. Next and skip go on to the following question; finishing submits the answers the questions
 * collected (uploading their files first) and opens {@link SurveyThankYouActivity}, whose choice of a results
 * screen comes back to the caller as this screen's result.
 */
public class InteractionActivity extends BaseActivity<InteractionViewModel> implements QuestionInfoFragment.NavigationListener {

    /**
     * EXTRA_OPEN_SCREEN and the SCREEN_ values are public for the screens that read this
     * activity's result; none of them is read in this class.
     */
    public static final int REQUEST_INTERACTION = 310;
    public static final String EXTRA_OPEN_SCREEN = "extra_open_screen";
    public static final String SCREEN_RESULTS = "results";
    public static final String SCREEN_SUMMARY = "summary";
    public static final String SCREEN_SUBMISSIONS = "submissions";

    /**
     * The interaction travels as "survey_details"; getViewModelFactory hands the whole extras
     * bundle to InteractionViewModelFactory, which is where it is read back.
     */
    public static Intent newIntent(Context context, InteractionDetailsModel interaction) {
        Intent intent = new Intent(context, InteractionActivity.class);
        intent.putExtra("survey_details", interaction);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty title covers a missing interaction, which the check below then ends by
        // finishing.
        setToolbarTitleWithUp(viewModel.getInteraction() != null ? viewModel.getInteraction().getTitle() : "");
        // The observers are registered before the branch below, so a load started there reports to
        // them and InteractionObserver shows the first question once it arrives.
        viewModel.getLiveData().observe(this, new LoadStateObserver(this));
        viewModel.getSubmitted().observe(this, new SubmittedObserver(this));
        viewModel.getInteractionLiveData().observe(this, new InteractionObserver(this));
        if (viewModel.getInteraction() == null) {
            finish();
        } else if (viewModel.getQuestions().isEmpty()) {
            viewModel.loadInteraction(viewModel.getInteraction().getId());
        } else if (savedInstanceState == null) {
            showQuestion();
        }
    }

    /** Shows the current question in the screen its type needs. */
    public final void showQuestion() {
        QuestionModel question = viewModel.getCurrentQuestion();
        // With no current question, such as before the questions have loaded, the container keeps
        // whatever it shows.
        if (question == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putParcelable("QUESTION_DETAILS", question);
        // The fragment reads these two flags to decide whether skipping is offered and whether its
        // button submits.
        args.putBoolean("IS_FIRST", viewModel.isFirst());
        args.putBoolean("IS_LAST", viewModel.isLast());
        // commitAllowingStateLoss lets an observer call this after the state is saved without an
        // IllegalStateException; the replacement can then be lost if the activity is recreated.
        getSupportFragmentManager().beginTransaction()
                .replace(IdRes.question_container, newQuestionFragment(question.getType(), args))
                .commitAllowingStateLoss();
    }

    public static Fragment newQuestionFragment(int type, Bundle args) {
        // Several types share a fragment (the two text types, the three pick types), and any type
        // with no case falls to QuestionInfoFragment, so a new QuestionType needs its own case
        // here to get an input screen.
        switch (type) {
            case QuestionType.SINGLE_LINE_TEXT:
            case QuestionType.MULTI_LINE_TEXT:
                return TextQuestionFragment.newInstance(args);
            case QuestionType.YES_NO:
                return ChoiceQuestionFragment.newInstance(args);
            case QuestionType.DROPDOWN:
                return DropdownQuestionFragment.newInstance(args);
            case QuestionType.DATE_TIME_QUESTION:
                return DateTimeQuestionFragment.newInstance(args);
            case QuestionType.PICK_USER:
            case QuestionType.PICK_LOCATION:
            case QuestionType.PICK_DEPARTMENT:
                return PickQuestionFragment.newInstance(args);
            case QuestionType.SLIDER:
                return SliderQuestionFragment.newInstance(args);
            case QuestionType.SIGNATURE:
                return SignatureQuestionFragment.newInstance(args);
            case QuestionType.UPLOAD:
                return UploadQuestionFragment.newInstance(args);
            default:
                return QuestionInfoFragment.newInstance(args);
        }
    }

    @Override
    public void onNextQuestion() {
        // moveNext reports whether there was a following question; false means the last one was
        // passed, so the answers are submitted.
        if (viewModel.moveNext()) {
            showQuestion();
        } else {
            onFinished();
        }
    }

    @Override
    public void onSkipped() {
        // The skip is recorded before moving on, so skipping the last question also submits.
        viewModel.skipCurrent();
        onNextQuestion();
    }

    @Override
    public void onFinished() {
        // The outcome arrives later through SubmittedObserver, not as a return value.
        viewModel.submit();
    }

    /** Opens the thank-you screen with the submission's result; its choice of screen goes back to the caller. */
    public final void openThankYou(SurveyResultModel result) {
        Intent intent = new Intent(this, SurveyThankYouActivity.class);
        intent.putExtra("survey_details", viewModel.getInteraction());
        intent.putExtra("survey_result", result);
        // FLAG_ACTIVITY_FORWARD_RESULT passes the result the thank-you screen sets to whoever
        // started this activity for a result, and finishing right after takes this screen off the
        // back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back first walks back through the questions; the screen only closes once movePrevious
        // has nowhere to go.
        if (viewModel.movePrevious()) {
            showQuestion();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getResourceId() {
        return LayoutRes.activity_interaction;
    }

    @Override
    public Class<InteractionViewModel> getViewModelClass() {
        return InteractionViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // The whole extras bundle is passed on, including "survey_details".
        return new InteractionViewModelFactory(getApplication(), getIntent().getExtras());
    }

    @Override
    public void onPermissionGranted(int requestCode) {
    }

    @Override
    public boolean isLoaded() {
        // The screen counts as loaded as soon as the view model holds any question.
        return !viewModel.getQuestions().isEmpty();
    }

    @Override
    public void setLoading(boolean loading) {
        // Starting a load only applies the toolbar colors; ending one dismisses the loader dialog
        // through DialogUtils.
        if (loading) {
            applyToolbarColors();
        } else {
            DialogUtils.dismissLoader(viewPreferences, this);
        }
    }

    @Override
    public void reload() {
        // A reload only runs while nothing is loaded and the interaction is known, and it hides
        // the empty state before loading again by id.
        if (viewModel.getQuestions().isEmpty() && viewModel.getInteraction() != null) {
            hideEmptyState();
            viewModel.loadInteraction(viewModel.getInteraction().getId());
        }
    }

    @Override
    public void loadData() {
    }

    @Override
    public void refreshData() {
    }

    /** Shows the loader while the interaction loads and while the answers are sent. */
    public static class LoadStateObserver implements Observer<LoadState> {
        public final InteractionActivity activity;

        public LoadStateObserver(InteractionActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onChanged(LoadState state) {
            // Both loading states count as loading, any other non-null state ends it, and a null
            // state changes nothing.
            if (state == LoadState.LOADING || state == LoadState.SURVEY_LOADING) {
                activity.setLoading(true);
            } else if (state != null) {
                activity.setLoading(false);
            }
        }
    }

    /** The answers were submitted: the thank-you screen opens. */
    public static class SubmittedObserver implements Observer<SurveyResultModel> {
        public final InteractionActivity activity;

        public SubmittedObserver(InteractionActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onChanged(SurveyResultModel result) {
            // A null result is ignored, so only an actual submission opens the thank-you screen.
            if (result != null) {
                activity.openThankYou(result);
            }
        }
    }

    /** The interaction's questions loaded: the first one shows. */
    public static class InteractionObserver implements Observer<InteractionDetailsModel> {
        public final InteractionActivity activity;

        public InteractionObserver(InteractionActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onChanged(InteractionDetailsModel interaction) {
            // Each non-null emission sets the title again and shows the view model's current
            // question.
            if (interaction != null) {
                activity.setToolbarTitleWithUp(interaction.getTitle());
                activity.showQuestion();
            }
        }
    }
}
