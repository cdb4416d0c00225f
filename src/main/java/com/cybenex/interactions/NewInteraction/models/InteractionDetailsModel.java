/*
 * Holds one interaction as parsed from JSON by Gson, along with its sections of questions, and
 * precomputes Android View visibility codes for each optional block of its screen. Gson fills the
 * annotated fields. initialize() then derives formattedPublishedOn and every visibility field from
 * title, description and the nested image, submissions, gamification, incentives and
 * showResultToUser objects. The object moves between Android components as a Parcelable:
 * writeToParcel and the Parcel constructor handle the same fields in the same order, including the
 * derived visibility values, so an unparceled copy carries the values already computed.
 * getQuestions flattens the nested sections into one question list.
 */
package com.cybenex.interactions.NewInteraction.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.annotations.SerializedName;
import app.api.core.model.ModelInitializer;

import com.cybenex.base.model.UserData;
import com.cybenex.deeplinking.DeepLinkData;
import com.cybenex.socialfeed.models.MediaData;

import java.util.ArrayList;

public class InteractionDetailsModel implements Parcelable, ModelInitializer {
    @SerializedName("publishedOn")
    public String publishedOn;

    @SerializedName("id")
    public int id;

    @SerializedName("description")
    public String description;

    @SerializedName("title")
    public String title;

    @SerializedName("uniqueId")
    public String uniqueId;

    @SerializedName ("submissions")
    public Submission submissions;

    @SerializedName("section")
    public ArrayList<SectionModel> sections;

    @SerializedName("image")
    public MediaData image;

    @SerializedName("incentives")
    public Incentives incentives;

    @SerializedName("gamification")
    public Gamification gamification;

    @SerializedName("showResultToUser")
    public ShowResultToUser showResultToUser;

    @SerializedName("url")
    public String url;

    @SerializedName("message")
    public String message;

    public UserData userData;

    public DeepLinkData deepLinkData;

    public String subtitle;

    /**
     * initialize() sets this to the raw publishedOn string unchanged; no date reformatting happens
     * in this class.
     */
    public String formattedPublishedOn;

    public boolean loading;

    @SerializedName("type")
    public int type;

    /**
     * Visibility fields hold View.VISIBLE or View.GONE. The ones without an initializer start at
     * 0, which equals View.VISIBLE, until initialize() runs; gamification, consolidated and
     * individual result visibility start as GONE instead.
     */
    public int titleVisibility;
    public int descriptionVisibility;
    public int imageVisibility;
    public int anonymousVisibility;
    public int gamificationVisibility = View.GONE;
    public int incentivesVisibility;
    public int consolidatedResultVisibility = View.GONE;
    public int individualResultVisibility = View.GONE;
    public int submissionInfoVisibility;


    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel has no field names, so
     * adding, removing or reordering a field in one method but not the other shifts every later
     * read. Null nested objects and null lists come back as null, because writeParcelable and
     * writeTypedList record the null.
     */
    public InteractionDetailsModel(Parcel in) {
        userData = in.readParcelable(UserData.class.getClassLoader());
        message = in.readString();
        deepLinkData = in.readParcelable(DeepLinkData.class.getClassLoader());
        subtitle = in.readString();
        loading = in.readByte() != 0;
        uniqueId = in.readString();
        id = in.readInt();
        title = in.readString();
        publishedOn = in.readString();
        description = in.readString();
        image = in.readParcelable(MediaData.class.getClassLoader());
        sections = in.createTypedArrayList(SectionModel.CREATOR);
        type = in.readInt();
        gamification = in.readParcelable(Gamification.class.getClassLoader());
        incentives = in.readParcelable(Incentives.class.getClassLoader());
        submissions = in.readParcelable(Submission.class.getClassLoader());
        showResultToUser = in.readParcelable(ShowResultToUser.class.getClassLoader());
        url = in.readString();
        formattedPublishedOn = in.readString();
        titleVisibility = in.readInt();
        descriptionVisibility = in.readInt();
        imageVisibility = in.readInt();
        anonymousVisibility = in.readInt();
        gamificationVisibility = in.readInt();
        incentivesVisibility = in.readInt();
        submissionInfoVisibility = in.readInt();
        consolidatedResultVisibility = in.readInt();
        individualResultVisibility = in.readInt();
    }

    /**
     * Used for construction outside a Parcel, such as by the JSON parser; it leaves every
     * visibility field at its declared default until initialize() is called.
     */
    public InteractionDetailsModel() {}

