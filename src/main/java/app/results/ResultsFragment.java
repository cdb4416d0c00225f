/*
 * Shows one interaction's questions, each with the answers the user submitted, as rows in a
 * vertical list. onCreateView subscribes the fragment to the view model's results LiveData and
 * then calls reload, which asks the view model to load by the "extra_id" argument. Every value
 * that arrives goes to onChanged, which rebuilds all rows from scratch and uses answerText for
 * each row's answer column. The last value received is kept in results, and isLoaded reads it.
 */
package app.results;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.IdRes;
import app.LayoutRes;
import app.base.BaseFragment;

import com.cybenex.interactions.NewInteraction.models.AnswerModel;
import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.interactions.NewInteraction.models.QuestionModel;

import java.util.ArrayList;

/**
 * The user's submission to an interaction: each question with the answers given to it.
 */
public class ResultsFragment extends BaseFragment<ResultsViewModel> implements Observer<InteractionDetailsModel> {

    public LinearLayout llResults;
    public InteractionDetailsModel results;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Rows are added to llResults, looked up in the base class's view after the super call
        // above.
        llResults = view.findViewById(IdRes.llResults);
        // Without arguments the title is an empty string. With arguments but no label key,
        // getString returns null.
        setToolbarTitle(getArguments() != null ? getArguments().getString("extra_label") : "");
        // The observer is registered before reload, so the loaded value is delivered here.
        // LiveData also hands over a value it already holds once the fragment is active.
        viewModel.getResults().observe(this, this);
        reload();
        return view;
    }

    @Override
    public void onChanged(InteractionDetailsModel interaction) {
        // Kept even when null, so isLoaded turns false again for a null value.
        results = interaction;
        // Clearing first means a second value replaces the rows instead of appending a duplicate
        // set.
        llResults.removeAllViews();
        if (interaction == null || interaction.getQuestions().isEmpty()) {
            showEmptyState();
            return;
        }
        hideEmptyState();
        for (QuestionModel question : interaction.getQuestions()) {
            // Inflated against llResults for its layout params, but not attached; addView below
            // attaches it.
            View row = LayoutInflater.from(getContext()).inflate(LayoutRes.item_result_question, llResults, false);
            ((TextView) row.findViewById(IdRes.tvResultQuestion)).setText(question.getQuestion());
            ((TextView) row.findViewById(IdRes.tvResultAnswer)).setText(answerText(question));
            llResults.addView(row);
        }
    }

    /** The titles of the answers submitted, else the text the user wrote. */
    public static String answerText(QuestionModel question) {
        // For example, answers titled "Yes" and "" (value "3") give "Yes, 3". No submitted answers
        // and written text "hi" give "hi". Neither gives "".
        ArrayList<String> titles = new ArrayList<>();
        if (question.getSubmittedAnswers() != null) {
            for (AnswerModel answer : question.getSubmittedAnswers()) {
                // A null or empty title falls back to the answer's value.
                titles.add(!TextUtils.isEmpty(answer.getTitle()) ? answer.getTitle() : answer.getValue());
            }
        }
        // The written text is used only when the submitted answers added nothing.
        if (titles.isEmpty() && question.getSubmission() != null && question.getSubmission().getAnswerText() != null) {
            titles.add(question.getSubmission().getAnswerText());
        }
        return TextUtils.join(", ", titles);
    }

    @Override
    public int getResourceId() {
        return LayoutRes.fragment_results;
    }

    @Override
    public Class<ResultsViewModel> getViewModelClass() {
        return ResultsViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    @Override
    public void reload() {
        if (getArguments() != null) {
            // With no "extra_id" key this loads id 0.
            viewModel.loadResults(getArguments().getInt("extra_id"));
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {
    }

    @Override
    public boolean isLoaded() {
        // True only after a non-null value has arrived.
        return results != null;
    }
}
