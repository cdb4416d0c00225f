/*
 * Wraps an upload response made of a list of ErrorDataModel errors and a list of UploadedMedia
 * data, either of which may be null. isValidResponse decides success from those two lists.
 * getErrorMessage reads the first error's detail, so it should only be called after checking that
 * errors is non-empty.
 */
package com.cybenex.content.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sdk.content.creators.UploadedMediaResultCreator;

import com.cybenex.socialfeed.models.ErrorDataModel;

import java.util.ArrayList;

public class UploadedMediaResult implements Parcelable {

    public static final Creator<UploadedMediaResult> CREATOR = new UploadedMediaResultCreator();
    @SerializedName("errors")
    public ArrayList<ErrorDataModel> errors;
    @SerializedName("data")
    public ArrayList<UploadedMedia> data;

    /**
     * Lists are rebuilt with their element CREATORs in the order errors, then data; a list written
     * as null comes back as null.
     */
    public UploadedMediaResult(Parcel in) {
        errors = in.createTypedArrayList(ErrorDataModel.CREATOR);
        data = in.createTypedArrayList(UploadedMedia.CREATOR);
    }

    public UploadedMediaResult() {
    }

    public void setErrors(ArrayList<ErrorDataModel> errors) {
        this.errors = errors;
    }

    public ArrayList<ErrorDataModel> getErrors() {
        return errors;
    }

    // Valid when there are no errors and the response carried errors or data
    public boolean isValidResponse() {
        // Case by case: errors null with data set gives true; errors empty with data null gives
        // true, because errors is non-null; errors null with data null gives false; any non-empty
        // errors list gives false.
        return !(errors != null && errors.size() > 0) && !(errors == null && getData() == null);
    }

    public void setData(ArrayList<UploadedMedia> data) {
        this.data = data;
    }

    /**
     * Throws NullPointerException when errors is null and IndexOutOfBoundsException when it is
     * empty; any errors after the first are ignored.
     */
    public String getErrorMessage() {
        return getErrors().get(0).getDetail();
    }

    public ArrayList<UploadedMedia> getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // errors is written before data, the order in which the Parcel constructor reads them; a
        // null list is written as a marker and read back as null.
        dest.writeTypedList(errors);
        dest.writeTypedList(data);
    }
}
