package com.cybenex.chat.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.selection.SelectionTracker;
import androidx.recyclerview.selection.StorageStrategy;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.IdRes;
import app.LayoutRes;
import app.MenuRes;
import app.base.BaseActivity;
import app.chat.messages.MessageAdapter;
import app.chat.messages.RoomLauncher;
import app.chat.viewmodels.ChatViewModel;

import chat.listeners.ChatScrollListener;
import chat.listeners.CopyMessageObserver;
import chat.listeners.ChatMenuObserver;
import chat.listeners.HistorySelectionMapper;
import chat.listeners.SelectionModeCallback;
import chat.listeners.SendTextTask;

import com.cybenex.chat.new_models.GroupDetails;
import com.cybenex.chat.new_models.Message;
import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.chat.views.AudioPlayerForChat;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A chat room: its messages (newest at the bottom, by type, incoming and outgoing, with time, sender and
 * sent/read state), a date label while scrolling, older history as the list reaches its top, the input that
 * sends a text, and a selection of messages (long press) to copy or delete. Opened with the room id
 * ({@link RoomLauncher#EXTRA_ROOM_ID}).
 */
public class ChatActivity extends BaseActivity<ChatViewModel> implements MessageAdapter.MessageActionListener {

    public Toolbar chatToolbar;
    public RecyclerView rvMessages;
    public LinearLayoutManager layoutManager;
    public MessageAdapter adapter;
    public TextView tvDateLabel;
    public TextView tvTyping;
    public EditText etMessage;
    public ImageView ivSend;
    public ImageView ivScrollDown;
    public SelectionTracker<MessageHistory> selectionTracker;
    public final Set<MessageHistory> selectedMessages = new LinkedHashSet<>();
    public ActionMode selectionMode;
    public GroupDetails groupDetails;
    public boolean atBottom = true;
    public boolean canDelete = true;
    public boolean canCopy = true;
    public boolean canShowInfo;
    public String roomId;

    public static Intent intent(Context context, String roomId) {
        return new Intent(context, ChatActivity.class).putExtra(RoomLauncher.EXTRA_ROOM_ID, roomId);
    }

    // What the room's listeners reach (chat.listeners)

    public static RecyclerView G(ChatActivity activity) {
        return activity.rvMessages;
    }

    public static LinearLayoutManager a(ChatActivity activity) {
        return activity.layoutManager;
    }

    public static MessageAdapter f(ChatActivity activity) {
        return activity.adapter;
    }

    public static TextView m(ChatActivity activity) {
        return activity.tvDateLabel;
    }

    public static View w(ChatActivity activity) {
        return activity.tvTyping;
    }

    public static EditText o(ChatActivity activity) {
        return activity.etMessage;
    }

    public static GroupDetails k(ChatActivity activity) {
        return activity.groupDetails;
    }

    public static Set<MessageHistory> l(ChatActivity activity) {
        return activity.selectedMessages;
    }

    public static ActionMode b(ChatActivity activity) {
        return activity.selectionMode;
    }

    public static ViewModel p(ChatActivity activity) {
        return activity.viewModel;
    }

    public static ViewModel q(ChatActivity activity) {
        return activity.viewModel;
    }

    public static ViewModel u(ChatActivity activity) {
        return activity.viewModel;
    }

    public static ViewModel v(ChatActivity activity) {
        return activity.viewModel;
    }

    public static ViewModel x(ChatActivity activity) {
        return activity.viewModel;
    }

    public static ViewModel y(ChatActivity activity) {
        return activity.viewModel;
    }

    public static ViewModel z(ChatActivity activity) {
        return activity.viewModel;
    }

    public static ViewModel A(ChatActivity activity) {
        return activity.viewModel;
    }

    /** Shows the button that scrolls down to the latest message (the list is scrolled up). */
    public static void H(ChatActivity activity) {
        activity.ivScrollDown.setVisibility(View.VISIBLE);
    }

    /** Hides it (the latest messages show). */
    public static void I(ChatActivity activity) {
        activity.ivScrollDown.setVisibility(View.GONE);
    }

    /** The selection changed: the copy, delete and info actions follow what is selected. */
    public static void n(ChatActivity activity) {
        activity.refreshSelectionMenu();
    }

    public static void b(ChatActivity activity, String text) {
        activity.sendText(text);
    }

    public static void m(ChatActivity activity, Throwable e) {
        activity.Log(e);
    }

    public static void k(ChatActivity activity, Throwable e) {
        activity.Log(e);
    }

    public static void g(ChatActivity activity, Throwable e) {
        activity.Log(e);
    }

    public static void h(ChatActivity activity, Throwable e) {
        activity.Log(e);
    }

    @Override
    public int getResourceId() {
        return LayoutRes.activity_chat;
    }

    @Override
    public Class<ChatViewModel> getViewModelClass() {
        return ChatViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            roomId = getIntent().getStringExtra(RoomLauncher.EXTRA_ROOM_ID);
            if (TextUtils.isEmpty(roomId)) {
                finish();
                return;
            }
            initViews();
            viewModel.openRoom(roomId);
            viewModel.getRoom().observe(this, this::showRoom);
            viewModel.getHistory().observe(this, history -> {
                adapter.submitList(history);
                if (atBottom) {
                    rvMessages.scrollToPosition(0);
                }
            });
        } catch (Exception e) {
            Log(e);
        }
    }

    public final void initViews() {
        chatToolbar = findViewById(IdRes.chat_toolbar);
        rvMessages = findViewById(IdRes.rvChatMessages);
        tvDateLabel = findViewById(IdRes.tvChatDateLabel);
        tvTyping = findViewById(IdRes.tvChatTyping);
        etMessage = findViewById(IdRes.etChatMessage);
        ivSend = findViewById(IdRes.ivChatSend);
        ivScrollDown = findViewById(IdRes.ivChatScrollDown);

        adapter = new MessageAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        // newest first in the list, shown at the bottom
        layoutManager.setReverseLayout(true);
        rvMessages.setLayoutManager(layoutManager);
        rvMessages.setAdapter(adapter);
        rvMessages.addOnScrollListener(new ChatScrollListener(this));

        selectionTracker = new SelectionTracker.Builder<>("chat-selection", rvMessages,
                new MessageAdapter.MessageKeyProvider(adapter), new MessageAdapter.MessageDetailsLookup(rvMessages),
                StorageStrategy.createParcelableStorage(MessageHistory.class)).build();
        selectionTracker.addObserver(new SelectionModeCallback(this));
        adapter.setSelectionTracker(selectionTracker);

        ivSend.setOnClickListener(view -> new SendTextTask(this, etMessage.getText()).run());
        ivScrollDown.setOnClickListener(view -> {
            rvMessages.scrollToPosition(0);
            atBottom = true;
        });
    }

    /** The room's name (the other person's for a one-to-one room) in the toolbar. */
    public final void showRoom(Message room) {
        if (room == null || chatToolbar == null) {
            return;
        }
        String title = "group".equalsIgnoreCase(room.getRoomType()) || TextUtils.isEmpty(room.getFirstName())
                ? room.getRoomName()
                : Utilities.getUserName(room.getFirstName(), room.getLastName());
        chatToolbar.setTitle(title);
        if ("group".equalsIgnoreCase(room.getRoomType())) {
            groupDetails = new GroupDetails();
            groupDetails.setRoomId(room.getRoomId());
            groupDetails.setGroupName(room.getRoomName());
        }
    }

    /** Sends the typed text and empties the input; the list goes down to it. */
    public final void sendText(String text) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            return;
        }
        if (viewModel.sendMessage(text) != null) {
            etMessage.setText("");
            atBottom = true;
            rvMessages.scrollToPosition(0);
        }
    }

    /** Opens the selection's action mode with the first selected message, closes it with the last. */
    public final void refreshSelectionMenu() {
        if (!selectedMessages.isEmpty() && selectionMode == null) {
            selectionMode = startSupportActionMode(new SelectionActions());
        }
        if (selectionMode != null) {
            if (selectedMessages.isEmpty()) {
                selectionMode.finish();
                return;
            }
            selectionMode.setTitle(String.valueOf(selectedMessages.size()));
        }
        Observable.just(selectedMessages)
                .map(new HistorySelectionMapper(this))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ChatMenuObserver(this));
    }

    /** The texts of the selected messages, oldest first, one a line. */
    public final String selectedText() {
        List<MessageHistory> messages = new ArrayList<>(selectedMessages);
        messages.sort((first, second) -> Long.compare(first.getTimestamp(), second.getTimestamp()));
        StringBuilder text = new StringBuilder();
        for (MessageHistory message : messages) {
            if (message != null && "text".equalsIgnoreCase(message.getType()) && !TextUtils.isEmpty(message.getMessage())) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(message.getMessage());
            }
        }
        return text.toString();
    }

    public class SelectionActions implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(MenuRes.menu_chat_selection, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == IdRes.action_copy) {
                Observable.just((Object) selectedText()).subscribe(new CopyMessageObserver(ChatActivity.this));
                return true;
            } else if (item.getItemId() == IdRes.action_delete) {
                viewModel.deleteMessages(new ArrayList<>(selectedMessages));
                mode.finish();
                return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            selectionMode = null;
            selectionTracker.clearSelection();
            selectedMessages.clear();
        }
    }

    @Override
    public void onMessageAction(int position, String actionString, MessageHistory message, View view) {
        if (AudioPlayerForChat.ACTION_PLAY.equals(actionString) && message != null && message.getAttachment() != null
                && !TextUtils.isEmpty(message.getAttachment().getUrl())) {
            app.UrlOpener.open(this, message.getAttachment().getUrl(), null, false, false);
        }
    }

    @Override
    public void onDestroy() {
        if (viewModel != null) {
            viewModel.closeRoom();
        }
        super.onDestroy();
    }

    @Override
    public void onPermissionGranted(int requestCode) {
    }

    @Override
    public boolean isLoaded() {
        return adapter != null && adapter.getItemCount() > 0;
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void reload() {
        loadData();
    }

    @Override
    public void loadData() {
        if (viewModel != null && roomId != null) {
            viewModel.openRoom(roomId);
        }
    }

    @Override
    public void refreshData() {
        loadData();
    }

    @Override
    public void onClick(View view) {
    }
}
