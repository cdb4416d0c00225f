/*
 * Describes one question of an interaction as parsed from JSON: its text and hint, answer options,
 * scale bounds and labels, pick counts, any attached image, video, audio or document, and the
 * user's answer and result data. initialize() turns the presence of each optional part into a View
 * visibility code and sets imageVisible and mediaPresent. It computes the options visibility last
 * because that step reads the image and video results. The user's answer is a single
 * AnswerSubmissionModel, which setSubmission, setAnswer and addAnswer all replace. The whole
 * object, including the derived flags, moves through a Parcel in a fixed field order.
 */
package com.cybenex.interactions.NewInteraction.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.annotations.SerializedName;
import app.api.core.model.ModelInitializer;

import com.cybenex.content.new_models.Attachment;
import com.cybenex.content.new_models.AudioFileData;
import com.cybenex.socialfeed.models.MediaData;

import java.util.ArrayList;

public class QuestionModel implements Parcelable, ModelInitializer {
    @SerializedName("id")
    public int id;

    @SerializedName("questionText")
    public String question;

    @SerializedName("hint")
    public String hint;

    @SerializedName("questionType")
    public int type;

    @SerializedName("position")
    public int position;

    @SerializedName("mandatory")
    public boolean mandatory;

    @SerializedName("includeOther")
    public boolean includeOther;

    @SerializedName("includeComment")
    public boolean includeComment;

    @SerializedName("totalNumberOfItemPick")
    public int totalNumberOfItemPick;

    @SerializedName("numberOfItemsPick")
    public int numberOfItemsPick;

    /**
     * Kept as a plain int; getQuestionSubType, getSubType and getDateTimeType all return this same
     * field.
     */
    @SerializedName("questionSubType")
    public int questionSubType;

    @SerializedName("scaleMax")
    public int scaleMax;

    /**
     * getMinValue and getMaxValue return these same two fields. Nothing in this class checks that
     * scaleMin is at most scaleMax.
     */
    @SerializedName("scaleMin")
    public int scaleMin;
    /* Min Label of the Scale*/
    @SerializedName("minLabel")
    public String minLabel;
    /* Max Label of the Scale*/
    @SerializedName("maxLabel")
    public String maxLabel;

    @SerializedName("image")
    public MediaData image;

    @SerializedName("video")
    public MediaData video;

    @SerializedName("audio")
    public AudioFileData audio;

    @SerializedName("document")
    public Attachment document;

    @SerializedName("answers")
    public ArrayList<AnswerModel> answers;

    @SerializedName("questionNumber")
    public int questionNumber;

    public AnswerSubmissionModel submission;

    @SerializedName("isCorrect")
    public boolean correct;

    @SerializedName("submittedAnswers")
    public ArrayList<AnswerModel> submittedAnswers;

    @SerializedName("correctAnswers")
    public ArrayList<AnswerModel> correctAnswers;

    /**
     * Every visibility field starts as View.GONE, so a question that is never initialized shows
     * none of its optional blocks.
     */
    public int imageVisibility = View.GONE;
    public int optionsVisibility = View.GONE;
    public int questionVisibility = View.GONE;
    public int audioVisibility = View.GONE;
    public int documentVisibility = View.GONE;
    public int hintVisibility = View.GONE;
    public int videoVisibility = View.GONE;

    /**
     * imageVisible mirrors imageVisibility as a boolean. mediaPresent is set only by
     * updateVideoVisibility and is true exactly when a non-empty video URL exists.
     */
    public boolean imageVisible;
    public boolean mediaPresent;

    /**
     * Reads in the same order writeToParcel writes, including the derived visibility ints and
     * flags, so an unparceled question keeps its computed view state. Null lists and null media
     * objects come back as null.
     */
    public QuestionModel(Parcel in) {
        id = in.readInt();
        question = in.readString();
        hint = in.readString();
        type = in.readInt();
        position = in.readInt();
        mandatory = in.readByte() != 0;
        includeOther = in.readByte() != 0;
        includeComment = in.readByte() != 0;
        totalNumberOfItemPick = in.readInt();
        numberOfItemsPick = in.readInt();
        questionSubType = in.readInt();
        scaleMax = in.readInt();
        scaleMin = in.readInt();
        minLabel = in.readString();
        maxLabel = in.readString();
        image = in.readParcelable(MediaData.class.getClassLoader());
        video = in.readParcelable(MediaData.class.getClassLoader());
        audio = in.readParcelable(AudioFileData.class.getClassLoader());
        document = in.readParcelable(Attachment.class.getClassLoader());
        answers = in.createTypedArrayList(AnswerModel.CREATOR);
        questionNumber = in.readInt();
        submission = in.readParcelable(AnswerSubmissionModel.class.getClassLoader());
        correct = in.readByte() != 0;
        submittedAnswers = in.createTypedArrayList(AnswerModel.CREATOR);
        correctAnswers = in.createTypedArrayList(AnswerModel.CREATOR);
        imageVisibility = in.readInt();
        optionsVisibility = in.readInt();
        questionVisibility = in.readInt();
        audioVisibility = in.readInt();
        documentVisibility = in.readInt();
        hintVisibility = in.readInt();
        videoVisibility = in.readInt();
        imageVisible = in.readByte() != 0;
        mediaPresent = in.readByte() != 0;
    }

