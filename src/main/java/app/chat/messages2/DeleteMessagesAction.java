package app.chat.messages2;

import f.a.d.a_2;

public class DeleteMessagesAction implements a_2 {
    public final ChatSync chatSync;
    public final Long[] ids;

    public DeleteMessagesAction(ChatSync chatSync, Long[] ids) {
        this.chatSync = chatSync;
        this.ids = ids;
    }

    @Override
    public void run() throws Exception {
        ChatSync.getDao(chatSync).delete(ids);
    }
}
