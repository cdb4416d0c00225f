/*
 * Gson model of the reply to sending a message: a SendMessage payload, error strings, an optional
 * permission and pagination.
 */
package chat.response;

import com.google.gson.annotations.SerializedName;
import com.cybenex.chat.new_models.ChatPermission;
import com.cybenex.chat.new_models.SendMessage;
import com.cybenex.dashboard.newmodels.unifiedfeed.Pagination;

import java.util.ArrayList;

public class SendMessageResponse {

    public SendMessage getMessages() {
        return messages;
    }
    @SerializedName("errors")
    public ArrayList<String> errors;
    @SerializedName("permission")
    public ChatPermission permission;
    @SerializedName("data")
    public SendMessage messages;

    @SerializedName("page")
    public Pagination pagination;

    /**
     * A missing permission object counts as allowed.
     */
    public boolean isPermitted() {
        return permission==null||permission.isAllowed();
    }

    public  ArrayList<String> getErrors() {
        return errors;
    }

    /**
     * True when errors is null or empty, whatever the payload holds.
     */
    public boolean isErrorsEmpty() {
        if(errors!=null && errors.size()>0){
            return false;
        }
        return true;
    }

    /**
     * Needs a non-empty errors list; call it only after isErrorsEmpty has returned false.
     */
    public String getErrorMessage() {
        return getErrors().get(0);
    }


}
