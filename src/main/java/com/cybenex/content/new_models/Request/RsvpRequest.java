package com.cybenex.content.new_models.Request;

import com.google.gson.annotations.SerializedName;

/**
 * The body of a request that answers the RSVP of an event.
 */
public class RsvpRequest {

    @SerializedName("status")
    public int status;

    public RsvpRequest() {
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
