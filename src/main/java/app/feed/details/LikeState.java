/*
 * Gson-mapped holder for a single like flag, read from and written to the JSON key "like".
 */
package app.feed.details;

import com.google.gson.annotations.SerializedName;

public class LikeState {
    @SerializedName("like")
    public boolean liked;

    public void setLiked(boolean value) {
        this.liked = value;
    }
}
