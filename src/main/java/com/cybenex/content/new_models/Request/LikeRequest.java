package com.cybenex.content.new_models.Request;

import com.google.gson.annotations.SerializedName;

/**
 * The body of a request that likes or unlikes a content item.
 */
public class LikeRequest {

    @SerializedName("like")
    public boolean liked;

    public LikeRequest() {
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }
}
