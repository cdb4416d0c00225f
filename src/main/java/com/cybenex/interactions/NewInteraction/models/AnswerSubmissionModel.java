/*
 * Carries one question's answer, both as a Gson request body through the @SerializedName keys and
 * as a Parcelable between screens; the question type decides which fields are filled, and the rest
 * stay null. The Parcel constructor must read in the exact order writeToParcel writes: question
 * id, answer ids, the three strings, the five id lists, signature, file path and the four file
 * lists. value and booleanValue come last even though they are declared earlier. Each id list is
 * preceded by a presence byte, so a null list comes back null rather than empty.
 */
package com.cybenex.interactions.NewInteraction.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.hemediapicker.album.AudioFile;
import com.cybenex.hemediapicker.album.DocFile;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer the user gives to one question: selected answers, text, picked users, locations or\ndepartments, signature and the files still to upload (local only, not sent).
 */
public class AnswerSubmissionModel implements Parcelable {

    @SerializedName("questionId")
    public int questionId;

    /**
     * Ids of the chosen AnswerModel options. The field is declared as a List, but the Parcel
     * constructor always rebuilds it as an ArrayList.
     */
    @SerializedName("answerIds")
    public List<Integer> answerIds;

    @SerializedName("answerText")
    public String answerText;

    @SerializedName("comment")
    public String comment;

    @SerializedName("response")
    public String response;

    @SerializedName("options")
    public ArrayList<Integer> options;

    @SerializedName("selectedOptions")
    public ArrayList<Integer> selectedOptions;

    @SerializedName("userIds")
    public ArrayList<Integer> userIds;

    @SerializedName("locationIds")
    public ArrayList<Integer> locationIds;

    @SerializedName("departmentIds")
    public List<Integer> departmentIds;

    @SerializedName("signatureUrl")
    public String signatureUrl;

    /**
     * For a file answer, this stays empty until the file at filePath is uploaded.
     * InteractionViewModel then stores the uploaded address here, which also stops localFile from
     * offering filePath again.
     */
    @SerializedName("value")
    public String value;

    /**
     * Boxed so that "no answer" (null) differs from false; writeValue and readValue keep the null
     * across a Parcel.
     */
    @SerializedName("booleanValue")
    public Boolean booleanValue;

    /**
     * Path of a file picked on the device; it is uploaded before submit while value is still
     * empty.
     */
    public String filePath;

    /**
     * This list and the next three hold picked files. They are parcelled with writeTypedList and
     * createTypedArrayList, which keep a null list null and restore an empty list as empty.
     */
    public ArrayList<AlbumFile> photoVideoFiles;

    public ArrayList<AlbumFile> mediaFiles;

    public ArrayList<AudioFile> audioFiles;

    public ArrayList<DocFile> docFiles;

    public AnswerSubmissionModel() {
    }

