/*
 * Holds one interaction for the answering screens, taken either from the survey_details Parcelable
 * in the launch Bundle or fetched by id, and steps through its questions by index. Loading states
 * go to the base LiveData and failures to the error LiveData. Submission is a chain: submit queues
 * the answers that have local files, uploadNext uploads them one at a time and reschedules itself,
 * and postAnswers sends the form when the queue is empty. failed ends the chain at any step.
 */
package com.cybenex.interactions.NewInteraction.viewmodel;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.api.ApiManager;
import app.api.GsonProvider;
import app.api.LoadState;
import app.api.MediaUploader;
import app.base.BaseViewModel;
import app.error.CodedThrowable;
import app.error.ErrorType;
import app.locale.UploadType;

import com.cybenex.interactions.NewInteraction.models.AnswerSubmissionModel;
import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.interactions.NewInteraction.models.QuestionModel;
import com.cybenex.interactions.NewInteraction.models.SurveyResultModel;
import com.cybenex.interactions.NewInteraction.models.SurveySubmissionModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

/**
 * The interaction being answered: its questions in order and the one shown, the answers each question keeps,
 * and the submission. On submit the answers' local files (uploads, the signature) are uploaded one by one and
 * their addresses put in the answers, then the answers are POSTed to forms/{id}.
 */
public class InteractionViewModel extends BaseViewModel {

    /**
     * Set only by loadInteraction; an interaction passed in the Bundle is not posted here.
     */
    public final MutableLiveData<InteractionDetailsModel> interactionLiveData = new MutableLiveData<>();
    /**
     * When the response has no data, postAnswers sets an empty SurveyResultModel, so observers
     * always receive a non-null value.
     */
    public final MutableLiveData<SurveyResultModel> submitted = new MutableLiveData<>();
    public InteractionDetailsModel interaction;
    public ArrayList<QuestionModel> questions = new ArrayList<>();
    /**
     * Index of the question on screen. moveNext and movePrevious keep it between 0 and size-1, and
     * setInteraction does not reset it.
     */
    public int currentIndex = 0;
    /**
     * True from submit until the POST succeeds or failed runs. submit returns early while it is
     * set, so a second tap cannot start a second upload chain.
     */
    public boolean submitting = false;
    public ArrayList<AnswerSubmissionModel> pendingUploads = new ArrayList<>();

    public InteractionViewModel(@NonNull Application application, Bundle bundle) {
        super(application);
        if (bundle != null) {
            setInteraction(bundle.getParcelable("survey_details"));
        }
    }

