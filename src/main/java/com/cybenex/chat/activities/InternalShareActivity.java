/*
 * Runs a picker over two lists: the user's rooms, filtered locally from a paged chat list, and
 * people fetched page by page through the view model, with one search box feeding both. In pick
 * mode a single click ends the screen with a UserData result. In share mode, rooms are tracked by
 * a SelectionTracker and people without a room by the view model's user list, and send turns the
 * picks into pending messages. The static lists and map are shared with the listener classes and
 * outlive each launch, so onCreate clears the picked rooms and names, and send clears
 * pendingMessages. Static helpers expose fields to those listeners.
 */
package com.cybenex.chat.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.recyclerview.selection.ItemDetailsLookup;
import androidx.recyclerview.selection.ItemKeyProvider;
import androidx.recyclerview.selection.SelectionTracker;
import androidx.recyclerview.selection.StorageStrategy;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.IdRes;
import app.LayoutRes;
import app.StringIds;
import app.chat.messages.ChatSync;
import app.core.chat.viewmodel.ProfileViewModel;
import chat.listeners.ShareScrollListener;
import chat.listeners.ShareSelectionCallback;
import chat.listeners.ShareSyncTask;
import chat.listeners.ShareUserListObserver;
import chat.listeners.SharedRoomObserver;
import chat.listeners.UserSaveObserver;

