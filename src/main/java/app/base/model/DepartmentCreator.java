/*
 * Parcelable creator for Department: each instance is rebuilt by the type's own Parcel
 * constructor, and arrays are allocated empty.
 */
package app.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.base.model.Department;

public final class DepartmentCreator implements Parcelable.Creator<Department> {
    public DepartmentCreator() {
    }

    @Override
    public Department createFromParcel(Parcel parcel) {
        return new Department(parcel);
    }

    @Override
    public Department[] newArray(int size) {
        return new Department[size];
    }
}
