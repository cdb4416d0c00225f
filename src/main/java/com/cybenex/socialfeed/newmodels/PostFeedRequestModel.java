/*
 * Holds the fields of a post create or update request for Gson to write as JSON under the keys in
 * each annotation: the post id, its message, channel, attached media ids, mentioned users and the
 * link preview as a string. Every field is public and also has a plain getter and setter with no
 * checks.
 */
package com.cybenex.socialfeed.newmodels;

import com.cybenex.content.new_models.MentionedUser;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The body of a request that creates or updates a social feed post.
 */
public class PostFeedRequestModel {

    @SerializedName("id")
    public Integer id;

    @SerializedName("message")
    public String message;

    @SerializedName("channelId")
    public Integer channelId;

    @SerializedName("mediaIds")
    public List<Integer> mediaIds;

    @SerializedName("mentionedUsers")
    public ArrayList<MentionedUser> mentionedUsers;

    @SerializedName("urlPreview")
    public String urlPreview;

    public PostFeedRequestModel() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getChannelId() {
        return channelId;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public List<Integer> getMediaIds() {
        return mediaIds;
    }

    /**
     * Both list setters keep the caller's list object itself, so changes the caller makes to it
     * afterwards show up in the request.
     */
    public void setMediaIds(List<Integer> mediaIds) {
        this.mediaIds = mediaIds;
    }

    public ArrayList<MentionedUser> getMentionedUsers() {
        return mentionedUsers;
    }

    public void setMentionedUsers(ArrayList<MentionedUser> mentionedUsers) {
        this.mentionedUsers = mentionedUsers;
    }

    public String getUrlPreview() {
        return urlPreview;
    }

    public void setUrlPreview(String urlPreview) {
        this.urlPreview = urlPreview;
    }
}
