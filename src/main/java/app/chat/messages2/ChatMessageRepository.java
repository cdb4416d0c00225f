package app.chat.messages2;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.api.ApiClientFactory;
import app.api.ApiService;
import app.api.UploadConfigFactory;
import app.prefs.JalleRelPrefs;
import app.room.dao.MessageDao;

import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.cybenex.chat.new_models.Message;
import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.room.AppDatabase;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat list repository; reads and writes go through MessageDataSource against the Room database.
 */
public class ChatMessageRepository {

    public static ChatMessageRepository instance;
    public ApiService service;
    public MessageDataSource repository;
    public MutableLiveData<Throwable> errors;
    public Message currentMessage;

    public ChatMessageRepository() {
        // Each repository builds its own API service from the shared chat Retrofit client.
        this.service = ApiClientFactory.getInstance().getChatRetrofit().create(ApiService.class);
        this.repository = new MessageDataSource();
        this.errors = new MutableLiveData<>();
    }

    /**
     * Lazily created singleton; synchronized so two threads cannot each build an instance.
     */
    public static synchronized ChatMessageRepository getInstance() {

        if (instance == null) {
            instance = new ChatMessageRepository();
        }
        return instance;
    }
    public MutableLiveData<Throwable> getErrors() {
        return errors;
    }

    public void insertMessages(Context context, List<Message> messages) {
        repository.insertMessages(context, messages);
    }

    public void clearMessages(Context context) {
        repository.clearMessages(context);
    }

    public Observable<Integer> countMessages(Context context) {
        return repository.countMessages(context);
    }

    public LiveData<PagedList<Message>> getMessages(Context context) {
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

    /**
     * Returns the stored message so callers can chain; MessageBoundaryCallback compares against it
     * to skip repeated front-item callbacks.
     */
    public Message setCurrentMessage(Message message) {
        currentMessage = message;
        return currentMessage;
    }

    /**
     * Each write runs on the io scheduler and reports to its observer on the main thread, so
     * callers return before the write finishes.
     */
    class MessageDataSource {

        public MessageDataSource() {
        }

        public void insertMessages(Context context, List<Message> messages) {
            Completable.fromAction(() -> AppDatabase.getInstance(context).messageDao().insertAll(messages))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new InsertMessagesObserver(this));
        }

        public void clearMessages(Context context) {
            Completable.fromAction(() -> AppDatabase.getInstance(context).messageDao().deleteAll())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ClearMessagesObserver(this));
        }

        /**
         * Cold: the count query runs only on subscribe, on the subscriber's thread, because no
         * scheduler is set here.
         */
        public Observable<Integer> countMessages(Context context) {
            return Observable.fromCallable(new CountMessagesCallable(this, context));
        }

        public LiveData<PagedList<Message>> getMessages(Context context) {

            MessageDao dao = AppDatabase.getInstance(context).messageDao();
            // Page size and prefetch come from UploadConfigFactory.
            LivePagedListBuilder builder = new LivePagedListBuilder<>(dao.getAll(), UploadConfigFactory.createConfig());
            // The callback gets the outer repository so it can record the current front item.
            builder.setBoundaryCallback(new MessageBoundaryCallback(ChatMessageRepository.this));
            LiveData<PagedList<Message>> messages = builder.build();
            return messages;
        }

        public void deleteMessage(Context context, String id) {

            // DeleteChatUserObserver logs this id once the delete completes.
            Completable.fromAction(() -> AppDatabase.getInstance(context).messageDao().deleteById(id))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DeleteChatUserObserver(this, id));
        }

        /**
         * Writes one chat-list row for the incoming message's room, reusing the stored row for the
         * unread count and the other user's details.
         */
        public void addMessage(Context context, MessageHistory messageHistory) {

            Completable.fromAction(() -> {
                MessageDao dao = AppDatabase.getInstance(context).messageDao();
                // Looked up by room id despite the name; null when the room has no stored row yet.
                Message messageById = dao.getByRoomId(messageHistory.getRoomId());
                Message message = new Message();
                message.setMessageId(messageHistory.getId());
                message.setDeleted(messageHistory.isDeleted());
                message.setMessageType(messageHistory.getType());
                message.setRoomType(messageHistory.getRoomType());
                message.setRoomName(messageHistory.getRoomName());
                message.setRoomId(messageHistory.getRoomId());
                // Individual chats show the other participant: use the sender when it is not the
                // current user, otherwise copy the stored row's details.
                if (messageHistory.getRoomType().equalsIgnoreCase("individual")) {

                    if (messageHistory.getFrom() != null && messageHistory.getFrom().getId() != JalleRelPrefs.loadUserId(context)) {
                        message.setImage(messageHistory.getFrom().getAvatarUrl());
                        message.setFirstName(messageHistory.getFrom().getFirstName());
                        message.setLastName(messageHistory.getFrom().getLastName());
                        message.setOtherUserId(messageHistory.getFrom().getId());
                    } else if (messageById != null) {
                        message.setImage(messageById.getImage());
                        message.setFirstName(messageById.getFirstName());
                        message.setLastName(messageById.getLastName());
                        message.setOtherUserId(messageById.getOtherUserId());
                    }
                } else {
                    message.setImage(messageHistory.getRoomImage());
                }

                message.setUser(messageHistory.getFrom());

                // Unread count grows only for another user's message with an existing row, e.g.
                // stored 2 becomes 3; otherwise it keeps the new Message's value.
                if (messageHistory.getFrom() != null && messageHistory.getFrom().getId() != JalleRelPrefs.loadUserId(context)) {
                    if (messageById != null)
                        message.setUnreadCount(messageById.getUnreadCount() + 1);
                }

                message.setMessage(messageHistory.getMessage());
                message.setSentDate(messageHistory.getSentDate());
                message.setNotification(messageHistory.isNotification());
                message.setRead(messageHistory.isCanSend());
                dao.insert(message);
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AddMessageObserver2(this));
        }

        /**
         * All removals run in one background action, and an empty list does no database work.
         */
        public void removeChatUsers(Context context, String roomId, ArrayList<String> userIds) {

            Completable.fromAction(() -> {
                MessageDao dao = AppDatabase.getInstance(context).messageDao();
                // If one removal throws, the remaining ids are skipped and UpdateChatUsersObserver
                // only logs the error.
                for (String id : userIds) {
                    dao.removeChatUser(roomId, id);
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new UpdateChatUsersObserver(this));
        }
    }
}