    @Override
    public void initialize() {
        // updateOptionsVisibility must stay last. updateVideoVisibility sets optionsVisibility to
        // GONE in both of its branches, and only the final call derives the real value from the
        // image and video results computed before it. Moving that call earlier would leave options
        // hidden.
        updateQuestionVisibility();
        updateHintVisibility();
        updateVideoVisibility();
        updateImageVisibility();
        updateAudioVisibility();
        updateDocumentVisibility();
        updateOptionsVisibility();
    }

    public final void updateVideoVisibility() {
        // A video counts only when it has a non-empty URL. A MediaData object whose video URL is
        // null or empty is treated as no video and clears mediaPresent.
        if(getVideo() != null && !TextUtils.isEmpty(getVideo().getVideoUrl())){
            setVideoVisibility(View.VISIBLE);
            setOptionsVisibility(View.GONE);
            setMediaPresent(true);
        }else{
            setVideoVisibility(View.GONE);
            setOptionsVisibility(View.GONE);
            setMediaPresent(false);
        }
    }

    public final void updateHintVisibility() {
        // A null or empty hint hides the hint block.
        if(!TextUtils.isEmpty(getHint())){
            setHintVisibility(View.VISIBLE);
        }else{
            setHintVisibility(View.GONE);
        }
    }

    public final void updateDocumentVisibility() {
        // The document is shown only when the attachment exists and its file URL is non-empty.
        if(getDocument() != null && !TextUtils.isEmpty(getDocument().getFileUrl())){
            setDocumentVisibility(View.VISIBLE);
        }else{
            setDocumentVisibility(View.GONE);
        }
    }

    public final void updateAudioVisibility() {
        // Audio is shown only when the audio object exists and its URL is non-empty.
        if(getAudio() != null && !TextUtils.isEmpty(getAudio().getAudioUrl())){
            setAudioVisibility(View.VISIBLE);
        }else{
            setAudioVisibility(View.GONE);
        }
    }

    public final void updateImageVisibility() {
        // Takes the image's own stored visibility, and imageVisible records the same result as a
        // boolean.
        if(getImage() != null && getImage().getImageVisibility() == View.VISIBLE){
            setImageVisibility(View.VISIBLE);
            setImageVisible(true);
        }else{
            setImageVisibility(View.GONE);
            setImageVisible(false);
        }
    }

    public final void updateOptionsVisibility() {
        // Options are shown only when there is an image and no video. Traces: image VISIBLE with
        // video VISIBLE gives GONE; image VISIBLE with video GONE gives VISIBLE; image GONE gives
        // GONE whatever the video is.
        if(getImageVisibility() == View.VISIBLE && getVideoVisibility() == View.VISIBLE){
            setOptionsVisibility(View.GONE);
        }else if(getImageVisibility() == View.VISIBLE){
            setOptionsVisibility(View.VISIBLE);
        }else {
            setOptionsVisibility(View.GONE);
        }
    }

    public final void updateQuestionVisibility() {
        // A null or empty question text hides the text block.
        if(!TextUtils.isEmpty(getQuestion())){
            setQuestionVisibility(View.VISIBLE);
        }else{
            setQuestionVisibility(View.GONE);
        }
    }

    public int getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getHint() {
        return hint;
    }

    public int getType() {
        return type;
    }

    public boolean isImageVisible() {
        return imageVisible;
    }

    public ArrayList<AnswerModel> getSubmittedAnswers() {
        return submittedAnswers;
    }

    public int getQuestionVisibility() {
        return questionVisibility;
    }

