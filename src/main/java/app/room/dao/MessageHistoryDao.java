package app.room.dao;

import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.cybenex.room.MessageHistoryRow;

import java.util.List;

/**
 * The messages of the chat rooms ({@link com.cybenex.chat.new_models.MessageHistory} rows keyed by their
 * Long timestamp, the time the message was sent). A room shows its rows newest first; the sync asks the
 * server for what is newer than the latest row and older than the oldest.
 */
@Dao
public interface MessageHistoryDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<MessageHistoryRow> messages);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(MessageHistoryRow message);

    @Query("SELECT * FROM MessageHistory WHERE roomId = :roomId ORDER BY timestamp DESC")
    DataSource.Factory<Integer, MessageHistoryRow> getByRoomId(String roomId);

    // The send date of the room's newest stored message (null with no rows)
    @Query("SELECT sentDate FROM MessageHistory WHERE roomId = :roomId AND id IS NOT NULL ORDER BY timestamp DESC LIMIT 1")
    String getLatestSentDate(String roomId);

    // The send date of the room's oldest stored message (null with no rows)
    @Query("SELECT sentDate FROM MessageHistory WHERE roomId = :roomId AND id IS NOT NULL ORDER BY timestamp ASC LIMIT 1")
    String getOldestSentDate(String roomId);

    @Query("SELECT * FROM MessageHistory WHERE id = :id LIMIT 1")
    MessageHistoryRow getById(String id);

    @Query("SELECT * FROM MessageHistory WHERE localMessageId = :localMessageId LIMIT 1")
    MessageHistoryRow getByLocalId(String localMessageId);

    @Query("SELECT * FROM MessageHistory WHERE timestamp = :timestamp LIMIT 1")
    MessageHistoryRow getByTimestamp(Long timestamp);

    @Query("UPDATE MessageHistory SET status = :status WHERE id = :id AND status < :status")
    void updateStatus(String id, int status);

    @Query("UPDATE MessageHistory SET deleted = 1, deletedText = :text WHERE id IN (:ids)")
    void markDeleted(List<String> ids, String text);

    @Query("DELETE FROM MessageHistory WHERE timestamp IN (:timestamps)")
    void delete(Long[] timestamps);

    @Query("DELETE FROM MessageHistory WHERE roomId = :roomId")
    void deleteByRoomId(String roomId);

    @Query("DELETE FROM MessageHistory")
    void deleteAll();
}
