package app.manager;

import com.cybenex.chat.new_models.MessageId;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the open chat screens about changes to messages that did not come from them, e.g. messages the
 * server confirmed as deleted.
 */
public class MessageManager {

    public static MessageManager instance;

    public final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static synchronized MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void onMessagesDeleted(MessageId messageId) {
        for (Listener listener : listeners) {
            listener.onMessagesDeleted(messageId);
        }
    }

    public interface Listener {
        void onMessagesDeleted(MessageId messageId);
    }
}
