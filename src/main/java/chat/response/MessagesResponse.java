/*
 * Gson model of a page of Message entries with error strings and pagination.
 */
package chat.response;

import com.google.gson.annotations.SerializedName;
import com.cybenex.chat.new_models.Message;
import com.cybenex.dashboard.newmodels.unifiedfeed.Pagination;

import java.util.ArrayList;
import java.util.List;

public class MessagesResponse
{

    @SerializedName("errors")
    public ArrayList<String> errors;
    public  List<Message> getMessages() {
        return messages;
    }
    @SerializedName("data")
    public List<Message> messages;
    @SerializedName("page")
    public Pagination pagination;

    public Pagination getPagination() {
        return pagination;
    }



    /**
     * Example: errors null with data [] gives false. errors [] with data null gives true, because
     * the message check applies only when errors is null.
     */
    public boolean isEmpty3() {
        if(errors!=null && errors.size()>0){
            return false;
        }
        if(errors==null&&(getMessages()==null||(getMessages()!=null&&getMessages().isEmpty()))){
            return false;
        }
        return true;
    }

}
