/*
 * RxJava predicate that keeps users whose first name starts with the mention query, ignoring case.
 */
package chat.listeners;

import com.cybenex.base.model.UserData;

import io.reactivex.functions.Predicate;

public class UserNameFilter implements Predicate<UserData> {
    public final MentionQueryTask task;

    public UserNameFilter(MentionQueryTask task) {
        this.task = task;
    }
    @Override
    public boolean test(UserData userData) throws Exception {
        // The token's first character is skipped, so "@an" keeps "Anna" and "Andre".
        return userData.getFirstName().toLowerCase().startsWith(task.token.getTokenValue().substring(1, task.token.getTokenValue().length()).toLowerCase()); }
}
