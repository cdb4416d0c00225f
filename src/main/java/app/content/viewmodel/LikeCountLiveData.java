package app.content.viewmodel;

import androidx.lifecycle.MutableLiveData;

/**
 * The like count of the content shown on the likes screen.
 */
public class LikeCountLiveData extends MutableLiveData<Integer> {

    public void setLikeCount(int likeCount) {
        setValue(likeCount);
    }
}
