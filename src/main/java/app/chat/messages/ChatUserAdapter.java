/*
 * Paged RecyclerView adapter that shows Message rows in ChatUserView items and supports
 * multi-selection with the AndroidX selection library. ChatUserKeyProvider maps between positions
 * and Message keys. ChatUserGestureHandler turns a touch into ChatUserItemDetails through the
 * holder under the finger. The tracker handed over by setSelectionTracker lets binding paint
 * selected rows; until it is set, rows are bound without any selection background.
 */
package app.chat.messages;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.selection.ItemDetailsLookup;
import androidx.recyclerview.selection.ItemKeyProvider;
import androidx.recyclerview.selection.SelectionTracker;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.sdk.R;

import com.cybenex.chat.new_models.Message;
import com.cybenex.chat.views.ChatUserView;
import com.cybenex.util.Utilities;

public class ChatUserAdapter extends PagedListAdapter<Message, ChatUserAdapter.ChatUserViewHolder> {

    /**
     * Shared by every instance; rows count as the same item when their room ids are equal.
     */
    private static DiffUtil.ItemCallback<Message> diffCallback = new MessageDiffCallback();
    private SelectionTracker<Message> selectionTracker;

    public ChatUserAdapter() {
        super(diffCallback);
    }


    /**
     * Reading through super.getItem first tells the paged list which position was accessed, which
     * PagedListAdapter uses to load nearby pages. The returned value is then taken from the
     * current list. This throws if there is no list yet or the position is out of range.
     */
    public Message getChatUser(int position) {
        super.getItem(position);
        return getCurrentList().get(position);
    }

    /** The rows the list shows now (the current page list), or null before the first. */
    public java.util.List<Message> getItems() {
        return getCurrentList();
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    /**
     * Depends on Message.equals, and gives -1 when the key is no longer in the current list.
     */
    private int indexOfMessage(@NonNull Message model) {
        return getCurrentList().indexOf(model);
    }

    @NonNull
    @Override
    public ChatUserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_chatuser, parent, false);
        return new ChatUserViewHolder(view);
    }

    public void setSelectionTracker(@NonNull SelectionTracker<Message> selectionTracker) {
        this.selectionTracker = selectionTracker;
    }


    @Override
    public void onBindViewHolder(@NonNull ChatUserViewHolder holder, int position) {
        // Any exception while binding is logged and leaves the row as it was, for example a
        // position past the end of the list.
        try {
            if (getChatUser(position) != null) {
                // With a tracker the row also gets its selection background and activated state.
                // Otherwise only its content is filled in.
                if(selectionTracker!=null) {
                    holder.updateSelection(selectionTracker.isSelected(getChatUser(position)), position, getChatUser(position));
                }else{
                    holder.getChatUserView().setChatUserView(getChatUser(position));
                }
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void onViewRecycled(@NonNull ChatUserViewHolder holder) {
        try {
            if (holder instanceof ChatUserViewHolder && holder.getChatUserView() != null) {
                // Lets the ChatUserView let go of what it holds before the holder is reused.
                holder.getChatUserView().recycle();
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a pooled holder is only reused for the position
        // it was created for.
        return position;
    }

    public static class ChatUserKeyProvider extends ItemKeyProvider<Message> {

        private ChatUserAdapter adapter;

        public ChatUserKeyProvider(@NonNull ChatUserAdapter adapter) {
            // SCOPE_MAPPED means keys and positions are resolved for any item, not just those on
            // screen. getPosition therefore depends on indexOfMessage finding the key.
            super(SCOPE_MAPPED);
            this.adapter = adapter;
        }

        @Nullable
        @Override
        public Message getKey(final int position) {
            return adapter.getChatUser(position);
        }

        @Override
        public int getPosition(@NonNull Message key) {
            return adapter.indexOfMessage(key);
        }
    }

    class ChatUserViewHolder extends RecyclerView.ViewHolder {
        ChatUserView chatUserView;

        ChatUserViewHolder(View itemView) {
            super(itemView);
            chatUserView = itemView.findViewById(R.id.rlChatUser);
        }

        private ChatUserItemDetails getItemDetails() {

            // NO_POSITION is returned while the adapter is changing and the holder has not been
            // laid out again. The lookup then reports no item under the touch.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return null;
            }
            return new ChatUserItemDetails(position, getChatUser(position));

        }

        void updateSelection(boolean isActivated, int position, Message message) {
            // The content is reloaded from the list at position. The message argument is only used
            // to ask the tracker whether the row is selected.
            chatUserView.setChatUserView(getChatUser(position));
            if (selectionTracker != null) {
                if (selectionTracker.isSelected(message)) {
                    chatUserView.setBackground(ContextCompat.getDrawable(this.itemView.getContext(), R.color.message_selection_bg));
                    // Both branches set the root view's activated state from the flag the caller
                    // computed from the same tracker.
                    this.itemView.getRootView().setActivated(isActivated);
                } else {
                    chatUserView.setBackground(ContextCompat.getDrawable(this.itemView.getContext(), android.R.color.transparent));
                    this.itemView.getRootView().setActivated(isActivated);
                }

            }
        }

        public ChatUserView getChatUserView() {
            return chatUserView;
        }
    }

    /**
     * Item-details lookup for a SelectionTracker: it finds the child view under the touch point
     * and asks its ChatUserViewHolder for details. It returns null when no such holder is there.
     */
    public static class ChatUserGestureHandler extends ItemDetailsLookup<Message> {

        private RecyclerView recyclerView;

        public ChatUserGestureHandler(@NonNull RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Nullable
        @Override
        public ItemDetails<Message> getItemDetails(@NonNull MotionEvent e) {
            View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (view != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                if (holder instanceof ChatUserViewHolder) {
                    return ((ChatUserViewHolder) holder).getItemDetails();
                }
            }
            return null;
        }
    }

    static class ChatUserItemDetails extends ItemDetailsLookup.ItemDetails<Message> {

        private final int position;
        private final Message message;

        ChatUserItemDetails(int position, Message message) {
            this.position=position;
            this.message=message;

        }

        @Override
        public int getPosition() {
            return position;
        }

        @Nullable
        @Override
        public Message getSelectionKey() {
            return message;
        }

        @Override
        public boolean inDragRegion(@NonNull MotionEvent e) {
            // With no drag region and a hotspot covering the whole row, a tap anywhere on a row
            // toggles its selection without a prior long press.
            return false;
        }

        @Override
        public boolean inSelectionHotspot(@NonNull MotionEvent e) {
            return true;
        }
    }

}
