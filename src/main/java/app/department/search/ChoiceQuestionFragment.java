/*
 * Shows a yes/no question as a radio group added to the question's content area. The group's
 * change listener records the choice. Skip and Next are routed through listener classes that read
 * this fragment's view model and selection through the static accessors. init builds all of this
 * once the base view exists.
 */
package app.department.search;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.IdRes;
import app.LayoutRes;
import app.common.click.ClickListenerWrapper;
import app.ui.theme.ColorUtils;

/**
 * A yes/no question: the answer is the choice made; no choice made means no answer.
 */
public class ChoiceQuestionFragment extends QuestionInfoFragment {

    public RadioGroup rgChoice;
    public RadioButton btnYes, btnNo;
    public boolean answerChanged;
    public boolean selected;

    public static ChoiceQuestionFragment newInstance(Bundle args) {
        ChoiceQuestionFragment fragment = new ChoiceQuestionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Static accessors let the separate listener classes read this fragment's state.
     */
    public static QuestionViewModel getViewModel(ChoiceQuestionFragment fragment) {
        return fragment.viewModel;
    }

    public static boolean getSelectedValue(ChoiceQuestionFragment fragment) {
        return fragment.selected;
    }

    public final void init() {
        // Needs an attached activity; without one it throws, and onViewCreated only logs it.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View choiceView = inflater.inflate(LayoutRes.fragment_question_choice, null);
        rgChoice = choiceView.findViewById(IdRes.rgChoice);
        btnYes = choiceView.findViewById(IdRes.btnYes);
        btnNo = choiceView.findViewById(IdRes.btnNo);
        btnYes.setTextColor(ColorUtils.getPrimaryColor(getContext()));
        btnNo.setTextColor(ColorUtils.getPrimaryColor(getContext()));
        rgChoice.setOnCheckedChangeListener(new ChoiceGroupListener(this));
        // Inserted at index 0 so the choices sit above whatever the content area already holds.
        llQuestionContent.addView(choiceView, 0);
        // Both buttons are wrapped in ClickListenerWrapper rather than set directly.
        btnSkip.setOnClickListener(new ClickListenerWrapper(new SkipClickListener2(this)));
        btnNext.setOnClickListener(new ClickListenerWrapper(new ChoiceSubmitListener(this)));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Runs after super so the base's setup comes first. A failure is logged, and the
            // question shows without its choices.
            init();
        } catch (Exception e) {
            Log(e);
        }
    }
}
