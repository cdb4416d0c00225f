package app.core.chat.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.chat.messages.RoomLauncher;

/**
 * Opens the chat thread a notification points at ("m-<room id>") and tells the list it changed.
 */
public class ThreadViewModel extends AndroidViewModel {
    public final MutableLiveData<Object> listUpdates = new MutableLiveData<>();
    public final MutableLiveData<Object> unreadUpdates = new MutableLiveData<>();

    public ThreadViewModel(@NonNull Application application) {
        super(application);
    }

    /** Posted with true when a thread was opened from the list. */
    public MutableLiveData<Object> getListUpdates() {
        return listUpdates;
    }

    /** Posted with true when the unread counts changed. */
    public MutableLiveData<Object> getUnreadUpdates() {
        return unreadUpdates;
    }

    public void loadThread(String roomId) {
        try {
            RoomLauncher.open(getApplication(), roomId);
            listUpdates.setValue(Boolean.TRUE);
        } catch (Exception e) {
            listUpdates.setValue(e);
        }
    }
}
