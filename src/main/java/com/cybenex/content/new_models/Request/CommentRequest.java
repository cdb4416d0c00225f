/*
 * Holds the JSON body sent when posting a comment: text, an anonymity flag and mentioned users,
 * serialized by Gson under the annotated keys.
 */
package com.cybenex.content.new_models.Request;

import com.cybenex.content.new_models.MentionedUser;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The body of a request that posts a comment.
 */
public class CommentRequest {

    @SerializedName("comment")
    public String comment;

    @SerializedName("isAnonymous")
    public boolean anonymous;

    @SerializedName("mentionedUsers")
    public ArrayList<MentionedUser> mentionedUsers;

    public CommentRequest() {
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public ArrayList<MentionedUser> getMentionedUsers() {
        return mentionedUsers;
    }

    /**
     * Returns this so the flag and mentions can be chained after construction, e.g. new
     * CommentRequest().anonymous(true).mentionedUser(list). The text itself is set separately
     * through setComment.
     */
    public CommentRequest anonymous(boolean anonymous) {
        this.anonymous = anonymous;
        return this;
    }

    public CommentRequest mentionedUser(ArrayList<MentionedUser> mentionedUsers) {
        this.mentionedUsers = mentionedUsers;
        return this;
    }
}
