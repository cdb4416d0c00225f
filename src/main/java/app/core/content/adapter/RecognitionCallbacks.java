package app.core.content.adapter;

import com.cybenex.base.model.UserData;

/** Callbacks of the recognised-user strip (RecognizedUserView) shown on a recognition. */
public class RecognitionCallbacks {

    public interface RecognizedUserClickListener {
        /** A recognised user's avatar was tapped. */
        void onRecognizedUserClick(int position, UserData data);

        /** The "+N" item that stands for the users not shown was tapped; position is the first hidden user. */
        void onMoreUsersClick(int position);
    }
}
