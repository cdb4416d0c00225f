/*
 * Gson model of a reply carrying a list of MessageStatus entries, error strings and pagination.
 */
package chat.response;

import com.google.gson.annotations.SerializedName;
import com.cybenex.chat.new_models.MessageStatus;
import com.cybenex.dashboard.newmodels.unifiedfeed.Pagination;

import java.util.ArrayList;

public class MessageStatusResponse
{

    @SerializedName("errors")
    public ArrayList<String> errors;
    @SerializedName("data")
    public ArrayList<MessageStatus> messageStatuses;
    @SerializedName("page")
    public Pagination pagination;

    public ArrayList<MessageStatus> getMessageStatuses() {
        return messageStatuses;
    }

    /**
     * Checks errors only: returns true when errors is null or empty, whatever messageStatuses
     * holds.
     */
    public boolean isEmpty() {
        if(errors!=null && errors.size()>0){
            return false;
        }
        return true;
    }

}
