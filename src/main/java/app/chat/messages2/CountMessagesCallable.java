/*
 * Callable that returns the row count from the message DAO of the database instance for the stored
 * context. The query runs on whichever thread invokes call().
 */
package app.chat.messages2;

import android.content.Context;

import com.cybenex.room.AppDatabase;

import java.util.concurrent.Callable;

public class CountMessagesCallable implements Callable<Integer> {

    public final ChatMessageRepository.MessageDataSource dataSource;
    public final Context context;

    public CountMessagesCallable(ChatMessageRepository.MessageDataSource dataSource, Context context) {
        this.dataSource = dataSource;
        this.context = context;
    }

    @Override
    public Integer call() throws Exception {
        // Any exception from getting the database or counting propagates out of call() to its
        // caller.
        return AppDatabase.getInstance(context).messageDao().count();
    }
}