    /**
     * Each update method reads only parsed data, never another visibility field, so their order
     * here does not change the outcome. Every method sets a value in both branches, so calling
     * initialize() again after a field changes recomputes all of the view state.
     */
    @Override
    public void initialize() {
        formattedPublishedOn = publishedOn;
        updateTitleVisibility();
        updateDescriptionVisibility();
        updateImageVisibility();
        updateAnonymousVisibility();
        updateGamificationVisibility();
        updateConsolidatedResultVisibility();
        updateIndividualResultVisibility();
        updateIncentivesVisibility();
        updateSubmissionInfoVisibility();
    }

    public final void updateSubmissionInfoVisibility() {
        // Shown only for incentive types 2 and 3; a null incentives object hides it. Example: type
        // 3 gives VISIBLE here, while updateIncentivesVisibility gives GONE because that method
        // requires type 1.
        if(getIncentives() != null && (getIncentives().getType() == 2 || getIncentives().getType() == 3)){
            setSubmissionInfoVisibility(View.VISIBLE);
        }else{
            setSubmissionInfoVisibility(View.GONE);
        }
    }

    public final void updateTitleVisibility() {
        // TextUtils.isEmpty treats null and "" alike. A null title is replaced with "", so
        // getTitle() returns "" rather than null after initialize(), and the block is hidden.
        if(TextUtils.isEmpty(title)){
            title = "";
            setTitleVisibility(View.GONE);
        }else{
            setTitleVisibility(View.VISIBLE);
        }
    }

    public final void updateDescriptionVisibility() {
        // Same rule as the title: null becomes "" and is hidden, and any non-empty text is shown.
        if(TextUtils.isEmpty(description)){
            description = "";
            setDescriptionVisibility(View.GONE);
        }else{
            setDescriptionVisibility(View.VISIBLE);
        }
    }

    public final void updateImageVisibility() {
        // Relies on the visibility already stored in the MediaData object. A null image, or any
        // stored value other than VISIBLE (INVISIBLE, for example), hides the block.
        if(getImage() != null && getImage().getImageVisibility() == View.VISIBLE){
            setImageVisibility(View.VISIBLE);
        }else{
            setImageVisibility(View.GONE);
        }
    }

    public final void updateAnonymousVisibility() {
        // A missing submissions block counts as not anonymous, so the notice is hidden.
        if(getSubmissions() != null && getSubmissions().isAnonymousSubmission()){
            setAnonymousVisibility(View.VISIBLE);
        }else{
            setAnonymousVisibility(View.GONE);
        }
    }

    public final void updateGamificationVisibility() {
        // A null gamification object is treated the same as disabled.
        if(getGamification() != null && getGamification().isEnabled()){
            setGamificationVisibility(View.VISIBLE);
        }else{
            setGamificationVisibility(View.GONE);
        }
    }

    public final void updateIncentivesVisibility() {
        // Requires incentive type 1 and a value above zero. Example: type 1 with value 0 gives
        // GONE, and type 1 with value 5 gives VISIBLE. Types 2 and 3 affect only the submission
        // info block.
        if(getIncentives() != null && getIncentives().getType() == 1 && getIncentives().getValue() > 0){
            setIncentivesVisibility(View.VISIBLE);
        }else{
            setIncentivesVisibility(View.GONE);
        }
    }

    public final void updateConsolidatedResultVisibility() {
        // The two result flags are read separately, so both result blocks can be visible at once,
        // and a null showResultToUser hides both.
        if(getShowResultToUser() != null && getShowResultToUser().isConsolidatedSubmissions()){
            setConsolidatedResultVisibility(View.VISIBLE);
        }else{
            setConsolidatedResultVisibility(View.GONE);
        }
    }

