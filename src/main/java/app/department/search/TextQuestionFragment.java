/*
 * Shows a free-text question. It inflates an input field into the question content area, sets the
 * field's validation rule and hint from the question's type and subtype, and wires Skip to
 * DismissClickListener and Next to TextSubmitListener. TextSubmitListener reads the input, the
 * validation attribute and the view model through the static accessors. Setup runs once in
 * onViewCreated, after the parent has created its views.
 */
package app.department.search;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import app.IdRes;
import app.LayoutRes;
import app.StringIds;
import app.question.events.QuestionCallback;
import com.department.interaction.question.QuestionType;

import com.cybenex.settings.views.HESurveyEditText;
import com.cybenex.users.newmodels.UserProfileAttribute;

import app.common.click.ClickListenerWrapper;

public class TextQuestionFragment extends QuestionInfoFragment implements QuestionCallback {


    /**
     * Describes the input to HESurveyEditText; its attribute name selects the rule and error
     * message used by validateAnswer and TextSubmitListener.
     */
    public UserProfileAttribute profileAttribute;
    public HESurveyEditText etAnswerInput;

    public static boolean isAnswerValid(TextQuestionFragment fragment) {
        return fragment.validateAnswer();
    }

    public static HESurveyEditText getAnswerInput(TextQuestionFragment fragment) {
        return fragment.etAnswerInput;
    }

    public static QuestionViewModel getViewModel(TextQuestionFragment fragment) {
        return fragment.viewModel;
    }

    public static UserProfileAttribute getProfileAttribute(TextQuestionFragment fragment) {
        return fragment.profileAttribute;
    }


    public static TextQuestionFragment newInstance(Bundle args) {
        TextQuestionFragment fragment = new TextQuestionFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Must run after setupAnswerInput, since profileAttribute is null until then.
     */
    public final boolean validateAnswer() {
        return etAnswerInput.validate(etAnswerInput.getEditText(),profileAttribute.getAttributeName());

    }

    public final void setupAnswerInput() {
        profileAttribute = new UserProfileAttribute();
        // The attribute takes the input view's id and starts as valid.
        profileAttribute.setId(etAnswerInput.getId());
        profileAttribute.setValid(true);

        String hint;

        // Single-line questions pick a rule name by subtype: EMAIL also gets the email hint, while
        // PHONE, LETTERS_ONLY and other subtypes use the generic answer hint. Every other question
        // type is treated as multi-line text.
        if(viewModel.getQuestion().getType() == QuestionType.SINGLE_LINE_TEXT) {

            if(viewModel.getQuestion().getSubType() == QuestionType.EMAIL) {
                profileAttribute.setAttributeName("email");
                hint = resolveString(StringIds.enter_email);
            } else if(viewModel.getQuestion().getSubType() == QuestionType.PHONE) {
                profileAttribute.setAttributeName("phone");
                hint = resolveString(StringIds.enter_ans);
            }else if(viewModel.getQuestion().getSubType() == QuestionType.LETTERS_ONLY){
                profileAttribute.setAttributeName("survey_text_letter_only");
                hint = resolveString(StringIds.enter_ans);
            } else {
                profileAttribute.setAttributeName("survey_single_line_text");
                hint = resolveString(StringIds.enter_ans);
            }
        } else {
            profileAttribute.setAttributeName("survey_multiple_line_text");
            hint = resolveString(StringIds.enter_ans);
        }

        // The same hint text serves as the attribute label and as the field's placeholder, and the
        // mandatory flag is copied from the question.
        profileAttribute.setAttributeLabel(hint);
        profileAttribute.setMandatory(viewModel.getQuestion().isMandatory());

        etAnswerInput.setData(profileAttribute);
        etAnswerInput.getEditText().setHint(hint);

    }

    public final String resolveString(int id) {
        return getResources().getString(id);
    }

    @Override
    public void onSetupComplete() {

        super.onSetupComplete();

    }


    public final void init() {

        try {
            LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is inflated without a parent and then inserted at index 0, so the answer
            // field comes before anything llQuestionContent already holds.
            View layout = vi.inflate(LayoutRes.fragment_question_text, null);
            etAnswerInput = layout.findViewById(IdRes.surveyEdittext);


            llQuestionContent.addView(layout, 0);



            // This must follow the findViewById above, because it reads etAnswerInput's id and
            // sets data on the field.
            setupAnswerInput();

            btnSkip.setOnClickListener(new ClickListenerWrapper(new DismissClickListener(this)));

            btnNext.setOnClickListener(new ClickListenerWrapper(new TextSubmitListener(this)));

            onSetupComplete();
        } catch (Exception ex) {
            // Any setup failure is printed and swallowed, so the question can show without a
            // working input or button listeners.
            ex.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {

            init();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onQuestionClosed() {
    }

    @Override
    public void onQuestionHidden() {
    }


}
