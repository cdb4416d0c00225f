package app.room.dao;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.cybenex.chat.new_models.Message;

import java.util.List;

/**
 * The chat list rows: one {@link Message} per chat room, keyed by the room id.
 */
@Dao
public interface MessageDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Message> messages);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Message message);

    @Query("DELETE FROM Message")
    void deleteAll();

    @Query("SELECT COUNT(*) FROM Message")
    int count();

    // Latest conversation first
    @Query("SELECT * FROM Message ORDER BY sentDate DESC")
    DataSource.Factory<Integer, Message> getAll();

    @Query("DELETE FROM Message WHERE roomId = :roomId")
    void deleteById(String roomId);

    @Query("SELECT * FROM Message WHERE roomId = :roomId")
    Message getByRoomId(String roomId);

    // Drops the conversation of the room with the removed user
    @Query("DELETE FROM Message WHERE roomId = :roomId AND otherUserId = :userId")
    void removeChatUser(String roomId, String userId);

    // Rewrites the row whose latest message is the given one (e.g. after the message was deleted)
    @Query("UPDATE Message SET messageType = :messageType, message = :message, deleted = :deleted, status = :status WHERE messageId = :messageId")
    void updateMessage(String messageType, String message, String messageId, boolean deleted, int status);
}
