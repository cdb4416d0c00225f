/*
 * Holds one page's window into a list (offset, limit, total and a has-more flag), mapped from JSON
 * and parcelled in that order. The next page starts at offset plus limit. This class does not
 * compare that value with total, so deciding whether to fetch more is left to hasMore or to the
 * caller.
 */
package com.cybenex.dashboard.newmodels.unifiedfeed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The page of a list response: offset, page size, total count and whether more items follow.
 */
public class Pagination implements Parcelable {

    @SerializedName("offset")
    public int offset;

    @SerializedName("limit")
    public int limit;

    @SerializedName("total")
    public int total;

    @SerializedName("hasMore")
    public boolean hasMore;

    public Pagination() {
    }

    public Pagination(Parcel in) {
        offset = in.readInt();
        limit = in.readInt();
        total = in.readInt();
        // Any non-zero byte reads back as true; the order offset, limit, total, flag matches
        // writeToParcel.
        hasMore = in.readByte() != 0;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /** The offset of the next page. */
    public int getNextOffset() {
        // Adds limit to offset without looking at total or hasMore. For example, offset 20 with
        // limit 10 gives 30, even when total is 25.
        return offset + limit;
    }

    public static final Creator<Pagination> CREATOR = new Creator<Pagination>() {
        @Override
        public Pagination createFromParcel(Parcel in) {
            return new Pagination(in);
        }

        @Override
        public Pagination[] newArray(int size) {
            return new Pagination[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(offset);
        dest.writeInt(limit);
        dest.writeInt(total);
        dest.writeByte((byte) (hasMore ? 1 : 0));
    }
}
