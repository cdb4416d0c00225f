/*
 * Shows one question on a BaseFragment whose QuestionViewModel is built by a factory from the
 * fragment's arguments. onAttach takes the host context as the NavigationListener. onCreateView
 * runs initViews, which binds the layout and the question and sets the Skip and Next buttons for
 * the question's position. It also adds the comment view when needed and wires the click and
 * keyboard listeners, each of which receives this fragment. navigateNext reports progress to the
 * host and chooses finish on the last question.
 */
package app.department.search;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import app.common.click.ClickListenerWrapper;

import com.app.R;
import app.base.BaseFragment;
import com.department.interaction.question.QuestionType;
import app.ui.callback.DialogActionListener;
import com.app.ui.dialog.MessageDialog;
import app.ui.theme.ColorUtils;

import com.google.android.material.snackbar.Snackbar;
import com.cybenex.interactions.NewInteraction.customview.InteractionCommentView;
import com.cybenex.interactions.NewInteraction.view.InteractionQuestionView;
import com.cybenex.util.Utilities;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

/**
 * <p>
 * This displays the question's answer view and, when the question has one, the comment view.
 */

public class QuestionInfoFragment extends BaseFragment<QuestionViewModel> implements
        DialogActionListener {

    /**
     * These view fields stay null until initViews runs from onCreateView.
     */
    public InteractionQuestionView interactionQuestionView;
    /**
     * Created only when the question has a comment; otherwise it stays null.
     */
    public InteractionCommentView commentView;
    public LinearLayout llQuestionContent, llBottomNavigation;
    public NestedScrollView mScroll;
    public Button btnNext, btnSkip;
    public ConstraintLayout constraintLayout;
    /**
     * Taken from the attach context, so a context that does not implement NavigationListener makes
     * onAttach throw a ClassCastException.
     */
    public NavigationListener navigationListener;

    /**
     * Static accessor that lets other classes reach this fragment's viewModel field.
     */
    public static QuestionViewModel getViewModel(QuestionInfoFragment fragment) {
        return fragment.viewModel;
    }

    public LinearLayout getLlBottomNavigation() {
        return llBottomNavigation;
    }

    /**
     * Called when a question screen has added its answer view.
     */
    public void onSetupComplete() {
        view.invalidate();
    }

    /**
     * Arguments set here are later passed to QuestionViewModelFactory by getViewModelFactory.
     */
    public static QuestionInfoFragment newInstance(Bundle args) {
        QuestionInfoFragment fragment = new QuestionInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Class<QuestionViewModel> getViewModelClass() {
        return QuestionViewModel.class;
    }

    @Override
    public androidx.lifecycle.ViewModelProvider.Factory getViewModelFactory() {
        // Calls getActivity, so the factory can only be built while the fragment is attached; it
        // receives the same arguments bundle set in newInstance.
        return new QuestionViewModelFactory(getActivity().getApplication(), getArguments());
    }

    public String getComment() {
        if (commentView != null) {
            return commentView.getComment();
        }
        // With no comment view this returns an empty string, not null.
        return "";
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_question_info;
    }

    @Override
    public void onColorsApplied() {
        // Restyles both buttons with the current primary and secondary colors.
        updateButtonStyles();
    }

    @Override
    public void onFirstLoad() throws Exception {

    }

    /**
     * Empty final hook, called near the end of initViews.
     */
    public final void initExtras() {
    }

    /**
     * Needs view already inflated by super.onCreateView and viewModel available, since every
     * lookup and the question binding read them.
     */
    public final void initViews() {
        interactionQuestionView = view.findViewById(R.id.interactionQuestionView);
        llQuestionContent = view.findViewById(R.id.llQuestionContent);
        btnNext = view.findViewById(R.id.btnNext);
        btnSkip = view.findViewById(R.id.btnSkip);
        mScroll = view.findViewById(R.id.mScroll);
        constraintLayout = view.findViewById(R.id.constraintLayout);
        llBottomNavigation = view.findViewById(R.id.llBottomNavigation);
        interactionQuestionView.bindQuestion(viewModel.getQuestion(), viewModel.getAnswerCount());
        interactionQuestionView.invalidate();
        // The first question gets no Skip button.
        if (viewModel.isFirst()) {
            btnSkip.setVisibility(View.GONE);
        }
        if (viewModel.isLast()) {
            // On the last question Next reads Submit, and navigateNext then reports onFinished
            // instead of onNextQuestion.
            btnNext.setText(getString(R.string.submit));
        }
        updateButtonStyles();
        if (viewModel.getQuestion().getType() == QuestionType.EXTENDED) {
            interactionQuestionView.showExtendedLayout();
        }

        if (viewModel.getQuestion().hasComment()) {
            addCommentView();
        }

        btnSkip.setOnClickListener(new ClickListenerWrapper(new BaseSkipClickListener(this)));

        // A failure while registering the keyboard listener is only logged, so the Next button is
        // still wired afterwards.
        try {
            KeyboardVisibilityEvent.setEventListener(getActivity(),
                    new VisibilityChangeListener(this)
            );
        } catch (Exception e) {
            Utilities.Log(e);
        }
        btnNext.setOnClickListener(new ClickListenerWrapper(new SubmitClickListener(this)));
        initExtras();
        view.invalidate();
    }


    /**
     * When isGone is true the view is set to GONE, otherwise to VISIBLE; a
     * Resources.NotFoundException is logged instead of thrown.
     */
    public final void applyVisibility(View targetView, boolean isGone) {
        try {
            if (isGone)
                targetView.setVisibility(View.GONE);
            else
                targetView.setVisibility(View.VISIBLE);
        } catch (Resources.NotFoundException e) {
            Log(e);
        }
    }


    public void showAlertDialog(String message) {
        // This fragment is passed to the dialog as its DialogActionListener.
        MessageDialog dialog = new MessageDialog(getActivity(), getActivity().getString(R.string.alert), message, this,
                false, getString(R.string.got_it), getString(R.string.cancel));
        dialog.show();
    }

    @Override
    public void onRefresh() throws Exception {

    }

    @Override
    public void onStateRestored() {

    }


    @Override
    public void onPermissionGranted(int requestCode) {

    }


    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public void onNetworkRestored() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        navigationListener = (NavigationListener) context;
    }

    @Override
    public void reload() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // An exception anywhere in initViews is logged, and the view is still returned, possibly
        // with only some parts set up.
        try {
            initViews();
        } catch (Exception e) {
            Log(e);
        }
        return view;
    }

    public void addCommentView() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent, so addView gives it the LinearLayout's default layout
        // parameters and places it after the existing children.
        commentView = (InteractionCommentView) inflater.inflate(R.layout.fragment_comment_view, null);
        llQuestionContent.addView(commentView);
    }

    public void navigateNext() {
        // Nothing happens when no navigation listener is attached.
        if (navigationListener != null) {
            if (viewModel.isLast()) {
                navigationListener.onFinished();
            } else {
                navigationListener.onNextQuestion();
            }
        }
    }

    public void showSnackbar(String message) {
        // Null or empty messages are skipped.
        if (!TextUtils.isEmpty(message)) {
            Snackbar.make(llBottomNavigation, message, Snackbar.LENGTH_SHORT).show();
        }
    }

    public void updateButtonStyles() {
        // The null checks cover calls made before initViews has bound the buttons.
        if (btnSkip != null) {
            ColorUtils.tintButton(btnSkip, ColorUtils.getPrimaryColor(getContext()));
        }

        if (btnNext != null) {
            ColorUtils.styleButton(btnNext, ColorUtils.getPrimaryColor(getContext()),
                    ColorUtils.getSecondaryColor(getContext()));
        }
    }

    public void showMandatoryAlert() {
        // Unlike showSnackbar, this always shows, using a fixed message string.
        String message = getString(R.string.survey_mandatory_alert_msg);
        Snackbar.make(llBottomNavigation, message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Implemented by the host context; navigateNext calls onNextQuestion or onFinished on it.
     */
    public interface NavigationListener {
        void onNextQuestion();

        void onSkipped();

        void onFinished();
    }
}
