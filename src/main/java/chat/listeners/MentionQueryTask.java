/*
 * Runnable that builds mention suggestions for a query token. In group rooms with participants, it
 * filters the participant list by name prefix with UserNameFilter and hands the matches to
 * PeopleLoadObserver. In other rooms, it checks the single other user with PersonFetcher and hands
 * the result to PersonObserver. Both paths subscribe on the io scheduler and deliver results to
 * the main thread.
 */
package chat.listeners;

import app.chat.viewmodels.ChatViewModel;

import com.cybenex.base.model.UserData;
import com.cybenex.chat.activities.ChatActivity;
import com.cybenex.socialfeed.tokenization.QueryToken;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MentionQueryTask implements Runnable {
    public final ChatActivity activity;
    public final QueryToken token;

    public MentionQueryTask(ChatActivity activity, QueryToken token) {
        this.activity = activity;
        this.token = token;
    }
    @Override
    public void run() {
        if (ChatActivity.getGroupDetails(activity) != null && ((ChatViewModel) ChatActivity.getViewModel(activity)).getMessage().getRoomType().equalsIgnoreCase("group")) {
            // A group room whose participant list is null or empty produces no suggestions and no
            // subscription.
            if (ChatActivity.getGroupDetails(activity).getParticipants() != null && !ChatActivity.getGroupDetails(activity).getParticipants().isEmpty()) {
                // An entry with id -1 and first name "All" is inserted at index 0 of the list
                // returned by getParticipants. The insert is skipped when contains finds an equal
                // entry, so repeated queries do not stack copies.
                UserData userData = new UserData();
                userData.setId(-1);
                userData.setFirstName("All");
                if (!ChatActivity.getGroupDetails(activity).getParticipants().contains(userData)) {
                    ChatActivity.getGroupDetails(activity).getParticipants().add(0, userData);
                }
                // Because observeOn comes before filter, the filtering and toList steps run on the
                // main thread.
                Observable.fromIterable(ChatActivity.getGroupDetails(activity).getParticipants()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).filter(new UserNameFilter(this)).toList().subscribe(new PeopleLoadObserver(this));
            }
        } else {
            Observable.fromCallable(new PersonFetcher(this)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new PersonObserver(this));
        }
    }
}