    /**
     * Numbers by position any question that has no number. For example, three questions numbered
     * 0, 5 and 0 become 1, 5 and 3.
     */
    public final void setInteraction(InteractionDetailsModel interaction) {
        this.interaction = interaction;
        questions = interaction != null ? interaction.getQuestions() : new ArrayList<>();
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).getQuestionNumber() == 0) {
                questions.get(i).setQuestionNumber(i + 1);
            }
        }
    }

    public InteractionDetailsModel getInteraction() {
        return interaction;
    }

    public MutableLiveData<InteractionDetailsModel> getInteractionLiveData() {
        return interactionLiveData;
    }

    public MutableLiveData<SurveyResultModel> getSubmitted() {
        return submitted;
    }

    public ArrayList<QuestionModel> getQuestions() {
        return questions;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public QuestionModel getCurrentQuestion() {
        // Null when the index is past the end, which is the case for an empty list (size 0, index
        // 0).
        return currentIndex < questions.size() ? questions.get(currentIndex) : null;
    }

    public boolean isFirst() {
        return currentIndex == 0;
    }

    public boolean isLast() {
        // Also true for an empty list, because size 0 gives 0 >= -1.
        return currentIndex >= questions.size() - 1;
    }

    public boolean moveNext() {
        if (currentIndex < questions.size() - 1) {
            currentIndex++;
            return true;
        }
        return false;
    }

    public boolean movePrevious() {
        if (currentIndex > 0) {
            currentIndex--;
            return true;
        }
        return false;
    }

    /** A skipped question has no answer. */
    public void skipCurrent() {
        QuestionModel question = getCurrentQuestion();
        if (question != null) {
            question.setAnswer(null);
        }
    }

    /** Loads the interaction's questions (GET forms/{id}) when only its id is known. */
    public void loadInteraction(int id) {
        getLiveData().setValue(LoadState.LOADING);
        addDisposable(ApiManager.getInstance().fetchInteractionSummary(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    getLiveData().setValue(LoadState.LOADING_COMPLETED);
                    if (model.getData() != null) {
                        setInteraction(model.getData());
                        interactionLiveData.setValue(model.getData());
                    } else {
                        // A response without data shows the server's message as a toast, while a
                        // failed call (below) shows an error view instead.
                        getErrorLiveData().setValue(new CodedThrowable(new Exception(model.getErrorMessage()), ErrorType.ERROR_TOAST));
                    }
                }, throwable -> {
                    getLiveData().setValue(LoadState.LOADING_COMPLETED);
                    getErrorLiveData().setValue(new CodedThrowable(throwable, ErrorType.ERROR_VIEW));
                }));
    }

    /** The answers given so far, one a question that was answered. */
    public ArrayList<AnswerSubmissionModel> collectAnswers() {
        ArrayList<AnswerSubmissionModel> answers = new ArrayList<>();
        for (QuestionModel question : questions) {
            AnswerSubmissionModel answer = question.getSubmission();
            if (answer != null) {
                // Stamps the question's id on the answer so it can be matched to its question.
                // Questions with no submission are left out.
                answer.setQuestionId(question.getId());
                answers.add(answer);
            }
        }
        return answers;
    }

    /** Uploads the answers' files, then POSTs the answers. */
    public void submit() {
        if (submitting || interaction == null) {
            return;
        }
        submitting = true;
        getLiveData().setValue(LoadState.SURVEY_LOADING);
        pendingUploads = new ArrayList<>();
        for (AnswerSubmissionModel answer : collectAnswers()) {
            if (!TextUtils.isEmpty(localFile(answer))) {
                pendingUploads.add(answer);
            }
        }
        uploadNext();
    }

    /** The local file of an answer still to upload: its picked file, or a signature drawn on the device. */
    public static String localFile(AnswerSubmissionModel answer) {
        // A picked file counts only while value is empty. Once uploadNext stores the uploaded
        // address in value, the same answer falls through to the signature check.
        if (!TextUtils.isEmpty(answer.getFilePath()) && TextUtils.isEmpty(answer.getValue())) {
            return answer.getFilePath();
        }
        String signature = answer.getSignatureUrl();
        if (!TextUtils.isEmpty(signature) && new File(signature.replace("file://", "")).exists()) {
            return signature.replace("file://", "");
        }
        return null;
    }

    public final void uploadNext() {
        if (pendingUploads.isEmpty()) {
            postAnswers();
            return;
        }
        // Removed before uploading, so each queued answer is tried only once.
        final AnswerSubmissionModel answer = pendingUploads.remove(0);
        final String path = localFile(answer);
        ArrayList<String> files = new ArrayList<>();
        files.add(path);
        try {
            new MediaUploader().startUpload(UploadType.SURVEY, "survey", String.valueOf(interaction.getId()), "file", files,
                    new MediaUploader.UploadListener() {
                        @Override
                        public void onSuccess(String uri) {
                            String url = uploadedUrl(uri);
                            // path was chosen before the upload. If it is the picked file, the
                            // address goes to value; otherwise it was the signature.
                            if (path.equals(answer.getFilePath())) {
                                answer.setValue(url);
                            } else {
                                answer.setSignatureUrl(url);
                            }
                            // Continues on the main thread, where the setValue calls in
                            // postAnswers and failed must run. The chain recurses this way until
                            // the queue is empty.
                            AndroidSchedulers.mainThread().scheduleDirect(() -> uploadNext());
                        }

                        @Override
                        public void onProgress(int progress) {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // An upload error ends the chain: the remaining queued answers are not
                            // uploaded and nothing is posted.
                            AndroidSchedulers.mainThread().scheduleDirect(() -> failed(e));
                        }
                    });
        } catch (Exception e) {
            failed(e);
        }
    }

    /** The address the upload answered: its key (or url), bare or in the data envelope. */
    public static String uploadedUrl(String body) {
        try {
            JsonObject json = GsonProvider.getGson().fromJson(body, JsonObject.class);
            if (json.has("data") && json.get("data").isJsonObject()) {
                json = json.getAsJsonObject("data");
            }
            // key is tried before url, so a body holding both yields key. A JSON body with neither
            // falls through and returns the whole body.
            for (String name : new String[]{"key", "url"}) {
                JsonElement value = json.get(name);
                if (value != null && !value.isJsonNull()) {
                    return value.getAsString();
                }
            }
        } catch (Exception e) {
            // not JSON: the body is the address
        }
        // Reached for non-JSON bodies, parse errors, and JSON without a usable key or url.
        return body;
    }

    public final void postAnswers() {
        SurveySubmissionModel submission = new SurveySubmissionModel();
        submission.setFormId(interaction.getId());
        submission.setAnswers(collectAnswers());
        // Anonymous only when the interaction has submission settings and they ask for it; missing
        // settings mean a named submission.
        submission.setAnonymous(interaction.getSubmissions() != null && interaction.getSubmissions().isAnonymousSubmission());
        addDisposable(ApiManager.getInstance().submitSurvey(interaction.getId(), submission)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    submitting = false;
                    getLiveData().setValue(LoadState.SURVEY_LOADING_COMPLETED);
                    submitted.setValue(model.getData() != null ? model.getData() : new SurveyResultModel());
                }, this::failed));
    }

    public final void failed(Throwable throwable) {
        // Resets the guard so submit can run again, ends the survey loading state, and reports the
        // error as a toast.
        submitting = false;
        getLiveData().setValue(LoadState.SURVEY_LOADING_COMPLETED);
        getErrorLiveData().setValue(new CodedThrowable(throwable, ErrorType.ERROR_TOAST));
    }
}
