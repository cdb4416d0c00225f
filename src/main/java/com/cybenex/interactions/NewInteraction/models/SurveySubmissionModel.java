/*
 * Request body that Gson serialises for the survey POST: the form id, an AnswerSubmissionModel for
 * each answered question, and the anonymous flag. InteractionViewModel.postAnswers builds it once
 * the upload queue has emptied. It is not Parcelable and is used only for that request.
 */
package com.cybenex.interactions.NewInteraction.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The body of a request that submits the answers of a survey.
 */
public class SurveySubmissionModel {

    @SerializedName("formId")
    public int formId;

    @SerializedName("answers")
    public ArrayList<AnswerSubmissionModel> answers;

    @SerializedName("isAnonymous")
    public boolean anonymous;

    public SurveySubmissionModel() {
    }

    public int getFormId() {
        return formId;
    }

    public void setFormId(int formId) {
        this.formId = formId;
    }

    public ArrayList<AnswerSubmissionModel> getAnswers() {
        return answers;
    }

    public void setAnswers(ArrayList<AnswerSubmissionModel> answers) {
        this.answers = answers;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }
}
