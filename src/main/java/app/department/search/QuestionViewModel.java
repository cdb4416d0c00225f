/*
 * Holds one question and its first and last flags, read from the arguments bundle under
 * QUESTION_DETAILS, IS_FIRST and IS_LAST.
 */
package app.department.search;

import android.app.Application;
import android.os.Bundle;

import app.base.BaseViewModel;

import com.cybenex.interactions.NewInteraction.models.QuestionModel;

public class QuestionViewModel extends BaseViewModel {
    public QuestionModel question;
    public boolean isFirstQuestion;
    public boolean isLastQuestion;

    public QuestionViewModel(Application application, Bundle bundle) {
        super(application);

        // A null bundle leaves question null and both flags false.
        if (bundle != null) {
            question = bundle.getParcelable("QUESTION_DETAILS");
            isFirstQuestion = bundle.getBoolean("IS_FIRST", false);
            isLastQuestion = bundle.getBoolean("IS_LAST", false);
        }
    }

    public QuestionModel getQuestion() {
        return question;
    }

    /**
     * Returns the question's number; throws NullPointerException when no question was read.
     */
    public int getAnswerCount() {
        return question.getQuestionNumber();
    }

    public boolean isFirst() {
        return isFirstQuestion;
    }

    public boolean isLast() {
        return isLastQuestion;
    }
}
