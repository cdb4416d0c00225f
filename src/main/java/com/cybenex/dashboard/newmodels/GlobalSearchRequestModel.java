/*
 * A Gson-mapped request body with four public fields, each with a getter and setter, serialized
 * under the JSON keys named in their SerializedName annotations.
 */
package com.cybenex.dashboard.newmodels;

import com.google.gson.annotations.SerializedName;

/**
 * The body of a global search request.
 */
public class GlobalSearchRequestModel {

    /**
     * An unset searchText stays null, and Gson by default leaves null fields out of the JSON.
     */
    @SerializedName("searchText")
    public String searchText;

    @SerializedName("searchType")
    public int searchType;

    /**
     * Int fields are never null, so an unset offset, limit or searchType is still written as 0.
     */
    @SerializedName("offset")
    public int offset;

    @SerializedName("limit")
    public int limit;

    public GlobalSearchRequestModel() {
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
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
}
