/*
 * Tells DiffUtil how to compare Message rows: identity by room id, content by equals.
 */
package app.chat.messages;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.cybenex.chat.new_models.Message;

public final class MessageDiffCallback extends DiffUtil.ItemCallback<Message> {
    @Override
    public boolean areItemsTheSame(@NonNull Message oldItem, @NonNull Message newItem) {

        // A message whose old room id is null never matches, so DiffUtil treats it as removed and
        // re-added.
        return oldItem.getRoomId()!=null && oldItem.getRoomId().equals(newItem.getRoomId());
    }

    @SuppressLint("DiffUtilEquals")
    @Override
    public boolean areContentsTheSame(@NonNull Message oldItem, @NonNull Message newItem) {

        return oldItem.equals(newItem);
    }
}
