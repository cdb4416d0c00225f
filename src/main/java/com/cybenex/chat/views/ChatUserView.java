/*
 * Builds one chat list row from a Message. setChatUserView fills the views inflated in the
 * constructor and keeps the message, which the tap listener reads to open its room.
 * getLastMessageText makes the preview line, and recycle drops the image and the message so a
 * reused row neither shows nor opens the old one.
 */
package com.cybenex.chat.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.DrawableIds;
import app.IdRes;
import app.LayoutRes;
import app.StringIds;
import app.core.image.ImageLoader;
import app.prefs.JalleRelPrefs;
import app.util.DateFormatter;

import com.cybenex.chat.new_models.Message;
import com.cybenex.util.Utilities;

/**
 * One row of the chat list: the room's avatar, its name (the other person's in a one-to-one room), the
 * latest message with its time, and the number of unread messages.
 */
public class ChatUserView extends RelativeLayout {

    public ImageView ivAvatar;
    public TextView tvName;
    public TextView tvMessage;
    public TextView tvTime;
    public TextView tvUnreadCount;
    public Message message;

    public ChatUserView(Context context) {
        this(context, null);
    }

    public ChatUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with attachToRoot true, so the layout's views become children of this row and
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(LayoutRes.view_chat_user, this, true);
        ivAvatar = findViewById(IdRes.ivChatUserAvatar);
        tvName = findViewById(IdRes.tvChatUserName);
        tvMessage = findViewById(IdRes.tvChatUserMessage);
        tvTime = findViewById(IdRes.tvChatUserTime);
        tvUnreadCount = findViewById(IdRes.tvChatUserUnread);
        // a tap opens the room
        setOnClickListener(view -> {
            // A row that is not yet bound, has been recycled, or whose message has no room id
            // ignores the tap.
            if (this.message != null && !TextUtils.isEmpty(this.message.getRoomId())) {
                app.chat.messages.RoomLauncher.open(getContext(), this.message.getRoomId());
            }
        });
    }

    public static ImageView getAvatarView(ChatUserView view) {
        return view.ivAvatar;
    }

    public static TextView getNameView(ChatUserView view) {
        return view.tvName;
    }

    public void setChatUserView(Message message) {
        this.message = message;
        boolean group = "group".equalsIgnoreCase(message.getRoomType());
        // Group rooms, and rooms without a first name, show the room name; all others show the
        // name built from the first and last name.
        tvName.setText(group || TextUtils.isEmpty(message.getFirstName()) ? message.getRoomName()
                : Utilities.getUserName(message.getFirstName(), message.getLastName()));
        tvMessage.setText(getLastMessageText(message));
        tvTime.setText(TextUtils.isEmpty(message.getSentDate()) ? "" : DateFormatter.formatDate(getContext(), message.getSentDate()));
        // A count of 150 shows "99+", a count of 7 shows "7", and zero or less hides the badge.
        if (message.getUnreadCount() > 0) {
            tvUnreadCount.setVisibility(View.VISIBLE);
            tvUnreadCount.setText(message.getUnreadCount() > 99 ? "99+" : String.valueOf(message.getUnreadCount()));
        } else {
            tvUnreadCount.setVisibility(View.GONE);
        }
        // The placeholder follows the room type: a group icon for groups and a user icon
        // otherwise.
        ImageLoader.getInstance().displayImage(getContext(), message.getImage(), ivAvatar,
                group ? DrawableIds.ic_group : DrawableIds.ic_chat_user);
    }

    /** The latest message as the list shows it: the text, or what kind of attachment it was. */
    public final String getLastMessageText(Message message) {
        // A deleted message shows only the deleted text, with no type text and no "You" prefix.
        if (message.isDeleted()) {
            return getContext().getString(StringIds.chat_msg_delete_text);
        }
        String type = message.getMessageType() == null ? "text" : message.getMessageType();
        String prefix = "";
        // The prefix is added only when the sender's id equals the stored user id and the message
        // is not a notification.
        if (message.getUser() != null && message.getUser().getId() != null
                && message.getUser().getId() == JalleRelPrefs.loadUserId(getContext()) && !message.isNotification()) {
            prefix = getContext().getString(StringIds.chat_you_prefix) + " ";
        }
        // A null type counts as text. Unknown types, like text, show the message body after the
        // prefix, or only the prefix when the body is null.
        switch (type.toLowerCase()) {
            case "image":
                return prefix + getContext().getString(StringIds.chat_type_image);
            case "video":
                return prefix + getContext().getString(StringIds.chat_type_video);
            case "audio":
                return prefix + getContext().getString(StringIds.chat_type_audio);
            case "document":
                return prefix + getContext().getString(StringIds.chat_type_document);
            default:
                return prefix + (message.getMessage() == null ? "" : message.getMessage());
        }
    }

    /**
     * Clears the avatar's pending load and image and forgets the message, so a tap on the reused
     * row does nothing until it is bound again.
     */
    public void recycle() {
        ImageLoader.getInstance().clear(ivAvatar);
        ivAvatar.setImageDrawable(null);
        message = null;
    }
}
