/*
 * Computes, as a Callable, the sender name to show for a message: group rooms yield an empty
 * string, and other rooms combine first and last name through Utilities.getName.
 */
package app.chat.viewutil;

import android.text.TextUtils;

import com.cybenex.chat.new_models.Message;
import com.cybenex.chat.views.ChatUserView;
import com.cybenex.util.Utilities;

import java.util.concurrent.Callable;

public class DisplayNameCallable implements Callable<String> {

    public final ChatUserView chatUserView;
    public final Message message;

    /**
     * Class constructor
     *
     * @param chatUserView Instance of {@link ChatUserView}
     * @param message      Instance of {@link Message}
     */
    public DisplayNameCallable(ChatUserView chatUserView, Message message) {
        this.chatUserView = chatUserView;
        this.message = message;
    }

    @Override
    public String call() throws Exception {
        // Matching ignores case, so "Group" counts too; a null room type throws here and the
        // exception leaves call().
        if (message.getRoomType().equalsIgnoreCase("group")) {
            return "";
        } else {
            // A null or empty last name becomes "" before the call, while the first name is passed
            // as is.
            return Utilities.getName(message.getFirstName(), !TextUtils.isEmpty(message.getLastName()) ? message.getLastName() : "");
        }
    }

}
