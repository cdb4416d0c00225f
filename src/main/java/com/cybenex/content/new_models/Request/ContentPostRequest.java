/*
 * Holds the JSON body for creating or updating a content item, which Gson serializes under the
 * annotated keys. The numeric fields use boxed types, so each one left unset stays null rather
 * than 0. Whether Gson then leaves null keys out depends on how its instance is configured, not on
 * this class.
 */
package com.cybenex.content.new_models.Request;

import com.cybenex.content.new_models.MentionedUser;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The body of a request that creates or updates a content item or a recognition.
 */
public class ContentPostRequest {

    /**
     * Boxed, so an unset id stays null and is kept apart from the value 0.
     */
    @SerializedName("id")
    public Integer id;

    @SerializedName("title")
    public String title;

    @SerializedName("description")
    public String description;

    @SerializedName("categoryId")
    public Integer categoryId;

    @SerializedName("templateId")
    public Integer templateId;

    /**
     * userIds and mediaIds are plain id lists, while mentionedUsers carries whole MentionedUser
     * objects. The setters store the caller's list reference, so later changes to that list show
     * up in the request.
     */
    @SerializedName("userIds")
    public List<Integer> userIds;

    @SerializedName("mediaIds")
    public List<Integer> mediaIds;

    /**
     * Of the numeric fields, points is the only one held as a 64-bit Long. It stays null when not
     * given.
     */
    @SerializedName("points")
    public Long points;

    @SerializedName("mentionedUsers")
    public ArrayList<MentionedUser> mentionedUsers;

    public Long getPoints() {
        return points;
    }

    public void setPoints(Long points) {
        this.points = points;
    }

    public ContentPostRequest() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public Integer getTemplateId() {
        return templateId;
    }

    public void setTemplateId(Integer templateId) {
        this.templateId = templateId;
    }

    public List<Integer> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<Integer> userIds) {
        this.userIds = userIds;
    }

    public List<Integer> getMediaIds() {
        return mediaIds;
    }

    public void setMediaIds(List<Integer> mediaIds) {
        this.mediaIds = mediaIds;
    }

    public ArrayList<MentionedUser> getMentionedUsers() {
        return mentionedUsers;
    }

    public void setMentionedUsers(ArrayList<MentionedUser> mentionedUsers) {
        this.mentionedUsers = mentionedUsers;
    }
}
