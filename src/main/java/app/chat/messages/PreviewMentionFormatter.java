/*
 * Rewrites the raw caption of an outgoing message's attachment into markdown, replacing each @{id}
 * mention of a listed user with a link carrying that user's name. call() maps the mentioned users
 * by id and scans the caption once. It assembles the output with appendReplacement and appendTail,
 * returning the caption unchanged when nobody is mentioned.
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

public class PreviewMentionFormatter implements Callable<String> {
    private final MessageAdapter.OutgoingMediaViewHolder holder;
    private final MessageHistory messageHistory;

    public PreviewMentionFormatter(MessageAdapter.OutgoingMediaViewHolder holder, MessageHistory messageHistory) {
        this.holder = holder;
        this.messageHistory = messageHistory;
    }

    @Override
    public String call() throws Exception {

        Pattern mentionPattern = Pattern.compile("(@\\{-?[\\d].*?\\})");
        String text = messageHistory.getAttachment().getRawCaption();
        Map<Integer,MentionedUser> mentions;

        // When two entries share a user id the later one wins. With no mentioned users the caption
        // skips the rewrite.
        if(messageHistory.getMentionedUsers() != null && !messageHistory.getMentionedUsers().isEmpty()) {
            mentions = new HashMap<>();
            for(MentionedUser mentionedUser : messageHistory.getMentionedUsers()){
                mentions.put(mentionedUser.getUserId(), mentionedUser);
            }
        }else{
            mentions = null;
        }

        if (mentions != null && !mentions.isEmpty()) {
            Matcher matcher = mentionPattern.matcher(text);
            StringBuffer result = new StringBuffer();
            //Replace each @{id} mention of a known user with a [name](id) link
            while (matcher.find()) {
                // Removes "@{" and "}": for "@{15} hi" the match spans 0 to 5, giving substring(2,
                // 4), which is "15". A non-numeric tail such as "@{1a}" makes parseInt throw from
                // call().
                String userId = text.substring(matcher.start() + 2, matcher.end() - 1);
                if (userId.length() > 0) {
                    MentionedUser user = mentions.get(Integer.parseInt(userId));
                    // Unknown ids are skipped here, and their original text is copied later by the
                    // next appendReplacement or by appendTail.
                    if (user != null) {
                        // quoteReplacement treats "$" and "\" in a name as plain characters rather
                        // than group references.
                        matcher.appendReplacement(result, Matcher.quoteReplacement("[" + Utilities.getUserName(user.getFirstName(), user.getLastName()) + "](" + userId + ")"));
                    }
                }
            }
            matcher.appendTail(result);
            text = result.toString();
        }

        return text;
    }
}