import com.cybenex.base.model.UserData;
import com.cybenex.chat.new_models.Message;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Finds a person, or a room, to chat with: the user's rooms from the chat list and the people the user can chat
 * with (the server's "chat/user"), both searched as the user types, the people paged as the list scrolls.
 * Picking one returns it as "extra_user" (with the room id when there is a room already; a room's name as its
 * group name). Started to share a text ({@link #startForShare}), several rooms and people are picked instead and
 * the text is sent into each of their rooms (a room is made with each person who has none); the messages of
 * {@link #pendingMessages} go with it.
 */
public class InternalShareActivity extends AppCompatActivity {

    /**
     * Result key for the picked UserData in pick mode.
     */
    public static final String EXTRA_USER = "extra_user";
    /**
     * Its presence switches the screen into share mode, even when the text is empty.
     */
    public static final String EXTRA_MESSAGE = "extra_share_message";
    /**
     * Room id read from the starting intent and passed as the first argument of every sendMessage
     * call.
     */
    public static final String EXTRA_ROOM_ID = "extra_room_id";
    /**
     * Delay in milliseconds before the search task queued on each keystroke runs.
     */
    public static final long SEARCH_DELAY = 1000;

    /** The rooms picked to share into. */
    public static final List<Message> selectedMessages = new ArrayList<>();
    /** The messages to send into the rooms picked (one for each room). */
    public static final List<Message> pendingMessages = new ArrayList<>();
    /** The names of the rooms picked, by room id. */
    public static final HashMap<String, String> roomNames = new HashMap<>();

    public ProfileViewModel viewModel;
    public final List<UserData> users = new ArrayList<>();
    public final List<Message> rooms = new ArrayList<>();
    /**
     * Paged chat list from the view model; rooms is rebuilt from its loaded snapshot on every
     * change and every keystroke.
     */
    public PagedList<Message> allRooms;
    public RecyclerView rvUsers;
    public RecyclerView rvRooms;
    public EditText etSearch;
    public ProgressBar pbLoading;
    public Button btnSend;
    public TextView tvSelected;
    public UserAdapter adapter;
    public RoomAdapter roomAdapter;
    /**
     * Its loading flag is cleared by finishLoading once a page has arrived.
     */
    public ShareScrollListener scrollListener;
    /**
     * The keys are the Message objects themselves, so selection and lookup depend on Message
     * equality.
     */
    public SelectionTracker<Message> selectionTracker;
    /**
     * Main-thread handler for the delayed search tasks; onDestroy drops any that are still queued.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public String search = "";
    /**
     * Starts at 0 for the first load in onCreate; listeners move it with setOffset and
     * setOffsetToUserCount.
     */
    public int offset;
    /**
     * Wall-clock time of the last edit, taken from System.currentTimeMillis.
     */
    public long lastTyped;
    public boolean shareMode;
    public String messageText;
    public String targetRoomId;

    public static void startForResult(int requestCode, Fragment fragment) {
        // Starts without a message extra, so the screen opens in pick mode.
        fragment.startActivityForResult(new Intent(fragment.getActivity(), InternalShareActivity.class), requestCode);
    }

    /** Picks rooms and people to send the text into. */
    public static void startForShare(Activity activity, String text, int requestCode) {
        Intent intent = new Intent(activity, InternalShareActivity.class);
        intent.putExtra(EXTRA_MESSAGE, text);
        activity.startActivityForResult(intent, requestCode);
    }

    // What the screen's listeners reach (chat.listeners)

    public static HashMap<String, String> getRoomNamesById() {
        // Returns the static map itself, so callers write into the same names that showSelection
        // reads.
        return roomNames;
    }

    public static ViewModel getViewModel(InternalShareActivity activity) {
        return activity.viewModel;
    }

    /** The search typed. */
    public static String getSearch(InternalShareActivity activity) {
        return activity.search;
    }

    /** The offset of the people's next page. */
    public static int getOffset(InternalShareActivity activity) {
        return activity.offset;
    }

    /**
     * Returns the new offset so a caller can set and use it in one expression.
     */
    public static int setOffset(InternalShareActivity activity, int offset) {
        activity.offset = offset;
        return offset;
    }

    /** The next page starts after the people shown. */
    public static int setOffsetToUserCount(InternalShareActivity activity) {
        // For example, with 20 people shown the next page is requested from offset 20.
        activity.offset = activity.users.size();
        return activity.offset;
    }

    /** When the search was last typed, and how long typing rests before it is searched. */
    public static long getLastTyped(InternalShareActivity activity) {
        return activity.lastTyped;
    }

    public static long getSearchDelay(InternalShareActivity activity) {
        return SEARCH_DELAY;
    }

    /** A page came in: the list may load the next one. */
    public static void finishLoading(InternalShareActivity activity) {
        activity.scrollListener.loading = false;
    }

    public static View getUsersView(InternalShareActivity activity) {
        return activity.rvUsers;
    }

    public static View getLoadingView(InternalShareActivity activity) {
        return activity.pbLoading;
    }

    public static UserAdapter getAdapter(InternalShareActivity activity) {
        return activity.adapter;
    }

    public static List<UserData> getUsers(InternalShareActivity activity) {
        return activity.users;
    }

    public static SelectionTracker<Message> getSelectionTracker(InternalShareActivity activity) {
        return activity.selectionTracker;
    }

    /** The picks changed: the count and the send button follow. */
    public static void showSelection(InternalShareActivity activity) {
        activity.showSelection();
    }

    public static String getMessageText(InternalShareActivity activity) {
        return activity.messageText;
    }

    public static String getTargetRoomId(InternalShareActivity activity) {
        return activity.targetRoomId;
    }

    public static void showError(InternalShareActivity activity, Throwable e) {
        activity.showError(e);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_internal_share);
        messageText = getIntent().getStringExtra(EXTRA_MESSAGE);
        targetRoomId = getIntent().getStringExtra(EXTRA_ROOM_ID);
        shareMode = messageText != null;
        // The static picks outlive the activity, so the previous launch's rooms and names are
        // dropped here.
        selectedMessages.clear();
        roomNames.clear();
        viewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()))
                .get(ProfileViewModel.class);
        // The picked-people list is emptied so share mode starts with no one picked.
        viewModel.getUserList().clear();

        etSearch = findViewById(IdRes.etShareSearch);
        pbLoading = findViewById(IdRes.pbShareLoading);
        btnSend = findViewById(IdRes.btnShareSend);
        tvSelected = findViewById(IdRes.tvShareSelected);
        rvRooms = findViewById(IdRes.rvShareRooms);
        rvUsers = findViewById(IdRes.rvShareUsers);

        rvRooms.setLayoutManager(new LinearLayoutManager(this));
        roomAdapter = new RoomAdapter();
        rvRooms.setAdapter(roomAdapter);
        // The selection id and parcelable storage let the tracker save and restore picked rooms,
        // with keys mapped to positions through the filtered rooms list.
        selectionTracker = new SelectionTracker.Builder<>("share-selection", rvRooms, new RoomKeyProvider(),
                new RoomDetailsLookup(), StorageStrategy.createParcelableStorage(Message.class)).build();
        selectionTracker.addObserver(new ShareSelectionCallback(this));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvUsers.setLayoutManager(layoutManager);
        adapter = new UserAdapter();
        rvUsers.setAdapter(adapter);
        // The listener gets this same layout manager along with the activity.
        scrollListener = new ShareScrollListener(this, layoutManager);
        rvUsers.addOnScrollListener(scrollListener);

        // Pick mode hides both the send button and the line of picked names.
        btnSend.setVisibility(shareMode ? View.VISIBLE : View.GONE);
        tvSelected.setVisibility(shareMode ? View.VISIBLE : View.GONE);
        btnSend.setOnClickListener(view -> send());
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so spaces alone count as an empty search and show every room.
                search = s.toString().trim();
                lastTyped = System.currentTimeMillis();
                // Rooms filter on every keystroke, while people are searched only by the delayed
                // task.
                filterRooms();
                // A task is queued on every keystroke and earlier ones are not removed, so several
                // may run; lastTyped and the delay are exposed to them through the getters.
                handler.postDelayed(new ShareSyncTask(InternalShareActivity.this), SEARCH_DELAY);
            }
        });

        viewModel.getChatUsers().observe(this, new ShareUserListObserver(this));
        viewModel.getSharedRooms().observe(this, new SharedRoomObserver(this));
        viewModel.getErrors().observe(this, this::showError);
        viewModel.getChatList().observe(this, list -> {
            allRooms = list;
            filterRooms();
        });
        // The first page of people starts loading at once, with an empty search at offset 0.
        pbLoading.setVisibility(View.VISIBLE);
        viewModel.loadUsers(search, offset);
        // Called before anything is picked, so the count is 0 and send starts disabled.
        showSelection();
    }

    /** The rooms whose name holds the search. */
    public final void filterRooms() {
        // Only rooms already in the paged list's loaded snapshot are searched, and null
        // placeholders are skipped.
        rooms.clear();
        if (allRooms != null) {
            for (Message room : allRooms.snapshot()) {
                // Case-insensitive substring match: for example, the search "an" keeps a room
                // named "Dana", and an empty search keeps all rooms.
                if (room != null && (search.isEmpty() || roomName(room).toLowerCase().contains(search.toLowerCase()))) {
                    rooms.add(room);
                }
            }
        }
        roomAdapter.notifyDataSetChanged();
    }

    public static String roomName(Message room) {
        // A room that is not a group and has a first name shows the other person's name; otherwise
        // it shows the room name, or "" when that is null, so a group room shows its room name
        // even when a first name is set.
        return !"group".equalsIgnoreCase(room.getRoomType()) && !TextUtils.isEmpty(room.getFirstName())
                ? Utilities.getUserName(room.getFirstName(), room.getLastName())
                : (room.getRoomName() == null ? "" : room.getRoomName());
    }

    public final void showSelection() {
        // Rooms picked plus people picked without a room; send is enabled only when this is at
        // least 1.
        int count = selectedMessages.size() + viewModel.getUserList().size();
        tvSelected.setText(TextUtils.join(", ", roomNamesShown()));
        btnSend.setEnabled(count > 0);
        // Both lists are redrawn so their check marks follow the picks.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (roomAdapter != null) {
            roomAdapter.notifyDataSetChanged();
        }
    }

    public final List<String> roomNamesShown() {
        // Room names come first, in HashMap order rather than pick order, and the picked people's
        // names follow.
        List<String> names = new ArrayList<>(roomNames.values());
        for (UserData user : viewModel.getUserList()) {
            names.add(Utilities.getUserName(user.getFirstName(), user.getLastName()));
        }
        return names;
    }

    public final void showError(Throwable e) {
        // The error is logged even when it is null or the screen is closing; only hiding the
        // spinner and the toast are skipped then.
        Utilities.Log(e);
        if (e != null && !isFinishing()) {
            pbLoading.setVisibility(View.GONE);
            // A blank message falls back to the app's connection error text.
            Toast.makeText(this, TextUtils.isEmpty(e.getMessage()) ? getString(StringIds.HE_CONNECTION_ERROR_MESSAGE) : e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /** A room's row: picked (returned as its room), or in share mode checked or unchecked. */
    public void onRoomClick(Message room) {
        if (shareMode) {
            if (selectionTracker.isSelected(room)) {
                selectionTracker.deselect(room);
            } else {
                selectionTracker.select(room);
            }
            return;
        }
        // The room becomes a UserData holding the other person's id and name and the room id, with
        // a group name set only for group rooms.
        UserData user = new UserData();
        user.setId(room.getOtherUserId());
        user.setFirstName(room.getFirstName());
        user.setLastName(room.getLastName());
        user.roomId = room.getRoomId();
        user.groupName = "group".equalsIgnoreCase(room.getRoomType()) ? room.getRoomName() : null;
        pick(user);
    }

    /**
     * A person's row: picked, or in share mode their room (when the list has one) is checked or unchecked, and a
     * person with no room is picked to have one made.
     */
    public void onUserClick(UserData user) {
        if (!shareMode) {
            pick(user);
            return;
        }
        // With no room id, the person is toggled in the view model's picked list, and contains
        // relies on UserData equality.
        if (TextUtils.isEmpty(user.getRoomId())) {
            if (viewModel.getUserList().contains(user)) {
                viewModel.removeSelectedUser(user);
            } else {
                viewModel.addSelectedUser(user);
            }
            showSelection();
        } else {
            // their room's row is checked when the store has it (else they are picked as a person)
            Single.fromCallable(() -> ChatSync.getInstance().getMessageDao().getByRoomId(user.getRoomId()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new UserSaveObserver(this, user));
        }
    }

    public void pick(UserData user) {
        // Ends the screen with RESULT_OK and the pick under EXTRA_USER.
        Intent data = new Intent();
        data.putExtra(EXTRA_USER, user);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Sends the text into the rooms picked (a message for each in {@link #pendingMessages}); the people picked with
     * no room get one first, and the text goes into it (SharedRoomObserver).
     */
    public void send() {
        // Cleared first because the list is static and would still hold the previous send's
        // messages.
        pendingMessages.clear();
        for (Message room : selectedMessages) {
            // Each message copies the room's id, type and names, plus the shared text.
            Message message = new Message();
            message.setRoomId(room.getRoomId());
            message.setRoomName(room.getRoomName());
            message.setRoomType(room.getRoomType());
            message.setFirstName(room.getFirstName());
            message.setLastName(room.getLastName());
            message.setOtherUserId(room.getOtherUserId());
            message.setMessage(messageText);
            pendingMessages.add(message);
        }
        // With no people who need a room, every message goes out now, each with targetRoomId as
        // the room argument, and the screen closes without waiting.
        if (viewModel.getUserList().isEmpty()) {
            for (Message pending : pendingMessages) {
                viewModel.sendMessage(targetRoomId, pending);
            }
            finishShared();
        } else {
            // Disabled so that a second tap cannot send again while rooms are being made.
            btnSend.setEnabled(false);
            // Asks for rooms for the picked people, and the screen closes on a shared-rooms value.
            viewModel.requestRooms();
            viewModel.getSharedRooms().observe(this, sent -> finishShared());
        }
    }

    public final void finishShared() {
        // RESULT_OK with no data: the caller receives no list of the rooms used.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onDestroy() {
        // Drops queued search tasks so none of them runs against a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public class RoomKeyProvider extends ItemKeyProvider<Message> {
        public RoomKeyProvider() {
            // SCOPE_MAPPED lets keys resolve for every position, not only for the rows on screen.
            super(ItemKeyProvider.SCOPE_MAPPED);
        }

        @Nullable
        @Override
        public Message getKey(int position) {
            // An out-of-range position gives no key.
            return position >= 0 && position < rooms.size() ? rooms.get(position) : null;
        }

        @Override
        public int getPosition(@NonNull Message key) {
            // Gives -1 when the room is no longer in the filtered list, for example after a search
            // hid it.
            return rooms.indexOf(key);
        }
    }

    public class RoomDetailsLookup extends ItemDetailsLookup<Message> {
        @Nullable
        @Override
        public ItemDetails<Message> getItemDetails(@NonNull MotionEvent e) {
            // Finds the row under the touch; a touch between rows yields no details, so no
            // selection starts.
            View view = rvRooms.findChildViewUnder(e.getX(), e.getY());
            if (view == null) {
                return null;
            }
            // May be NO_POSITION (-1) while the layout changes, in which case the key getter gives
            // null.
            int position = rvRooms.getChildAdapterPosition(view);
            return new ItemDetails<Message>() {
                @Override
                public int getPosition() {
                    return position;
                }

                @Nullable
                @Override
                public Message getSelectionKey() {
                    return position >= 0 && position < rooms.size() ? rooms.get(position) : null;
                }
            };
        }
    }

    public class RoomAdapter extends RecyclerView.Adapter<UserViewHolder> {

        @NonNull
        @Override
        public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Share mode uses the platform's checkable row and pick mode the plain one; both hold
            // text1, which the holder binds.
            return new UserViewHolder(LayoutInflater.from(parent.getContext()).inflate(shareMode
                    ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_1, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {
            Message room = rooms.get(position);
            holder.name.setText(roomName(room));
            // Only the multiple-choice row's text view is Checkable, so check marks show in share
            // mode only.
            if (holder.name instanceof Checkable) {
                ((Checkable) holder.name).setChecked(selectionTracker.isSelected(room));
            }
            holder.itemView.setOnClickListener(view -> onRoomClick(room));
            // the rooms page in from the store as the list reaches its end
            if (allRooms != null && position == rooms.size() - 1 && search.isEmpty()) {
                // For example, with 30 rooms loaded and no search, binding row 29 calls
                // loadAround(29); during a search the rows are only a filtered slice, so no paging
                // is asked for.
                allRooms.loadAround(allRooms.size() - 1);
            }
        }

        @Override
        public int getItemCount() {
            return rooms.size();
        }
    }

    /** The people, with a loading row at the end while more pages exist. */
    public class UserAdapter extends RecyclerView.Adapter<UserViewHolder> {
        /**
         * When true, one extra row after the people shows a spinner; setting the flag does not
         * notify the adapter by itself.
         */
        public boolean loadingFooter;

        public void addLoadingFooter() {
            loadingFooter = true;
        }

        public void removeLoadingFooter() {
            loadingFooter = false;
        }

        @Override
        public int getItemViewType(int position) {
            // The row just past the last person is the footer: with 10 people, position 10 has
            // type 1.
            return position == users.size() ? 1 : 0;
        }

        @NonNull
        @Override
        public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 1) {
                // A bare ProgressBar has no text1, so the holder's name is null and binding skips
                // it.
                return new UserViewHolder(new ProgressBar(parent.getContext()));
            }
            return new UserViewHolder(LayoutInflater.from(parent.getContext()).inflate(shareMode
                    ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_1, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {
            if (holder.name == null) {
                return;
            }
            UserData user = users.get(position);
            holder.name.setText(Utilities.getUserName(user.getFirstName(), user.getLastName()));
            // A person is checked when picked without a room, or when their room id is among the
            // picked rooms' names.
            if (holder.name instanceof Checkable) {
                ((Checkable) holder.name).setChecked(viewModel.getUserList().contains(user)
                        || (!TextUtils.isEmpty(user.getRoomId()) && roomNames.containsKey(user.getRoomId())));
            }
            holder.itemView.setOnClickListener(view -> onUserClick(user));
        }

        @Override
        public int getItemCount() {
            return users.size() + (loadingFooter ? 1 : 0);
        }
    }

    public static class UserViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;

        public UserViewHolder(View itemView) {
            super(itemView);
            // Null for the footer's ProgressBar, which is why every bind checks for it.
            name = itemView.findViewById(android.R.id.text1);
        }
    }
}
