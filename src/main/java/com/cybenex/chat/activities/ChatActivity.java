/*
 * Shows one chat room and ties its views to a ChatViewModel. onCreate reads the room id from the
 * intent, binds the views, asks the view model to open the room and then observes its room row,
 * group details, read-by info and message history; each history list goes to the MessageAdapter.
 * The static accessors expose the activity's fields and actions to the listener classes in
 * chat.listeners, which act on the activity from outside. Selection state is shared: the
 * SelectionTracker's observer, refreshSelectionMenu and SelectionActions all read or clear
 * selectedMessages and selectionMode. The room is closed in onDestroy.
 */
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
import app.StringIds;
import app.base.BaseActivity;
import app.chat.filter.MessageFilter;
import app.chat.messages.MessageAdapter;
import app.chat.messages.RoomLauncher;
import app.chat.viewmodels.ChatViewModel;
import app.preview.LinkPreview;
import app.prefs.JalleRelPrefs;
import app.ui.people.ApiService;
import app.util.DialogUtils;

import chat.listeners.ChatMentionListener;
import chat.listeners.ChatScrollListener;
import chat.listeners.CopyMessageObserver;
import chat.listeners.ChatMenuObserver;
import chat.listeners.HistorySelectionMapper;
import chat.listeners.MentionQueryTask;
import chat.listeners.ScrollToTopTask;
import chat.listeners.SelectionModeCallback;
import chat.listeners.SendTextTask;

