package app.chat.messages2;

import com.cybenex.chat.new_models.Message;
import com.cybenex.util.Utilities;

public class MessageBoundaryCallback extends b.t.r.a_2<Message> {

    public final ChatMessageRepository repository;

    public MessageBoundaryCallback(ChatMessageRepository repositoty) {
        this.repository = repositoty;
    }

    @Override
    public void jN() {
        super.jN();
    }

    @Override
    public void Pa(Message itemAtEnd) {
        super.Pa(itemAtEnd);
    }

    @Override
    public void Oa(Message message) {
        if (repository.getCurrentMessage() == message)
            return;

        super.Oa(message);
        repository.setCurrentMessage(message);
        Utilities.e("ChatList", "onItemAtEndLoaded");
    }
}
