/*
 * Gson body for one tracked user activity. Each field is written under its @SerializedName key,
 * and the setters fill the object before it is sent.
 */
package com.cybenex.appactivitytrackor.models.request;

import com.google.gson.annotations.SerializedName;

/**
 * One user activity (app open, app close ...) sent to the tracker.
 */
public class ActivityTrackerRequest {

    @SerializedName("activityType")
    public String activityType;

    @SerializedName("activityTime")
    public String activityTime;

    /**
     * This is Integer rather than int so it can be left null. Gson skips null fields by default,
     * so an unset duration is left out of the JSON.
     */
    @SerializedName("sessionDuration")
    public Integer sessionDuration;

    @SerializedName("sessionKey")
    public String sessionKey;

    /**
     * This is a String key, like sessionKey, and stays null when not set.
     */
    @SerializedName("previousSession")
    public String previousSession;

    public ActivityTrackerRequest() {
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getActivityTime() {
        return activityTime;
    }

    public void setActivityTime(String activityTime) {
        this.activityTime = activityTime;
    }

    public Integer getSessionDuration() {
        return sessionDuration;
    }

    public void setSessionDuration(Integer sessionDuration) {
        this.sessionDuration = sessionDuration;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getPreviousSession() {
        return previousSession;
    }

    public void setPreviousSession(String previousSession) {
        this.previousSession = previousSession;
    }
}