    public final void updateIndividualResultVisibility() {
        if(getShowResultToUser() != null && getShowResultToUser().isIndividualSubmissions()){
            setIndividualResultVisibility(View.VISIBLE);
        }else{
            setIndividualResultVisibility(View.GONE);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The interaction's picture (its image). */
    public MediaData getMedia() {
        return image;
    }

    public MediaData getImage() {
        return image;
    }

    public ArrayList<SectionModel> getSections() {
        return sections;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public Incentives getIncentives() {
        return incentives;
    }

    public Gamification getGamification() {
        return gamification;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public ShowResultToUser getShowResultToUser() {
        return showResultToUser;
    }

    public Submission getSubmissions() {
        return submissions;
    }

    public String getMessage() {
        return message;
    }

    public UserData getUserData() {
        return userData;
    }

    public DeepLinkData getDeepLinkData() {
        return deepLinkData;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Builds a new list on every call by appending each section's questions in section order.
     * Changing the returned list does not alter the sections, though the QuestionModel objects
     * themselves are shared. A null or empty sections list gives an empty list, never null.
     * Example: section A with two questions, a null entry, then section B with one question yields
     * three questions, with A's questions first.
     */
    public ArrayList<QuestionModel> getQuestions() {
        ArrayList<QuestionModel> questions = new ArrayList<>();

        if(getSections() != null && getSections().size() > 0){
            for(SectionModel section : getSections()){
                // Null sections and sections with null or empty question lists are skipped rather
                // than causing a failure.
                if(section != null && section.getQuestions() != null && section.getQuestions().size() > 0){
                    questions.addAll(section.getQuestions());
                }
            }
        }

        return  questions;
    }

    public int getImageVisibility() {
        return imageVisibility;
    }

    public int getTitleVisibility() {
        return titleVisibility;
    }

    public int getDescriptionVisibility() {
        return descriptionVisibility;
    }

    public int getAnonymousVisibility() {
        return anonymousVisibility;
    }

    public int getSubmissionInfoVisibility() {
        return submissionInfoVisibility;
    }

    public int getGamificationVisibility() {
        return gamificationVisibility;
    }

    public int getIncentivesVisibility() {
        return incentivesVisibility;
    }

    public boolean isLoading() {
        return loading;
    }

    public String getFormattedPublishedOn() {
        return formattedPublishedOn;
    }

    public int getConsolidatedResultVisibility() {
        return consolidatedResultVisibility;
    }

    public int getIndividualResultVisibility() {
        return individualResultVisibility;
    }

    public int getId() {
        return id;
    }

    public void setTitleVisibility(int titleVisibility) {
        this.titleVisibility = titleVisibility;
    }

    public void setDescriptionVisibility(int descriptionVisibility) {
        this.descriptionVisibility = descriptionVisibility;
    }

    public void setImageVisibility(int imageVisibility) {
        this.imageVisibility = imageVisibility;
    }

    public void setAnonymousVisibility(int anonymousVisibility) {
        this.anonymousVisibility = anonymousVisibility;
    }

    public void setGamificationVisibility(int gamificationVisibility) {
        this.gamificationVisibility = gamificationVisibility;
    }

    public void setIncentivesVisibility(int incentivesVisibility) {
        this.incentivesVisibility = incentivesVisibility;
    }

    public void setSubmissionInfoVisibility(int submissionInfoVisibility) {
        this.submissionInfoVisibility = submissionInfoVisibility;
    }

    public void setConsolidatedResultVisibility(int consolidatedResultVisibility) {
        this.consolidatedResultVisibility = consolidatedResultVisibility;
    }

    public void setIndividualResultVisibility(int individualResultVisibility) {
        this.individualResultVisibility = individualResultVisibility;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    public void setDeepLinkData(DeepLinkData deepLinkData) {
        this.deepLinkData = deepLinkData;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSections(ArrayList<SectionModel> sections) {
        this.sections = sections;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the Parcel constructor, field for field.
        dest.writeParcelable(userData, flags);
        dest.writeString(message);
        dest.writeParcelable(deepLinkData, flags);
        dest.writeString(subtitle);
        dest.writeByte((byte) (loading ? 1 : 0));
        dest.writeString(uniqueId);
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(publishedOn);
        dest.writeString(description);
        dest.writeParcelable(image, flags);
        // Each SectionModel is written through its own writeToParcel, and the constructor rebuilds
        // it with SectionModel.CREATOR.
        dest.writeTypedList(sections);
        dest.writeInt(type);
        dest.writeParcelable(gamification, flags);
        dest.writeParcelable(incentives, flags);
        dest.writeParcelable(submissions, flags);
        dest.writeParcelable(showResultToUser, flags);
        dest.writeString(url);
        dest.writeString(formattedPublishedOn);
        dest.writeInt(titleVisibility);
        dest.writeInt(descriptionVisibility);
        dest.writeInt(imageVisibility);
        dest.writeInt(anonymousVisibility);
        dest.writeInt(gamificationVisibility);
        dest.writeInt(incentivesVisibility);
        dest.writeInt(submissionInfoVisibility);
        dest.writeInt(consolidatedResultVisibility);
        dest.writeInt(individualResultVisibility);
    }

    /**
     * Android's Parcel code finds this public static CREATOR by name to rebuild instances;
     * newArray only allocates an empty array of the given size.
     */
    public static final Creator<InteractionDetailsModel> CREATOR = new Creator<InteractionDetailsModel>() {
        @Override
        public InteractionDetailsModel createFromParcel(Parcel in) {
            return new InteractionDetailsModel(in);
        }

        @Override
        public InteractionDetailsModel[] newArray(int size) {
            return new InteractionDetailsModel[size];
        }
    };
}
