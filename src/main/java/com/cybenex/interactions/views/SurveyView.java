/*
 * Feed card for a survey. Each constructor runs init, which inflates the card, finds the title and
 * description views and makes the card its own click listener. bind keeps the listener and
 * position and passes the item to update. update can also be called alone to change the content
 * without changing who hears taps. A tap sends the current survey and position to the listener
 * with type 9 once both are set.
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
import app.sdk.dashboard.listeners.ItemClickListener;

import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;

/**
 * The card of a survey (an interaction) in the feed: its title and description. A tap hands the survey
 * (container type 9) to the feed's listener.
 */
public class SurveyView extends LinearLayout implements View.OnClickListener {

    public TextView tvSurveyTitle;
    public TextView tvSurveyDescription;
    public ItemClickListener listener;
    public InteractionDetailsModel interaction;
    public int position;

    public SurveyView(Context context) {
        super(context);
        init(context);
    }

    public SurveyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SurveyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors; being final, subclasses cannot replace it.
     */
    public final void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(LayoutRes.view_survey_card, this, true);
        tvSurveyTitle = findViewById(IdRes.tvSurveyTitle);
        tvSurveyDescription = findViewById(IdRes.tvSurveyDescription);
        setOnClickListener(this);
    }

    public void bind(ItemClickListener listener, InteractionDetailsModel interaction, int position) {
        this.listener = listener;
        this.position = position;
        update(interaction);
    }

    public void update(InteractionDetailsModel interaction) {
        this.interaction = interaction;
        // A null item is still stored, so taps stop being reported, but the texts keep what the
        // last item showed.
        if (interaction == null) {
            return;
        }
        tvSurveyTitle.setText(interaction.getTitle() == null ? "" : interaction.getTitle());
        String description = interaction.getDescription();
        // Visibility follows the description on every update: null or "" hides it, and any text
        // shows it.
        tvSurveyDescription.setVisibility(TextUtils.isEmpty(description) ? GONE : VISIBLE);
        tvSurveyDescription.setText(description);
    }

    @Override
    public void onClick(View v) {
        if (listener != null && interaction != null) {
            listener.onItemClick(9, interaction, position);
        }
    }
}
