/*
 * Gson model of a message-history reply holding error strings, an optional permission, a list of
 * MessageHistory entries and pagination, with helpers that judge the reply.
 */
package chat.response;

import com.google.gson.annotations.SerializedName;
import com.cybenex.chat.new_models.ChatPermission;
import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.dashboard.newmodels.unifiedfeed.Pagination;

import java.util.ArrayList;
import java.util.List;

public class MessageHistoryResponse
{

    @SerializedName("errors")
    public ArrayList<String> errors;

    public  List<MessageHistory> getMessages() {
        return messages;
    }
    @SerializedName("permission")
    public ChatPermission permission;
    @SerializedName("data")
    public List<MessageHistory> messages;

    @SerializedName("page")
    public Pagination pagination;

    public boolean isPermitted() {
        // A reply without a permission object counts as allowed.
        return permission==null||permission.isAllowed();
    }

    public  ArrayList<String> getErrors() {
        return errors;
    }

    /**
     * Example: errors null with data [] gives false. errors [] with data null gives true, because
     * the message check applies only when errors is null.
     */
    public boolean isEmpty2() {
        if(errors!=null && errors.size()>0){
            return false;
        }
        if(errors==null&&(getMessages()==null||(getMessages()!=null&&getMessages().isEmpty()))){
            return false;
        }
        return true;
    }

    /**
     * Needs a non-empty errors list; with null or empty errors this throws.
     */
    public String getErrorMessage() {
        return getErrors().get(0);
    }

}
