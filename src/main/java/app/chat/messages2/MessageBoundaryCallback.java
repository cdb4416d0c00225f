/*
 * Paging boundary callback over Message items. It records the item loaded at the front of the list
 * in the repository, skipping repeated calls for the same object. The zero-items and end callbacks
 * only defer to the base class.
 */
package app.chat.messages2;

import androidx.paging.PagedList;

import com.cybenex.chat.new_models.Message;
import com.cybenex.util.Utilities;

public class MessageBoundaryCallback extends PagedList.BoundaryCallback<Message> {

    public final ChatMessageRepository repository;

    public MessageBoundaryCallback(ChatMessageRepository repositoty) {
        this.repository = repositoty;
    }

    @Override
    public void onZeroItemsLoaded() {
        super.onZeroItemsLoaded();
    }

    @Override
    public void onItemAtEndLoaded(Message itemAtEnd) {
        super.onItemAtEndLoaded(itemAtEnd);
    }

    @Override
    public void onItemAtFrontLoaded(Message message) {
        // This is a reference comparison, so an equal but distinct Message object counts as new
        // and is recorded again.
        if (repository.getCurrentMessage() == message)
            return;

        super.onItemAtFrontLoaded(message);
        repository.setCurrentMessage(message);
        Utilities.e("ChatList", "onItemAtEndLoaded");
    }
}
