/*
 * Shows one interaction as a search-result row. The constructor inflates the row and finds its
 * title and description views; bind stores the listener, item and position and fills the texts. A
 * tap reports the stored item and position to the listener with type 9, so bind must run before
 * taps have any effect.
 */
package com.cybenex.interactions.views;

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

import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;

/**
 * An interaction (survey, poll, form) among the search results: its title and description; a tap opens it
 * (type 9 to the listener).
 */
public class InteractionSearchView extends LinearLayout implements View.OnClickListener {

    public TextView tvTitle;
    public TextView tvDescription;
    public ItemClickListener listener;
    public InteractionDetailsModel interaction;
    public int position;

    public InteractionSearchView(Context context) {
        this(context, null);
    }

    public InteractionSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The two-argument inflate with a non-null parent attaches the layout to this row, so the
        // findViewById calls below find the title and description as children.
        LayoutInflater.from(context).inflate(LayoutRes.view_content_search, this);
        tvTitle = findViewById(IdRes.tvSearchTitle);
        tvDescription = findViewById(IdRes.tvSearchDescription);
        // Taps reach onClick through ClickListenerWrapper rather than directly.
        setOnClickListener(new ClickListenerWrapper(this));
    }

    public void bind(ItemClickListener listener, InteractionDetailsModel interaction, int position) {
        this.listener = listener;
        this.interaction = interaction;
        this.position = position;
        tvTitle.setText(interaction.getTitle());
        String description = interaction.getDescription();
        tvDescription.setText(description);
        // Visibility is set on every bind: a null or empty description hides the view (GONE) so it
        // takes no space, and any text shows it again, so a view bound earlier never keeps a stale
        // GONE.
        tvDescription.setVisibility(TextUtils.isEmpty(description) ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Taps before bind, or after binding a null listener, are ignored.
        if (listener != null && interaction != null) {
            listener.onItemClick(9, interaction, position);
        }
    }
}
