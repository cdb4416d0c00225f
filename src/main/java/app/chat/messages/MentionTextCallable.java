/*
 * Callable that rewrites mention tokens in an outgoing document caption as markdown links. It maps
 * each mentioned user by id. It then replaces every @{id} token whose id has an entry with
 * [name](id), which LinkClickListener can resolve to a profile.
 */
package app.chat.messages;

import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.content.new_models.MentionedUser;
import com.cybenex.util.Utilities;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MentionTextCallable implements Callable<String> {
    public final MessageAdapter.OutgoingDocViewHolder holder;
    public final MessageHistory message;

    public MentionTextCallable(MessageAdapter.OutgoingDocViewHolder holder, MessageHistory message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public String call() throws Exception {
        // Requires "@{", an optional "-", a digit, then as few characters as possible before the
        // closing "}".
        Pattern mentionPattern = Pattern.compile("(@\\{-?[\\d].*?\\})");
        String caption = message.getAttachment().getCaption();
        Map<Integer, MentionedUser> mentionMap = null;
        // A null or empty mention list leaves the map null, and the caption comes back as it was.
        if (message.getMentionedUsers() != null && !message.getMentionedUsers().isEmpty()) {
            mentionMap = new HashMap<>();
            for (MentionedUser mentionedUser : message.getMentionedUsers()) {
                mentionMap.put(mentionedUser.getUserId(), mentionedUser);
            }
        }

        // Replace each @{userId} mention with a [name](userId) link
        if (mentionMap != null && !mentionMap.isEmpty()) {
            Matcher matcher = mentionPattern.matcher(caption);
            while (matcher.find()) {
                // Takes the text between the braces: for "hey @{7}" the match runs from 4 to 8,
                // which yields "7".
                String userIdStr = caption.substring(matcher.start() + 2, matcher.end() - 1);
                if (userIdStr.length() > 0) {
                    // The whole inner text must parse as an integer; otherwise the exception
                    // leaves call().
                    int userId = Integer.valueOf(userIdStr);
                    MentionedUser user = mentionMap.get(userId);
                    if (user != null) {
                        String replaceAble = "[" + Utilities.getUserName(user.getFirstName(), user.getLastName()) + "](" + userIdStr + ")";
                        // With user 7 mentioned, "hey @{7}" turns into "hey [" + name + "](7)".
                        caption = caption.substring(0, matcher.start()) + replaceAble + caption.substring(matcher.end());
                        // The caption has changed, so a fresh matcher scans again from index 0;
                        // unmatched ids are passed over on every rescan.
                        matcher = mentionPattern.matcher(caption);
                    }
                }
            }
        }

        return caption;
    }
}
