package com.cybenex.content.new_models.Request;

import com.google.gson.annotations.SerializedName;

/**
 * The body of a request that flags (reports) a content item, a comment, a post or a user.
 */
public class FlagRequest {

    @SerializedName("flagged")
    public boolean flagged;

    @SerializedName("comment")
    public String comment;

    @SerializedName("type")
    public int type;

    public FlagRequest() {
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
