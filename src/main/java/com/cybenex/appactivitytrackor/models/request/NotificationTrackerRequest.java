/*
 * Gson body that names a viewed notification by id and the time it was viewed, under the keys "id"
 * and "viewedOn".
 */
package com.cybenex.appactivitytrackor.models.request;

import com.google.gson.annotations.SerializedName;

/**
 * A notification the user has viewed, sent to the tracker.
 */
public class NotificationTrackerRequest {

    /**
     * As a primitive, the id is always written, and 0 when never set.
     */
    @SerializedName("id")
    public int id;

    @SerializedName("viewedOn")
    public String viewedOn;

    public NotificationTrackerRequest() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getViewedOn() {
        return viewedOn;
    }

    public void setViewedOn(String viewedOn) {
        this.viewedOn = viewedOn;
    }
}
