/*
 * Callable, run on the io scheduler, that checks whether the other user of a non-group chat
 * matches the mention query by name prefix.
 */
package chat.listeners;

import app.chat.viewmodels.ChatViewModel;

import com.cybenex.chat.activities.ChatActivity;
import com.cybenex.socialfeed.models.Person;

import java.util.concurrent.Callable;

public class PersonFetcher implements Callable<Person> {
    public final MentionQueryTask task;

    public PersonFetcher(MentionQueryTask task) {
        this.task = task;
    }
    @Override
    public Person call() throws Exception {
        // The token's first character is dropped and both sides are lowercased, so token "@jo"
        // matches first name "John". With no match it returns null, which RxJava's fromCallable
        // turns into a NullPointerException error, so PersonObserver only logs it.
        if (((ChatViewModel) ChatActivity.getViewModel(task.activity)).getMessage().getFirstName().toLowerCase().startsWith(task.token.getTokenValue().substring(1).toLowerCase()))
            return new Person(((ChatViewModel) ChatActivity.getViewModel(task.activity)).getMessage().getFirstName(), ((ChatViewModel) ChatActivity.getViewModel(task.activity)).getMessage().getLastName(), ((ChatViewModel) ChatActivity.getViewModel(task.activity)).getMessage().getOtherUserId(), ((ChatViewModel) ChatActivity.getViewModel(task.activity)).getMessage().getImage());
        else
            return null;
    }
}
