/*
 * Shows a search result row for a recognition, using the same search layout as ContentSearchView.
 * The title lists the recognized users' names, or the item's title when there are none, and the
 * cleaned description appears below it unless empty. bind stores the listener, item and position
 * that a tap passes on, with 0 as the first argument.
 */
package com.cybenex.content.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.IdRes;
import app.LayoutRes;
import app.common.click.ClickListenerWrapper;
import app.sdk.dashboard.listeners.ItemClickListener;

import com.cybenex.base.model.UserData;
import com.cybenex.content.new_models.Content;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * A recognition among the search results: the people recognized and its message; a tap opens it (type 0, the
 * recognition content, to the listener).
 */
public class RecognitionSearchView extends LinearLayout implements View.OnClickListener {

    public TextView tvTitle;
    public TextView tvDescription;
    public ItemClickListener listener;
    public Content content;
    public int position;

    public RecognitionSearchView(Context context) {
        this(context, null);
    }

    public RecognitionSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(LayoutRes.view_content_search, this);
        tvTitle = findViewById(IdRes.tvSearchTitle);
        tvDescription = findViewById(IdRes.tvSearchDescription);
        setOnClickListener(new ClickListenerWrapper(this));
    }

    public void bind(ItemClickListener listener, Content content, int position) {
        this.listener = listener;
        this.content = content;
        this.position = position;
        List<String> names = new ArrayList<>();
        if (content.getRecognizedUsers() != null) {
            for (UserData user : content.getRecognizedUsers()) {
                // Null entries in the user list are skipped. A list holding only nulls therefore
                // falls back to the item's title, just as a null or empty list does.
                if (user != null) {
                    names.add(Utilities.getUserName(user.getFirstName(), user.getLastName()));
                }
            }
        }
        // Each name comes from Utilities.getUserName with the user's first and last name, and the
        // names are joined with ", ". E.g. three users give one line with two separators.
        tvTitle.setText(names.isEmpty() ? content.getTitle() : TextUtils.join(", ", names));
        String description = content.getCleanDescription();
        tvDescription.setText(description);
        tvDescription.setVisibility(TextUtils.isEmpty(description) ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (listener != null && content != null) {
            listener.onItemClick(0, content, position);
        }
    }
}
