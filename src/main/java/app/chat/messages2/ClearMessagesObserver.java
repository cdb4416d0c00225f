package app.chat.messages2;

import f.a.b.b_2;
import f.a.c_2;

public class ClearMessagesObserver implements c_2 {

    public final ChatMessageRepository.MessageDataSource dataSource;

    public ClearMessagesObserver(ChatMessageRepository.MessageDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void onSubscribe(b_2 d) {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
