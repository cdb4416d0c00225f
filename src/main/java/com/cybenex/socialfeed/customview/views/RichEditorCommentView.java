/*
 * Watches the comment input for an "@" word at the cursor and drives the mention suggestion list.
 * afterTextChanged finds such a word and, when it is new, stores it in currentToken and tokenStart
 * and asks the query receiver for people. The answer comes back through observe, which fills the
 * shared suggestions list only if it answers the current token. A tap on a row calls
 * RichEditText.insertMention over the span from tokenStart to the cursor, and hideSuggestions
 * resets the shared token state.
 */
package com.cybenex.socialfeed.customview.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.IdRes;
import app.LayoutRes;
import app.core.feed.mentions.SuggestionsProvider;
import app.core.feed.mentions.listeners.EditorListener;
import app.core.feed.suggestions.SuggestionsListBuilder;
import app.core.feed.tokens.interfaces.QueryTokenReceiver;
import app.ui.people.ApiService;

import com.cybenex.socialfeed.models.Person;
import com.cybenex.socialfeed.tokenization.QueryToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The comment editor: the input, the send button and, while a word starting with "@" is typed, the list of the
 * people to mention that the receiver finds for it. Picking one puts the mention into the input.
 */
public class RichEditorCommentView extends RelativeLayout implements EditorListener, TextWatcher, AdapterView.OnItemClickListener {

    /**
     * currentToken and tokenStart describe the "@" word being queried; tokenStart is the index of
     * the "@", or -1 when there is none. suggestions is the list the adapter reads.
     */
    public RichEditText editText;
    public ListView suggestionsList;
    public QueryTokenReceiver queryTokenReceiver;
    public SuggestionsListBuilder suggestionsListBuilder = new SuggestionsListBuilder();
    public SuggestionsProvider suggestionsProvider;
    public QueryToken currentToken;
    public int tokenStart = -1;
    public final List<Person> suggestions = new ArrayList<>();
    public final SuggestionsAdapter adapter = new SuggestionsAdapter();

    public RichEditorCommentView(Context context) {
        super(context);
        init(context);
    }

    public RichEditorCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RichEditorCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The layout is inflated with attachToRoot set to true, so its children become children of
     * this view. The list stays hidden until suggestions arrive.
     */
    public final void init(Context context) {
        LayoutInflater.from(context).inflate(LayoutRes.view_rich_editor_comment, this, true);
        editText = findViewById(IdRes.etComment);
        suggestionsList = findViewById(IdRes.suggestions_list);
        suggestionsList.setAdapter(adapter);
        suggestionsList.setOnItemClickListener(this);
        suggestionsList.setVisibility(View.GONE);
        editText.addTextChangedListener(this);
    }

    public void setQueryTokenReceiver(QueryTokenReceiver queryTokenReceiver) {
        this.queryTokenReceiver = queryTokenReceiver;
    }

    public void setSuggestionsListBuilder(SuggestionsListBuilder suggestionsListBuilder) {
        this.suggestionsListBuilder = suggestionsListBuilder;
    }

    /**
     * Suggests from a local source as well (the bucket names it).
     */
    public void setSuggestions(SuggestionsProvider suggestionsProvider, String bucket) {
        this.suggestionsProvider = suggestionsProvider;
    }

    /**
     * Shows the people found for the token, unless another token is being typed by now.
     */
    @Override
    public void observe(ApiService result, String bucket) {
        // A result for any token other than the current one is dropped; for example, after typing
        // "@an" and then "@ann", a late answer for "@an" is ignored.
        if (result == null || currentToken == null || !currentToken.equals(result.getQueryToken())) {
            return;
        }
        suggestions.clear();
        suggestions.addAll(result.getSuggestions());
        adapter.notifyDataSetChanged();
        // The list is shown only when at least one person was found.
        suggestionsList.setVisibility(suggestions.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Person person = suggestions.get(position);
        // The mention replaces the text from the "@" up to the cursor; in "hi @an" with tokenStart
        // 3 and the cursor at 6, "@an" becomes the name followed by a space.
        int end = editText.getSelectionStart();
        if (tokenStart >= 0 && end >= tokenStart) {
            editText.insertMention(person, tokenStart, end);
        }
        // The list is hidden after every tap, even when the positions did not allow an insertion.
        hideSuggestions();
    }

    /**
     * Clearing currentToken makes the next "@" word count as new, so it is queried again.
     */
    public void hideSuggestions() {
        currentToken = null;
        tokenStart = -1;
        suggestions.clear();
        adapter.notifyDataSetChanged();
        suggestionsList.setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Finds the word being typed at the cursor: when it starts with "@" (at the start or after a space) and has
     * a letter after it, asks the receiver for people to mention.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // A negative selection start means there is no cursor, so the end of the text is used.
        int cursor = editText.getSelectionStart();
        if (cursor < 0) {
            cursor = s.length();
        }
        int start = cursor;
        // Walks back over the current word and stops at whitespace or at an "@"; in "hi @ann" with
        // the cursor at 7, start stops at 4 because index 3 holds the "@".
        while (start > 0 && !Character.isWhitespace(s.charAt(start - 1)) && s.charAt(start - 1) != '@') {
            start--;
        }
        // A token needs an "@" just before start, placed at the text start or after whitespace, at
        // least one character after it, and no mention span over it. For example, "a@b" fails
        // because the "@" follows "a", and a name already inserted as a mention is not queried
        // again.
        boolean isToken = start > 0 && s.charAt(start - 1) == '@' && (start == 1 || Character.isWhitespace(s.charAt(start - 2)))
                && cursor > start
                && s.getSpans(start - 1, cursor, RichEditText.MentionSpan.class).length == 0;
        // Suggestions are hidden only when a token was active, so plain typing does not refresh
        // the adapter on every change.
        if (!isToken) {
            if (currentToken != null) {
                hideSuggestions();
            }
            return;
        }
        // The token text includes the "@", for example "@ann". An equal token is not queried
        // twice.
        QueryToken token = new QueryToken(s.subSequence(start - 1, cursor).toString());
        if (token.equals(currentToken)) {
            return;
        }
        currentToken = token;
        // tokenStart points at the "@", so an inserted mention replaces the "@" as well.
        tokenStart = start - 1;
        // Without a receiver the token is still recorded, but no suggestions are requested.
        if (queryTokenReceiver != null) {
            queryTokenReceiver.getSuggestions(token);
        }
    }

    /**
     * The adapter reads the outer suggestions list; each item id is the person id, and row views
     * come from suggestionsListBuilder.
     */
    public class SuggestionsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return suggestions.size();
        }

        @Override
        public Object getItem(int position) {
            return suggestions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return suggestions.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return suggestionsListBuilder.getView(suggestions.get(position), convertView, parent);
        }
    }
}
