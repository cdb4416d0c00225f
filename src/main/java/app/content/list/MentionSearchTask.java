/*
 * Starts a user search for a mention token when run. It stores the token on the fragment and sets
 * the people page to 0. It then asks the comment view model to search with the token text minus
 * its first character, passing the value from getAndIncrementOffset.
 */
package app.content.list;

import app.content.viewmodel.CommentViewModel;

import com.cybenex.socialfeed.tokenization.QueryToken;

/**
 * Starts a new user search for the given mention token.
 */
public class MentionSearchTask implements Runnable {

    private final CommentFragment fragment;
    private final QueryToken queryToken;

    public MentionSearchTask(CommentFragment fragment, QueryToken queryToken) {
        this.fragment = fragment;
        this.queryToken = queryToken;
    }

    @Override
    public void run() {
        CommentFragment.setQueryToken(fragment, queryToken);
        CommentFragment.setPeoplePage(fragment, 0);
        CommentViewModel commentViewModel = CommentFragment.getViewModel(fragment);
        commentViewModel.searchUsers(CommentFragment.getQueryToken(fragment).getTokenValue()
                .substring(1, CommentFragment.getQueryToken(fragment).getTokenValue().length()), CommentFragment.getAndIncrementOffset(fragment));
    }
}
