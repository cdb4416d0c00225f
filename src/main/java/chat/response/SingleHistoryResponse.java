/*
 * Gson model of a reply holding one MessageHistory entry, error strings and pagination. It also
 * implements ResponseListener.
 */
package chat.response;

import app.api.callback.ResponseListener;

import com.google.gson.annotations.SerializedName;
import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.dashboard.newmodels.unifiedfeed.Pagination;

import java.util.ArrayList;

public class SingleHistoryResponse implements ResponseListener {

    @SerializedName("errors")
    public ArrayList<String> errors;
    @SerializedName("data")
    public MessageHistory messages;
    @SerializedName("page")
    public Pagination pagination;

    /**
     * Checks errors only: returns true when errors is null or empty, even if messages is null.
     */
    public boolean isEmpty() {
        if(errors!=null && errors.size()>0){
            return false;
        }
        return true;
    }

    public MessageHistory getMessages() {
        return messages;
    }

    @Override
    public void onResponse() {

    }
}
