package app.chat.messages2;

import android.content.Context;

import androidx.lifecycle.LiveData;

import app.api.ApiClientFactory;
import app.api.AppApiService;
import app.api.UploadConfigFactory;
import app.prefs.AppPrefs;
import app.room.dao.MessageDao;

import b.t.n_2;

import com.cybenex.chat.new_models.Message;
import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.room.AppDatabase;

import f.a.m_2;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageRepository {

    public static ChatMessageRepository instance;
    public AppApiService service;
    public MessageDataSource repository;
    public b.o.y<Throwable> errors;
    public Message currentMessage;

    public ChatMessageRepository() {
        this.service = ApiClientFactory.getInstance().getChatRetrofit().a(AppApiService.class);
        this.repository = new MessageDataSource();
        this.errors = new b.o.y<>();
    }

    public static synchronized ChatMessageRepository getInstance() {

        if (instance == null) {
            instance = new ChatMessageRepository();
        }
        return instance;
    }
    public b.o.y<Throwable> getErrors() {
        return errors;
    }

    public void insertMessages(Context context, List<Message> messages) {
        repository.insertMessages(context, messages);
    }

    public void clearMessages(Context context) {
        repository.clearMessages(context);
    }

    public m_2<Integer> countMessages(Context context) {
        return repository.countMessages(context);
    }

    public LiveData<b.t.r<Message>> getMessages(Context context) {
        return repository.getMessages(context);
    }

    public void deleteMessage(Context context, String id) {
        repository.deleteMessage(context, id);
    }

    public void addMessage(Context context, MessageHistory messageHistory) {
        repository.addMessage(context, messageHistory);
    }

    public void removeChatUsers(Context context, String roomId, ArrayList<String> userIds) {
        repository.removeChatUsers(context, roomId, userIds);
    }

    public Message getCurrentMessage() {
        return currentMessage;
    }

    public Message setCurrentMessage(Message message) {
        currentMessage = message;
        return currentMessage;
    }

    class MessageDataSource {

        public MessageDataSource() {
        }

        public void insertMessages(Context context, List<Message> messages) {
            f.a.b_2.a(() -> AppDatabase.getInstance(context).messageDao().insertAll(messages))
                    .subscribeOn(f.a.i.b_2.io())
                    .observeOn(f.a.a.b.b_2.ZIa())
                    .a(new InsertMessagesObserver(this));
        }

        public void clearMessages(Context context) {
            f.a.b_2.a(() -> AppDatabase.getInstance(context).messageDao().deleteAll())
                    .subscribeOn(f.a.i.b_2.io())
                    .observeOn(f.a.a.b.b_2.ZIa())
                    .a(new ClearMessagesObserver(this));
        }

        public m_2<Integer> countMessages(Context context) {
            return m_2.fromCallable(new CountMessagesCallable(this, context));
        }

        public LiveData<b.t.r<Message>> getMessages(Context context) {

            MessageDao dao = AppDatabase.getInstance(context).messageDao();
            n_2 builder = new n_2<>(dao.getAll(), UploadConfigFactory.createConfig());
            builder.a(new MessageBoundaryCallback(ChatMessageRepository.this));
            LiveData<b.t.r<Message>> messages = builder.build();
            return messages;
        }

        public void deleteMessage(Context context, String id) {

            f.a.b_2.a(() -> AppDatabase.getInstance(context).messageDao().deleteById(id))
                    .subscribeOn(f.a.i.b_2.io())
                    .observeOn(f.a.a.b.b_2.ZIa())
                    .a(new DeleteChatUserObserver(this, id));
        }

        public void addMessage(Context context, MessageHistory messageHistory) {

            f.a.b_2.a(() -> {
                MessageDao dao = AppDatabase.getInstance(context).messageDao();
                Message messageById = dao.getByRoomId(messageHistory.getRoomId());
                Message message = new Message();
                message.setMessageId(messageHistory.getId());
                message.setDeleted(messageHistory.isDeleted());
                message.setMessageType(messageHistory.getType());
                message.setRoomType(messageHistory.getRoomType());
                message.setRoomName(messageHistory.getRoomName());
                message.setRoomId(messageHistory.getRoomId());
                if (messageHistory.getRoomType().equalsIgnoreCase("individual")) {

                    if (messageHistory.getFrom() != null && messageHistory.getFrom().getId() != AppPrefs.loadUserId(context)) {
                        message.setImage(messageHistory.getFrom().getImage());
                        message.setFirstName(messageHistory.getFrom().getFirstName());
                        message.setLastName(messageHistory.getFrom().getLastName());
                        message.setOtherUserId(messageHistory.getFrom().getId());
                    } else {
                        message.setImage(messageById.getImage());
                        message.setFirstName(messageById.getFirstName());
                        message.setLastName(messageById.getLastName());
                        message.setOtherUserId(messageById.getOtherUserId());
                    }
                } else {
                    message.setImage(messageHistory.getRoomImage());
                }

                message.setUser(messageHistory.getFrom());

                if (messageHistory.getFrom() != null && messageHistory.getFrom().getId() != AppPrefs.loadUserId(context)) {
                    if (messageById != null)
                        message.setUnreadCount(messageById.getUnreadCount() + 1);
                }

                message.setMessage(messageHistory.getMessage());
                message.setSentDate(messageHistory.getSentDate());
                message.setNotification(messageHistory.isNotification());
                message.setRead(messageHistory.isCanSend());
                dao.insert(message);
            })
                    .subscribeOn(f.a.i.b_2.io())
                    .observeOn(f.a.a.b.b_2.ZIa())
                    .a(new AddMessageObserver2(this));
        }

        public void removeChatUsers(Context context, String roomId, ArrayList<String> userIds) {

            f.a.b_2.a(() -> {
                MessageDao dao = AppDatabase.getInstance(context).messageDao();
                for (String id : userIds) {
                    dao.removeChatUser(roomId, id);
                }
            })
                    .subscribeOn(f.a.i.b_2.io())
                    .observeOn(f.a.a.b.b_2.ZIa())
                    .a(new UpdateChatUsersObserver(this));
        }
    }
}
