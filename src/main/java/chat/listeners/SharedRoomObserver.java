/*
 * Handles a new list of rooms during an in-app share by sending the activity's message text into
 * each room, then sending every message queued in InternalShareActivity.pendingMessages. For room
 * i it builds a Message from the i-th user of the ProfileViewModel user list. The rooms and that
 * user list must therefore be in the same order, with the user list at least as long. All sending
 * goes through the view model, and any exception is printed and passed to showError.
 */
package chat.listeners;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import app.core.chat.viewmodel.ProfileViewModel;

import com.cybenex.base.model.UserData;
import com.cybenex.chat.activities.InternalShareActivity;
import com.cybenex.chat.new_models.Message;
import com.cybenex.chat.new_models.Room;

import java.util.ArrayList;

public class SharedRoomObserver implements Observer<ArrayList<Room>> {
    private final InternalShareActivity activity;

    public SharedRoomObserver(InternalShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(@Nullable ArrayList<Room> rooms) {
        try{
            for(int i = 0;i<rooms.size();i++){
                Message message = new Message();
                message.setRoomId(rooms.get(i).getRoomId());
                // The room name is looked up by the user's id in a static map on
                // InternalShareActivity.
                message.setRoomName(InternalShareActivity.getRoomNamesById().get(((ProfileViewModel) InternalShareActivity.getViewModel(activity)).getUserList().get(i).getId()));
                message.setOtherUserId(((ProfileViewModel) InternalShareActivity.getViewModel(activity)).getUserList().get(i).getId());
                message.setFirstName(((ProfileViewModel) InternalShareActivity.getViewModel(activity)).getUserList().get(i).getFirstName());
                message.setLastName(((ProfileViewModel) InternalShareActivity.getViewModel(activity)).getUserList().get(i).getLastName());
                // Each message built in this loop is typed as an individual room. It carries room
                // i's id, while sendMessage is given the activity's target room id.
                message.setRoomType("individual");
                message.setMessage(InternalShareActivity.getMessageText(activity));

                ((ProfileViewModel) InternalShareActivity.getViewModel(activity)).sendMessage(InternalShareActivity.getTargetRoomId(activity),message);
            }
            // Queued messages go out only after every per-room message, each with the same target
            // room id.
            for (Message pendingMessage: InternalShareActivity.pendingMessages) {
                ((ProfileViewModel) InternalShareActivity.getViewModel(activity)).sendMessage(InternalShareActivity.getTargetRoomId(activity),pendingMessage);
            }
        }catch (Exception e){
            e.printStackTrace();
            // A null rooms list or a user list shorter than the rooms ends up here. Any messages
            // sent before the failure have already gone out.
            InternalShareActivity.showError(activity,e);
        }

    }
}
