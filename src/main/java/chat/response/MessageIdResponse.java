/*
 * Gson model of a reply whose data is a single MessageId object, alongside errors, an optional
 * permission and pagination.
 */
package chat.response;

import com.google.gson.annotations.SerializedName;
import com.cybenex.chat.new_models.ChatPermission;
import com.cybenex.chat.new_models.MessageId;
import com.cybenex.dashboard.newmodels.unifiedfeed.Pagination;

import java.util.ArrayList;

public class MessageIdResponse {

    @SerializedName("errors")
    public ArrayList<String> errors;
    @SerializedName("permission")
    public ChatPermission permission;
    @SerializedName("data")
    public MessageId messages;

    @SerializedName("page")
    public Pagination pagination;

    /** Whether the server did what was asked: no errors, permitted, and the ids it concerns. */
    public boolean isSuccess() {
        return (errors == null || errors.isEmpty()) && isPermitted() && messages != null;
    }

    /**
     * A missing permission object counts as allowed.
     */
    public boolean isPermitted() {
        return permission==null||permission.isAllowed();
    }

    /**
     * False when errors has entries, or when errors is null and data is null or holds an empty id
     * list. With errors null and data present but its id list null, this returns true.
     */
    public boolean isEmpty4() {
        if(errors!=null && errors.size()>0){
            return false;
        }
        if(errors==null&&(getMessages()==null|| (getMessages().getMessageIds()!=null&&getMessages().getMessageIds().isEmpty()))){
            return false;
        }

        return true;
    }

    public MessageId getMessages() {
        return messages;
    }
}