    public AudioFileData getAudio() {
        return audio;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public int getImageVisibility() {
        return imageVisibility;
    }

    public ArrayList<AnswerModel> getCorrectAnswers() {
        return correctAnswers;
    }

    public int getQuestionNumber() {
        return questionNumber;
    }

    public AnswerSubmissionModel getSubmission() {
        return submission;
    }

    public int getOptionsVisibility() {
        return optionsVisibility;
    }

    public Attachment getDocument() {
        return document;
    }

    public int getScaleMax() {
        return scaleMax;
    }

    public int getScaleMin() {
        return scaleMin;
    }

    public int getVideoVisibility() {
        return videoVisibility;
    }

    public int getHintVisibility() {
        return hintVisibility;
    }

    public ArrayList<AnswerModel> getAnswers() {
        return answers;
    }

    public int getQuestionSubType() {
        return questionSubType;
    }

    public String getMinLabel() {
        return minLabel;
    }

    public String getMaxLabel() {
        return maxLabel;
    }

    public boolean isIncludeOther() {
        return includeOther;
    }

    public boolean isCorrect() {
        return correct;
    }

    public MediaData getVideo() {
        return video;
    }

    public void setQuestionNumber(int questionNumber) {
        this.questionNumber = questionNumber;
    }

    public void setSubmission(AnswerSubmissionModel submission) {
        this.submission = submission;
    }

    public void setImageVisible(boolean imageVisible) {
        this.imageVisible = imageVisible;
    }

    public void setAudioVisibility(int audioVisibility) {
        this.audioVisibility = audioVisibility;
    }

    public void setDocumentVisibility(int documentVisibility) {
        this.documentVisibility = documentVisibility;
    }

    public void setQuestionVisibility(int questionVisibility) {
        this.questionVisibility = questionVisibility;
    }

    public void setOptionsVisibility(int optionsVisibility) {
        this.optionsVisibility = optionsVisibility;
    }

    public void setHintVisibility(int hintVisibility) {
        this.hintVisibility = hintVisibility;
    }

    public void setImageVisibility(int imageVisibility) {
        this.imageVisibility = imageVisibility;
    }

    public void setVideoVisibility(int videoVisibility) {
        this.videoVisibility = videoVisibility;
    }

    /**
     * Returns the same value as getQuestionSubType and getDateTimeType.
     */
    public int getSubType() {
        return questionSubType;
    }

    /** The kind of a date and time question: {@code QuestionType.DATE}, {@code TIME} or {@code DATE_TIME}. */
    public int getDateTimeType() {
        return questionSubType;
    }

    /**
     * getMinValue and getMaxValue return the same values as getScaleMin and getScaleMax.
     */
    public int getMinValue() {
        return scaleMin;
    }

    public int getMaxValue() {
        return scaleMax;
    }

    /**
     * hasComment, isCommentEnabled and isIncludeComment all return includeComment.
     */
    public boolean hasComment() {
        return includeComment;
    }

    public boolean isCommentEnabled() {
        return includeComment;
    }

    /** Keeps the answer given to this question (a question holds one answer); it goes with the submission. */
    public void addAnswer(AnswerSubmissionModel answer) {
        this.submission = answer;
    }

    /**
     * Same effect as addAnswer and setSubmission: any earlier answer is replaced, not kept.
     */
    public void setAnswer(AnswerSubmissionModel answer) {
        this.submission = answer;
    }

    public int getNumberOfItemsPick() {
        return numberOfItemsPick;
    }

    public int getTotalNumberOfItemPick() {
        return totalNumberOfItemPick;
    }

    public boolean isIncludeComment() {
        return includeComment;
    }

    public MediaData getImage() {
        return image;
    }

    public boolean isMediaPresent() {
        return mediaPresent;
    }

    public void setMediaPresent(boolean mediaPresent) {
        this.mediaPresent = mediaPresent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as a single byte, 1 or 0, and the constructor reads any nonzero
        // byte as true. Any change to this order must be made in the constructor too.
        dest.writeInt(id);
        dest.writeString(question);
        dest.writeString(hint);
        dest.writeInt(type);
        dest.writeInt(position);
        dest.writeByte((byte) (mandatory ? 1 : 0));
        dest.writeByte((byte) (includeOther ? 1 : 0));
        dest.writeByte((byte) (includeComment ? 1 : 0));
        dest.writeInt(totalNumberOfItemPick);
        dest.writeInt(numberOfItemsPick);
        dest.writeInt(questionSubType);
        dest.writeInt(scaleMax);
        dest.writeInt(scaleMin);
        dest.writeString(minLabel);
        dest.writeString(maxLabel);
        dest.writeParcelable(image, flags);
        dest.writeParcelable(video, flags);
        dest.writeParcelable(audio, flags);
        dest.writeParcelable(document, flags);
        dest.writeTypedList(answers);
        dest.writeInt(questionNumber);
        dest.writeParcelable(submission, flags);
        dest.writeByte((byte) (correct ? 1 : 0));
        dest.writeTypedList(submittedAnswers);
        dest.writeTypedList(correctAnswers);
        dest.writeInt(imageVisibility);
        dest.writeInt(optionsVisibility);
        dest.writeInt(questionVisibility);
        dest.writeInt(audioVisibility);
        dest.writeInt(documentVisibility);
        dest.writeInt(hintVisibility);
        dest.writeInt(videoVisibility);
        dest.writeByte((byte) (imageVisible ? 1 : 0));
        dest.writeByte((byte) (mediaPresent ? 1 : 0));
    }

    /**
     * SectionModel, ResultModel and SubmissionModel pass this CREATOR to createTypedArrayList to
     * rebuild their question lists.
     */
    public static final Creator<QuestionModel> CREATOR = new Creator<QuestionModel>() {
        @Override
        public QuestionModel createFromParcel(Parcel in) {
            return new QuestionModel(in);
        }

        @Override
        public QuestionModel[] newArray(int size) {
            return new QuestionModel[size];
        }
    };
}
