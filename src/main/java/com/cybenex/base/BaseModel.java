/*
 * Wraps an API response with a payload of any type T, plus pagination, an error list, an error
 * message and a canSubmit flag. Gson's SerializedName binds each of these fields to its JSON key.
 * postProcess folds the error list into one newline-separated string. isValid decides from the
 * errors and data whether the response can be used. The Parcelable methods write and read a fixed
 * sequence of fields.
 */
package com.cybenex.base;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.api.model.PostProcessable;
import app.base.AnswerAdapter;
import com.google.gson.annotations.SerializedName;

import com.cybenex.dashboard.newmodels.unifiedfeed.Pagination;

import java.util.ArrayList;

/**
 * Base response model holding data, pagination and error details.
 */

public class  BaseModel<T> implements Parcelable, PostProcessable {
    @SerializedName("page")
    public Pagination pagination;

    @SerializedName("errors")
    public ArrayList<String> errors;

    @SerializedName("errorMessage")
    public String errorMessage;

    @SerializedName("canSubmit")
    public boolean canSubmit;

    @SerializedName("data")
    public T data;

    /**
     * Has no JSON key and is built only by joinErrors. It starts as an empty string so that the
     * first appended error gets no leading newline.
     */
    public String joinedErrors;

    public BaseModel() {
        joinedErrors = "";
    }

    public void setErrors(ArrayList<String> errors) {
        this.errors = errors;
    }

    /**
     * Appends each entry of errors to joinedErrors and puts a newline before an entry whenever
     * joinedErrors is already non-empty. For errors ["a", "b"] and an empty start, the result is
     * a, a newline, then b. Text already in joinedErrors is kept and added to, not replaced.
     */
    public final void joinErrors() {
        if (errors == null || errors.isEmpty()) return;

        for (int i = 0; i < errors.size(); i++) {
            if (!TextUtils.isEmpty(joinedErrors)) {
                joinedErrors += "\n";
            }
            joinedErrors += errors.get(i);
        }
    }
    public void setData(T data) {
        this.data = data;
    }

    public String getJoinedErrors() {
        return joinedErrors;
    }


   public ArrayList<String> getErrors() {
        return errors;
    }
    public Pagination getPagination() {
        return pagination;
    }

    /**
     * True only when both parts hold: there is no errorMessage or no error entries, and either an
     * error list or data is present. With errorMessage "Oops" and errors ["a"] it is false. With
     * errorMessage, errors and data all null, the second part fails and it is false. The single &
     * evaluates both sides every time.
     */
    public boolean isValid() {
        return (TextUtils.isEmpty(errorMessage) || errors == null || errors.size() <= 0) & (errors != null || getData() != null);
    }
   public boolean isCanSubmit() {
        return canSubmit;
    }

    public boolean hasNoErrorMessage() {
        return TextUtils.isEmpty(errorMessage);
    }

    @Override
    public void postProcess() {
        joinErrors();
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    public T getData() {
        return data;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The Parcel constructor reads pagination, errors, errorMessage, canSubmit and
        // joinedErrors in exactly this order, so a change here needs the same change there.
        parcel.writeParcelable(this.pagination, i);
        parcel.writeStringList(this.errors);
        parcel.writeString(this.errorMessage);
        parcel.writeByte(this.canSubmit ? (byte) 1 : (byte) 0);
        parcel.writeString(this.joinedErrors);
    }

    public BaseModel(Parcel parcel) {
        this.pagination = parcel.readParcelable(Pagination.class.getClassLoader());
        this.errors = parcel.createStringArrayList();
        this.errorMessage = parcel.readString();
        this.canSubmit = parcel.readByte() != 0;
        this.joinedErrors = parcel.readString();
    }

    public static final Parcelable.Creator<BaseModel> CREATOR = new AnswerAdapter();

}