    public AnswerSubmissionModel(Parcel in) {
        questionId = in.readInt();
        // Presence byte: 0 means the list was null when written and nothing more follows for it,
        // and 1 means readList data follows. For example, a null answerIds writes only a 0, while
        // [4, 7] writes a 1 and then the list.
        if (in.readByte() == 0) {
            answerIds = null;
        } else {
            // readList fills an existing list, so a fresh ArrayList is created first; Integer's
            // class loader lets it unmarshal the boxed ids.
            answerIds = new ArrayList<>();
            in.readList(answerIds, Integer.class.getClassLoader());
        }
        answerText = in.readString();
        comment = in.readString();
        response = in.readString();
        if (in.readByte() == 0) {
            options = null;
        } else {
            options = new ArrayList<>();
            in.readList(options, Integer.class.getClassLoader());
        }
        if (in.readByte() == 0) {
            selectedOptions = null;
        } else {
            selectedOptions = new ArrayList<>();
            in.readList(selectedOptions, Integer.class.getClassLoader());
        }
        if (in.readByte() == 0) {
            userIds = null;
        } else {
            userIds = new ArrayList<>();
            in.readList(userIds, Integer.class.getClassLoader());
        }
        if (in.readByte() == 0) {
            locationIds = null;
        } else {
            locationIds = new ArrayList<>();
            in.readList(locationIds, Integer.class.getClassLoader());
        }
        if (in.readByte() == 0) {
            departmentIds = null;
        } else {
            departmentIds = new ArrayList<>();
            in.readList(departmentIds, Integer.class.getClassLoader());
        }
        signatureUrl = in.readString();
        filePath = in.readString();
        photoVideoFiles = in.createTypedArrayList(AlbumFile.CREATOR);
        mediaFiles = in.createTypedArrayList(AlbumFile.CREATOR);
        audioFiles = in.createTypedArrayList(AudioFile.CREATOR);
        docFiles = in.createTypedArrayList(DocFile.CREATOR);
        // Read last because writeToParcel writes value and booleanValue after the file lists.
        value = in.readString();
        // readValue returns Object, and the cast restores the Boolean, including null.
        booleanValue = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Boolean getBooleanValue() {
        return booleanValue;
    }

    /**
     * Takes a primitive, so this setter always stores TRUE or FALSE; only a new model or one read
     * from a Parcel can hold null.
     */
    public void setBooleanValue(boolean booleanValue) {
        this.booleanValue = booleanValue;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public List<Integer> getAnswerIds() {
        return answerIds;
    }

    public void setAnswerIds(List<Integer> answerIds) {
        this.answerIds = answerIds;
    }

    public String getAnswerText() {
        return answerText;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public ArrayList<Integer> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<Integer> options) {
        this.options = options;
    }

    public ArrayList<Integer> getSelectedOptions() {
        return selectedOptions;
    }

    public void setSelectedOptions(ArrayList<Integer> selectedOptions) {
        this.selectedOptions = selectedOptions;
    }

    public ArrayList<Integer> getUserIds() {
        return userIds;
    }

    public void setUserIds(ArrayList<Integer> userIds) {
        this.userIds = userIds;
    }

    public ArrayList<Integer> getLocationIds() {
        return locationIds;
    }

    public void setLocationIds(ArrayList<Integer> locationIds) {
        this.locationIds = locationIds;
    }

    public List<Integer> getDepartmentIds() {
        return departmentIds;
    }

    public void setDepartmentIds(List<Integer> departmentIds) {
        this.departmentIds = departmentIds;
    }

    public String getSignatureUrl() {
        return signatureUrl;
    }

    public void setSignatureUrl(String signatureUrl) {
        this.signatureUrl = signatureUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public ArrayList<AlbumFile> getPhotoVideoFiles() {
        return photoVideoFiles;
    }

    public void setPhotoVideoFiles(ArrayList<AlbumFile> photoVideoFiles) {
        this.photoVideoFiles = photoVideoFiles;
    }

    public ArrayList<AlbumFile> getMediaFiles() {
        return mediaFiles;
    }

    public void setMediaFiles(ArrayList<AlbumFile> mediaFiles) {
        this.mediaFiles = mediaFiles;
    }

    public ArrayList<AudioFile> getAudioFiles() {
        return audioFiles;
    }

    public void setAudioFiles(ArrayList<AudioFile> audioFiles) {
        this.audioFiles = audioFiles;
    }

    public ArrayList<DocFile> getDocFiles() {
        return docFiles;
    }

    public void setDocFiles(ArrayList<DocFile> docFiles) {
        this.docFiles = docFiles;
    }

    public static final Creator<AnswerSubmissionModel> CREATOR = new Creator<AnswerSubmissionModel>() {
        @Override
        public AnswerSubmissionModel createFromParcel(Parcel in) {
            return new AnswerSubmissionModel(in);
        }

        @Override
        public AnswerSubmissionModel[] newArray(int size) {
            return new AnswerSubmissionModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order the Parcel constructor reads. Reordering one side without the other
        // shifts every later field.
        dest.writeInt(questionId);
        // Each nullable id list gets a 0 or 1 marker first, so the reader knows whether a list
        // body follows.
        if (answerIds == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(answerIds);
        }
        dest.writeString(answerText);
        dest.writeString(comment);
        dest.writeString(response);
        if (options == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(options);
        }
        if (selectedOptions == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(selectedOptions);
        }
        if (userIds == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(userIds);
        }
        if (locationIds == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(locationIds);
        }
        if (departmentIds == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(departmentIds);
        }
        dest.writeString(signatureUrl);
        dest.writeString(filePath);
        // writeTypedList writes a null list as a marker that the reader turns back into null. Each
        // AlbumFile, AudioFile and DocFile is written through its own Parcelable code.
        dest.writeTypedList(photoVideoFiles);
        dest.writeTypedList(mediaFiles);
        dest.writeTypedList(audioFiles);
        dest.writeTypedList(docFiles);
        dest.writeString(value);
        // writeValue tags the type, so a null booleanValue is written as null rather than as
        // false.
        dest.writeValue(booleanValue);
    }
}
