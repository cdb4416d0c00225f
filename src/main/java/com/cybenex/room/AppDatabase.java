package com.cybenex.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.room.dao.MessageDao;
import app.room.dao.MessageHistoryDao;

import com.cybenex.chat.new_models.Message;
import com.cybenex.room.MessageHistoryRow;

/**
 * The app's local store. It holds the chat list: one {@link Message} row per chat room,
 * carrying the room's latest message, and the rooms' messages ({@link MessageHistoryRow}).
 */
@Database(entities = {Message.class, MessageHistoryRow.class}, version = 2, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public static final String DATABASE_NAME = "app_database";

    public static volatile AppDatabase instance;

    public abstract MessageDao messageDao();

    public abstract MessageHistoryDao messageHistoryDao();

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME)
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }
}
