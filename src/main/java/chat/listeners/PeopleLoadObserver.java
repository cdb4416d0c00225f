/*
 * Receives the filtered group participants from MentionQueryTask and turns them into Person
 * entries in the activity's people list. The list is then wrapped with the query token in an
 * ApiService and handed to the chat editor under the "people-database" key. Errors are only
 * logged.
 */
package chat.listeners;

import app.ui.people.ApiService;
import app.prefs.JalleRelPrefs;

import com.cybenex.base.model.UserData;
import com.cybenex.chat.activities.ChatActivity;
import com.cybenex.socialfeed.models.Person;
import com.cybenex.util.Utilities;

import java.util.List;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class PeopleLoadObserver implements SingleObserver<List<UserData>> {
    public final MentionQueryTask task;

    public PeopleLoadObserver(MentionQueryTask task) {
        this.task = task;
    }
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onSuccess(List<UserData> userData) {
        // The people list is cleared first, so results from earlier queries do not mix in.
        ChatActivity.getPeople(task.activity).clear();
        for (UserData userData_ : userData) {
            // The current user is left out by id, while the "All" entry with id -1 passes through.
            if (userData_.getId().intValue() != JalleRelPrefs.loadUserId(task.activity)) {
                Person person = new Person(userData_.getFirstName(), userData_.getLastName(), userData_.getId().intValue(), userData_.getDisplayImageUrl());
                ChatActivity.getPeople(task.activity).add(person);
            }
        }
        ChatActivity.setSuggestionsResult(task.activity, new ApiService(task.token, ChatActivity.getPeople(task.activity)));
        ChatActivity.getChatEditor(task.activity).observe(ChatActivity.getSuggestionsResult(task.activity), "people-database");
    }

    @Override
    public void onError(Throwable e) {
        Utilities.Log(e);
    }
}
