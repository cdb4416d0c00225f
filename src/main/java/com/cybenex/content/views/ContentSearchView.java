/*
 * Shows a vertical row, inflated from the search layout, with a content item's title and its
 * cleaned description; the description is hidden when empty. bind stores the listener, item and
 * position that onClick later passes on, with 0 as the first argument. Taps reach onClick through
 * ClickListenerWrapper.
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

import com.cybenex.content.new_models.Content;

/**
 * A content item among the search results: its title and description; a tap opens it (type 0 to the listener).
 */
public class ContentSearchView extends LinearLayout implements View.OnClickListener {

    public TextView tvTitle;
    public TextView tvDescription;
    public ItemClickListener listener;
    public Content content;
    public int position;

    public ContentSearchView(Context context) {
        this(context, null);
    }

    public ContentSearchView(Context context, AttributeSet attrs) {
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
        // bind needs a non-null item: content was just stored and is used here without a check.
        // onClick's null check only guards the state before the first bind.
        tvTitle.setText(content.getTitle());
        String description = content.getCleanDescription();
        tvDescription.setText(description);
        // The same cleaned string decides visibility, so both null and "" collapse the row to the
        // title alone.
        tvDescription.setVisibility(TextUtils.isEmpty(description) ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (listener != null && content != null) {
            listener.onItemClick(0, content, position);
        }
    }
}
