package com.app.content.adapters;

import com.cybenex.base.model.UserData;

/** Listeners of the lists of recognised users on a content item. */
public class RecognitionListeners {

    public interface UserClickListener {
        /** The recognised user at the position was tapped. */
        void onUserClicked(int pos, UserData data);
    }
}
