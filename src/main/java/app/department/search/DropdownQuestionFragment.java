/*
 * Question screen that offers the question's answers in a spinner whose first row is a prompt
 * hint. The selection listener is attached a second after the adapter is set, and from then on it
 * records the chosen answer in selectedAnswer. The next button calls submitSelection, which builds
 * the submission from that answer and any comment, checks whether the question is mandatory, and
 * either stores the submission and moves on or shows the mandatory alert.
 */
package app.department.search;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;

import com.department.R;
import com.department.interaction.question.QuestionType;
import app.search.adapters.AnswerAdapter;
import app.common.click.ClickListenerWrapper;

import com.cybenex.interactions.NewInteraction.models.AnswerModel;
import com.cybenex.interactions.NewInteraction.models.AnswerSubmissionModel;

import java.util.ArrayList;
import java.util.List;

public class DropdownQuestionFragment extends QuestionInfoFragment {

    public Spinner spAnswers;
    /**
     * Null while the hint row is selected or before the listener has recorded any selection.
     */
    public AnswerModel selectedAnswer;

    /**
     * Index 0 is always the hint after init, so spinner positions match list indexes directly.
     */
    public ArrayList<AnswerModel> answers;

    public AnswerAdapter adapter;

    public static DropdownQuestionFragment newInstance(Bundle args) {
        DropdownQuestionFragment fragment = new DropdownQuestionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public final void init() {
        LayoutInflater inflater;
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;
        view = inflater.inflate(R.layout.fragment_question_dropdown, null);


        // Gives the whole question layout the divider colour as its background.
        constraintLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.divider_color));
        spAnswers = view.findViewById(R.id.spAnswers);


        answers = viewModel
                .getQuestion()
                .getAnswers();
        AnswerModel hint = new AnswerModel();
        hint.setTitle(getString(R.string.select_answer));
        // A null value marks the hint as a prompt rather than an answer.
        hint.setValue(null);

        // A question without answers still gets a list, so the spinner shows just the hint.
        if (answers == null) {
            answers = new ArrayList<>();
        }
        // Inserting at index 0 shifts every real answer down by one, which is why
        // AnswerSelectionListener treats position 0 as no selection.
        answers.add(0, hint);

        adapter = new AnswerAdapter(getActivity(), R.layout.fragment_item_dropdown, answers);
        spAnswers.setAdapter(adapter);


        // Until this runs a second later, no selection is recorded, so selectedAnswer stays null
        // through any selection callback fired in that window.
        spAnswers.postDelayed(new AttachSpinnerListenerTask(this), 1000);

        llQuestionContent.addView(view, 0);

        btnSkip.setOnClickListener(new ClickListenerWrapper(new SkipButtonClickListener(this)));
        btnNext.setOnClickListener(new ClickListenerWrapper(new NextButtonClickListener(this)));
    }

    /**
     * Built when the fragment is constructed, so it exists before init posts the task that
     * attaches it.
     */
    public final AdapterView.OnItemSelectedListener itemSelectedListener = new AnswerSelectionListener(this);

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
     * Builds the answer from the selected answer's id and any enabled, non-empty comment, stores
     * it on the question, and goes to the next question unless a mandatory question has neither.
     */
    public final void submitSelection() {
        //submit answer
        boolean process = true;
        AnswerSubmissionModel answerModel = new AnswerSubmissionModel();
        answerModel.setQuestionId(viewModel.getQuestion().getId());
        answerModel.setAnswerText(null);

        if (viewModel.getQuestion().isCommentEnabled() && !TextUtils.isEmpty(getComment())) {
            answerModel.setComment(getComment());
        }

        // Only dropdown questions get a submission here; any other type goes straight on to
        // navigation without one.
        if (QuestionType.DROPDOWN == viewModel.getQuestion().getType()) {
            //dropdown
            List<Integer> answersList;

            if (selectedAnswer != null) {
                answersList = new ArrayList<>();
                answersList.add(selectedAnswer.getId());
                answerModel.setAnswerIds(answersList);//update model

            } else if (!TextUtils.isEmpty(answerModel.getComment())) {
                //send blank comment
            } else {
                // With neither an answer nor a comment there is nothing to send, so the submission
                // becomes null.
                answerModel = null;
            }

            // A mandatory question with a comment but no selected answer still counts as answered,
            // since only a null submission triggers the alert.
            if (viewModel.getQuestion().isMandatory()) {
                if (answerModel != null) {
                    viewModel.getQuestion().setSubmission(answerModel);
                } else {
                    process = false;
                    //show mandatory alert
                    showMandatoryAlert();
                }

            } else {
                // Optional questions store the result even when it is null, so skipping an answer
                // clears any earlier submission.
                viewModel.getQuestion().setSubmission(answerModel);
            }


        }

        // Navigation happens only when the mandatory check did not stop it; after the alert the
        // user stays on this question.
        if (process) {
            interactionQuestionView.onLeaveQuestion();
            navigateNext();
        }
    }
}
