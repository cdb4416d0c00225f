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

    public static final java.util.Map<Context, AppDatabase> instances = new java.util.WeakHashMap<>();

    public Context application;

    public abstract MessageDao messageDao();

    public abstract MessageHistoryDao messageHistoryDao();

    /** The application's store (one per application: a test's new application gets its own). */
    public static AppDatabase getInstance(Context context) {
        Context application = context.getApplicationContext();
        AppDatabase database = instance;
        if (database != null && database.application == application) {
            return database;
        }
        synchronized (AppDatabase.class) {
            database = instances.get(application);
            if (database == null) {
                database = Room.databaseBuilder(application, AppDatabase.class, DATABASE_NAME)
                        .fallbackToDestructiveMigration()
                        .build();
                database.application = application;
                instances.put(application, database);
            }
            instance = database;
            return database;
        }
    }
}