import com.cybenex.chat.new_models.GroupDetails;
import com.cybenex.chat.new_models.Message;
import com.cybenex.base.model.UserData;
import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.chat.new_models.MessageInfoResult;
import com.cybenex.chat.views.AudioPlayerForChat;
import com.cybenex.common.activities.VideoPlayerActivity;
import com.cybenex.content.activities.SingleFullImageActivity;
import com.cybenex.content.new_models.MentionedUser;
import com.cybenex.socialfeed.customview.views.RichEditorCommentView;
import com.cybenex.socialfeed.models.Person;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.Collections;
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
    public RichEditorCommentView chatEditor;
    /**
     * Final, so the listeners that got the list from getPeople keep working on the same list for
     * the activity's whole life.
     */
    public final List<Person> people = new ArrayList<>();
    public ApiService suggestionsResult;
    public ChatScrollListener scrollListener;
    public ImageView ivSend;
    public ImageView ivScrollDown;
    public ImageView ivAttach;
    public SelectionTracker<MessageHistory> selectionTracker;
    /**
     * A LinkedHashSet keeps the order messages were selected in and drops a message added twice;
     * its size becomes the action mode's title.
     */
    public final Set<MessageHistory> selectedMessages = new LinkedHashSet<>();
    public ActionMode selectionMode;
    public GroupDetails groupDetails;
    /**
     * Starts true so the first history list shows the newest message; messageSent sets it back to
     * true after each send.
     */
    public boolean atBottom = true;
    public boolean canDelete = true;
    public boolean canCopy = true;
    /**
     * Only this flag is read here: the info action loads read-by data only when it is true, and it
     * starts false.
     */
    public boolean canShowInfo;
    public String roomId;

    /**
     * The room id goes under the extra onCreate reads; a null or empty id makes the activity
     * finish at once.
     */
    public static Intent intent(Context context, String roomId) {
        return new Intent(context, ChatActivity.class).putExtra(RoomLauncher.EXTRA_ROOM_ID, roomId);
    }

    // What the room's listeners reach (chat.listeners)

    public static RecyclerView getMessageList(ChatActivity activity) {
        return activity.rvMessages;
    }

    public static LinearLayoutManager getLayoutManager(ChatActivity activity) {
        return activity.layoutManager;
    }

    public static MessageAdapter getAdapter(ChatActivity activity) {
        return activity.adapter;
    }

    public static TextView getDateLabel(ChatActivity activity) {
        return activity.tvDateLabel;
    }

    public static View getTypingView(ChatActivity activity) {
        return activity.tvTyping;
    }

    public static EditText getMessageInput(ChatActivity activity) {
        return activity.etMessage;
    }

    public static GroupDetails getGroupDetails(ChatActivity activity) {
        return activity.groupDetails;
    }

    // The mention suggestions: the people found for the token being typed, their result and the editor

    public static List<Person> getPeople(ChatActivity activity) {
        return activity.people;
    }

    public static ApiService getSuggestionsResult(ChatActivity activity) {
        return activity.suggestionsResult;
    }

    public static RichEditorCommentView getChatEditor(ChatActivity activity) {
        return activity.chatEditor;
    }

    public static void setSuggestionsResult(ChatActivity activity, ApiService suggestionsResult) {
        activity.suggestionsResult = suggestionsResult;
    }

    public static Set<MessageHistory> getSelectedMessages(ChatActivity activity) {
        return activity.selectedMessages;
    }

    public static ActionMode getSelectionMode(ChatActivity activity) {
        return activity.selectionMode;
    }

    public static ViewModel getViewModel(ChatActivity activity) {
        // Typed as the plain ViewModel, so a caller must cast it to ChatViewModel to reach the
        // room calls.
        return activity.viewModel;
    }

    /** Shows the button that scrolls down to the latest message (the list is scrolled up). */
    public static void showScrollDownButton(ChatActivity activity) {
        activity.ivScrollDown.setVisibility(View.VISIBLE);
        // Two views make up the button, the icon and a separate text view, so both must change
        // visibility together.
        activity.findViewById(IdRes.tvChatScrollDown).setVisibility(View.VISIBLE);
    }

    /** Hides it (the latest messages show). */
    public static void hideScrollDownButton(ChatActivity activity) {
        activity.ivScrollDown.setVisibility(View.GONE);
        activity.findViewById(IdRes.tvChatScrollDown).setVisibility(View.GONE);
    }

    /** The selection changed: the copy, delete and info actions follow what is selected. */
    public static void refreshSelectionMenu(ChatActivity activity) {
        activity.refreshSelectionMenu();
    }

    public static void sendText(ChatActivity activity, String text) {
        activity.sendText(text);
    }

    public static void logError(ChatActivity activity, Throwable e) {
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
        // A failure during setup is logged, not thrown, so the activity stays open with whatever
        // views were bound before it.
        try {
            roomId = getIntent().getStringExtra(RoomLauncher.EXTRA_ROOM_ID);
            if (TextUtils.isEmpty(roomId)) {
                finish();
                // Returning here keeps initViews and the view model calls from running without a
                // room.
                return;
            }
            initViews();
            // The room is opened before the observers are added; they are tied to this activity's
            // lifecycle.
            viewModel.openRoom(roomId);
            viewModel.getRoom().observe(this, this::showRoom);
            viewModel.getGroupDetails().observe(this, details -> groupDetails = details);
            viewModel.getMessageInfo().observe(this, this::showMessageInfo);
            viewModel.getHistory().observe(this, history -> {
                adapter.submitList(history);
                // With the reversed layout position 0 is the newest message at the bottom; jumping
                // there only while atBottom leaves the user's place alone when they are reading
                // older messages.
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
        chatEditor = findViewById(IdRes.chatEditor);
        // the editor's input is the room's input (with mentions); it keeps the id the room looks it up by
        etMessage = chatEditor.editText;
        etMessage.setId(IdRes.etChatMessage);
        etMessage.setHint(StringIds.chat_type_message);
        // The editor's own send controls are hidden; the room's ivChatSend button sends instead.
        chatEditor.findViewById(IdRes.ivSend).setVisibility(View.GONE);
        chatEditor.findViewById(IdRes.tvSend).setVisibility(View.GONE);
        chatEditor.setQueryTokenReceiver(token -> {
            // whom to suggest follows from the room's row (group or one-to-one): none before it is there
            if (viewModel.getMessage() != null && viewModel.getMessage().getRoomType() != null) {
                new MentionQueryTask(this, token).run();
            }
            // The bucket name is returned even when no query runs, for example before the room's
            // row has loaded.
            return Collections.singletonList("people-database");
        });
        ivSend = findViewById(IdRes.ivChatSend);
        ivScrollDown = findViewById(IdRes.ivChatScrollDown);
        ivAttach = findViewById(IdRes.ivChatAttach);
        // photos, videos, audio or documents to send
        ivAttach.setOnClickListener(view -> new app.chat.upload.ChatAttachMenu(this, viewModel::getMessage).show());

        adapter = new MessageAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        // newest first in the list, shown at the bottom
        layoutManager.setReverseLayout(true);
        rvMessages.setLayoutManager(layoutManager);
        rvMessages.setAdapter(adapter);
        scrollListener = new ChatScrollListener(this);
        rvMessages.addOnScrollListener(scrollListener);

        // Messages are keyed by MessageHistory and stored as parcelables; MessageFilter decides
        // which messages may be selected at all.
        selectionTracker = new SelectionTracker.Builder<>("chat-selection", rvMessages,
                new MessageAdapter.MessageKeyProvider(adapter), new MessageAdapter.MessageDetailsLookup(rvMessages),
                StorageStrategy.createParcelableStorage(MessageHistory.class))
                .withSelectionPredicate(new MessageFilter())
                .build();
        // Selection changes reach the activity through SelectionModeCallback.
        selectionTracker.addObserver(new SelectionModeCallback(this));
        adapter.setSelectionTracker(selectionTracker);

        ivSend.setOnClickListener(view -> new SendTextTask(this, etMessage.getText()).run());
        // Scrolling to the list's first position brings the newest message into view, because the
        // layout is reversed.
        ivScrollDown.setOnClickListener(view -> new ScrollToTopTask(scrollListener).run());
    }

    /** The room's name (the other person's for a one-to-one room) in the toolbar. */
    public final void showRoom(Message room) {
        if (room == null || chatToolbar == null) {
            return;
        }
        // A room whose type is "group" in any case, or whose row has no first name, shows the room
        // name; otherwise the other person's first and last name are joined by
        // Utilities.getUserName.
        String title = "group".equalsIgnoreCase(room.getRoomType()) || TextUtils.isEmpty(room.getFirstName())
                ? room.getRoomName()
                : Utilities.getUserName(room.getFirstName(), room.getLastName());
        chatToolbar.setTitle(title);
        if ("group".equalsIgnoreCase(room.getRoomType())) {
            // A placeholder is built only when no details arrived yet, so the toolbar click has
            // something to pass; the group details observer in onCreate replaces it when
            // loadGroupDetails answers.
            if (groupDetails == null) {
                groupDetails = new GroupDetails();
                groupDetails.setRoomId(room.getRoomId());
                groupDetails.setGroupName(room.getRoomName());
            }
            // its members, whom a mention can name
            viewModel.loadGroupDetails();
            // the group's details (members, edit, delete) open from the room's title
            chatToolbar.setOnClickListener(view -> GroupDetailsActivity.start(this, groupDetails, REQUEST_GROUP_DETAILS));
        }
    }

    /** Sends the typed text and empties the input; the list goes down to it. */
    public final void sendText(String text) {
        // Blank input sends nothing: "   " trims to "" and returns here.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            return;
        }
        // A copy is taken because messageSent later clears the editor's mentionedUsers list.
        ArrayList<MentionedUser> mentions = new ArrayList<>(chatEditor.editText.getMentionedUsers());
        String url = LinkPreview.findUrl(text);
        if (url != null) {
            // sent once its web address's preview is there (ChatMentionListener), with the users it mentions
            JalleRelPrefs.isSplashShown = true;
            LinkPreview.fetch(url, mentions, new ChatMentionListener(this));
            // On this path nothing is sent or cleared here; that is left to ChatMentionListener
            // once the preview arrives.
            return;
        }
        // the input shows mentions by name; the text sent carries them as "@{id}"
        String raw = text.equals(etMessage.getText().toString()) ? chatEditor.editText.getRawText() : text;
        // The input is cleared only when sendMessage returns something; on null the typed text
        // stays for another try.
        if (viewModel.sendMessage(raw, null, mentions) != null) {
            messageSent();
        }
    }

    /** A text went: the input empties and the list goes down to it. */
    public final void messageSent() {
        etMessage.setText("");
        // Clearing the mentions keeps the next message from carrying the users mentioned in this
        // one.
        chatEditor.editText.mentionedUsers.clear();
        chatEditor.hideSuggestions();
        atBottom = true;
        rvMessages.scrollToPosition(0);
    }

    /** Who read the selected own message, or the server's reason when it would not say. */
    public final void showMessageInfo(MessageInfoResult info) {
        if (info == null) {
            return;
        }
        if (!info.isValid()) {
            // The first server error is shown; with no errors, the generic message.
            String error = info.errors != null && !info.errors.isEmpty() ? info.errors.get(0) : getString(StringIds.something_went_wrong);
            DialogUtils.showDialog(this, getString(StringIds.chat_info), error);
            return;
        }
        // One reader's name per line, so two readers give two lines; no readers shows the "read by
        // none" text.
        StringBuilder readers = new StringBuilder();
        if (info.getUserData() != null) {
            for (UserData user : info.getUserData()) {
                if (readers.length() > 0) {
                    readers.append('\n');
                }
                readers.append(Utilities.getUserName(user.getFirstName(), user.getLastName()));
            }
        }
        DialogUtils.showDialog(this, getString(StringIds.chat_read_by),
                readers.length() > 0 ? readers.toString() : getString(StringIds.chat_read_by_none));
    }

    /** Opens the selection's action mode with the first selected message, closes it with the last. */
    public final void refreshSelectionMenu() {
        // The action mode starts with the first selected message; once the set is empty the mode
        // is finished and the method returns before the menu is recomputed.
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
        // What the selection allows is worked out on a computation thread by
        // HistorySelectionMapper, and ChatMenuObserver gets the result on the main thread.
        Observable.just(selectedMessages)
                .map(new HistorySelectionMapper(this))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ChatMenuObserver(this));
    }

    /** The texts of the selected messages, oldest first, one a line. */
    public final String selectedText() {
        List<MessageHistory> messages = new ArrayList<>(selectedMessages);
        // Sorts a copy by timestamp, oldest first; Long.compare avoids the overflow that
        // subtracting two long timestamps into an int could give.
        messages.sort((first, second) -> Long.compare(first.getTimestamp(), second.getTimestamp()));
        StringBuilder text = new StringBuilder();
        for (MessageHistory message : messages) {
            // Only text messages with a body are copied; images, videos and other types are
            // skipped without leaving a blank line.
            if (message != null && "text".equalsIgnoreCase(message.getType()) && !TextUtils.isEmpty(message.getMessage())) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                // as the bubble shows it: each mention ("@{id}") by the person's name
                String shown = message.getMessage();
                if (message.getMentionedUsers() != null) {
                    for (MentionedUser user : message.getMentionedUsers()) {
                        // For example "hi @{42}" with user 42 among the mentions becomes "hi "
                        // followed by that user's full name.
                        shown = shown.replace("@{" + user.getUserId() + "}", Utilities.getUserName(user.getFirstName(), user.getLastName()));
                    }
                }
                text.append(shown);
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
            // False because the menu is never changed after it is inflated.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == IdRes.action_copy) {
                // Copying leaves the action mode open, so the same selection can still be deleted.
                Observable.just((Object) selectedText()).subscribe(new CopyMessageObserver(ChatActivity.this));
                return true;
            } else if (item.getItemId() == IdRes.action_delete) {
                // A copy of the set is passed because finishing the mode clears selectedMessages
                // in onDestroyActionMode.
                viewModel.deleteMessages(new ArrayList<>(selectedMessages));
                mode.finish();
                return true;
            } else if (item.getItemId() == IdRes.action_info) {
                // Info is loaded only for exactly one selected message and only when canShowInfo
                // allows it; the mode closes either way.
                if (canShowInfo && selectedMessages.size() == 1) {
                    viewModel.loadMessageInfo(selectedMessages.iterator().next());
                }
                mode.finish();
                return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Cleared so that the next selection starts a new action mode in refreshSelectionMenu.
            selectionMode = null;
            // emptied first, so that clearing the tracker's selection does not open the actions again
            selectedMessages.clear();
            selectionTracker.clearSelection();
        }
    }

    @Override
    public void onMessageAction(int position, String actionString, MessageHistory message, View view) {
        // Image and video taps are ignored while messages are selected, so a tap during a
        // selection does not open a player; audio plays either way.
        if ("image".equalsIgnoreCase(actionString) && message != null && message.getAttachment() != null
                && !TextUtils.isEmpty(message.getAttachment().getUrl()) && !selectionTracker.hasSelection()) {
            // an image (or GIF) bubble opens the picture full screen
            SingleFullImageActivity.start(this, message.getAttachment().getUrl());
            return;
        }
        if ("video".equalsIgnoreCase(actionString) && message != null && message.getAttachment() != null
                && !TextUtils.isEmpty(message.getAttachment().getUrl()) && !selectionTracker.hasSelection()) {
            // a video bubble plays the video (the file on the device while one's own upload is pending)
            VideoPlayerActivity.launch(this, message.getAttachment().getUrl());
            return;
        }
        if (AudioPlayerForChat.ACTION_PLAY.equals(actionString) && message != null && message.getAttachment() != null
                && !TextUtils.isEmpty(message.getAttachment().getUrl())) {
            try {
                // A failure to build or show the audio dialog is logged and the room stays usable.
                new chat.audio.AudioPlayerDialog(this, message.getAttachment().getUrl()).show();
            } catch (Exception e) {
                Log(e);
            }
        }
    }

    /**
     * Passed when opening the group details from the toolbar and matched in onActivityResult.
     */
    public static final int REQUEST_GROUP_DETAILS = 202;

    /** The group was deleted from its details: its room closes; edited, its name shows. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GROUP_DETAILS && resultCode == RESULT_OK && data != null) {
            // A deletion is checked first; only when the group still exists does the edited info
            // replace groupDetails and the title.
            if (data.getBooleanExtra("extra_group_deleted", false)) {
                finish();
            } else if (data.getParcelableExtra("extra_group_info") != null) {
                groupDetails = data.getParcelableExtra("extra_group_info");
                chatToolbar.setTitle(groupDetails.getGroupName());
            }
        }
    }

    @Override
    public void onDestroy() {
        if (viewModel != null) {
            // The room is closed before super.onDestroy, while viewModel is still set.
            viewModel.closeRoom();
        }
        super.onDestroy();
    }

    @Override
    public void onPermissionGranted(int requestCode) {
    }

    @Override
    public boolean isLoaded() {
        // True once the adapter holds at least one message; before the first history list it is
        // false.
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
        // reload and refreshData both end here; nothing happens until onCreate has read a room id
        // and the view model exists.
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
