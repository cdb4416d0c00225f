package app.chat.messages2;

import com.cybenex.util.Utilities;

import f.a.b.b_2;
import f.a.c_2;

public class UpdateChatUsersObserver implements c_2 {

    public final ChatMessageRepository.MessageDataSource dataSource;

    public UpdateChatUsersObserver(ChatMessageRepository.MessageDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void onSubscribe(b_2 d) {

    }

    @Override
    public void onError(Throwable e) {
        Utilities.Log(e);

    }

    @Override
    public void onComplete() {

    }
}
