/*
 * Receives the matched person from PersonFetcher and publishes it as the only mention suggestion.
 * The activity's people list is replaced by that person, wrapped with the query token in an
 * ApiService, and handed to the chat editor under "people-database".
 */
package chat.listeners;

import app.ui.people.ApiService;

import com.cybenex.chat.activities.ChatActivity;
import com.cybenex.socialfeed.models.Person;
import com.cybenex.util.Utilities;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class PersonObserver implements Observer<Person> {

    public final MentionQueryTask task;

    public PersonObserver(MentionQueryTask task) {
        this.task = task;
    }
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Person person) {
        ChatActivity.getPeople(task.activity).clear();
        ChatActivity.getPeople(task.activity).add(person);
        ChatActivity.setSuggestionsResult(task.activity, new ApiService(task.token, ChatActivity.getPeople(task.activity)));
        ChatActivity.getChatEditor(task.activity).observe(ChatActivity.getSuggestionsResult(task.activity), "people-database");
    }

    @Override
    public void onError(Throwable e) {
        // A failed or empty lookup is only logged and leaves the previous suggestions in place.
        Utilities.Log(e);
    }

    @Override
    public void onComplete() {

    }
}
