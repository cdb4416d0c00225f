/*
 * Turns the users found by a mention search into Person entries in the fragment's people list.
 * Page 1 replaces the list and other pages append to it. After each result a new ApiService is
 * built from the current query token and list, stored on the fragment, and handed to the people
 * view model's observe with the people-database key. Exceptions go to reportPeopleError.
 */
package app.content.list;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import app.ui.people.ApiService;

import com.cybenex.base.model.UserData;
import com.cybenex.socialfeed.models.Person;

import java.util.List;

/**
 * Observer for the users found by a mention search
 */
public class PeopleObserver implements Observer<List<UserData>> {

    private final CommentFragment fragment;

    public PeopleObserver(CommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable List<UserData> userDataList) {
        try {
            if (CommentFragment.getPeoplePage(fragment) == 1) {
                CommentFragment.getPeopleList(fragment).clear();
            }
            for (UserData userData : userDataList) {
                Person people = new Person(userData.getFirstName(), userData.getLastName(),
                        userData.getId(), userData.getDisplayImageUrl());
                CommentFragment.getPeopleList(fragment).add(people);
            }

            ApiService peopleAdapter = new ApiService(CommentFragment.getQueryToken(fragment), CommentFragment.getPeopleList(fragment));
            CommentFragment.setPeopleAdapter(fragment, peopleAdapter);

            CommentFragment.getPeopleViewModel(fragment).observe(CommentFragment.getPeopleAdapter(fragment), "people-database");
        } catch (Exception e) {
            CommentFragment.reportPeopleError(fragment, e);
        }
    }
}
