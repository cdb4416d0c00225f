/*
 * Binds each interaction in the list given to the constructor to one row, and turns taps on a row
 * into action codes for the ItemClickListener. onCreateViewHolder inflates the row layout, and
 * InteractionHolder finds its four views once. onBindViewHolder fills those views and attaches one
 * ActionClick to each clickable view, each wrapped in ClickListenerWrapper. At tap time
 * ActionClick reads the holder's current position and passes the action, the interaction at that
 * position and the position to the listener. The list is kept by reference, so any change to it
 * must be followed by the matching notify call on this adapter.
 */
package app.interaction.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.IdRes;
import app.LayoutRes;
import app.common.click.ClickListenerWrapper;
import app.common.listener.ItemClickListener;

import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;

import java.util.ArrayList;

/**
 * The rows of the interactions screen: a tap opens the interaction (action 23), the hide button hides the row
 * (action 9), and the results button (shown when the interaction lets the user see a summary or submissions)
 * opens them (action 21).
 */
public class InteractionListAdapter extends RecyclerView.Adapter<InteractionListAdapter.InteractionHolder> {

    /**
     * Action codes that ActionClick passes as the first argument of onAction; the row itself, its
     * hide button and its results button each get a different one.
     */
    public static final int ACTION_HIDE = 9;
    public static final int ACTION_RESULTS = 21;
    public static final int ACTION_OPEN = 23;

    /**
     * May be null; ActionClick then ignores every tap.
     */
    public final ItemClickListener listener;
    public final Activity activity;
    public final ArrayList<InteractionDetailsModel> interactions;

    public InteractionListAdapter(ItemClickListener listener, Activity activity, ArrayList<InteractionDetailsModel> interactions) {
        this.listener = listener;
        this.activity = activity;
        this.interactions = interactions;
    }

    @NonNull
    @Override
    public InteractionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent so its layout params apply, but not attached, since
        // RecyclerView adds the view itself.
        return new InteractionHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.item_interaction_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull InteractionHolder holder, int position) {
        InteractionDetailsModel interaction = interactions.get(position);
        // A null title is shown as an empty string.
        holder.tvTitle.setText(interaction.getTitle() == null ? "" : interaction.getTitle());
        // Hidden for both null and empty descriptions, and set again on every bind because holders
        // are reused for other interactions.
        holder.tvDescription.setVisibility(TextUtils.isEmpty(interaction.getDescription()) ? View.GONE : View.VISIBLE);
        holder.tvDescription.setText(interaction.getDescription());
        // True only when the show-result settings exist and allow the summary, the details or
        // both: summary false with details true shows the button, while null settings hide it.
        boolean hasResults = interaction.getShowResultToUser() != null
                && (interaction.getShowResultToUser().isShowSummary() || interaction.getShowResultToUser().isShowDetails());
        holder.tvResults.setVisibility(hasResults ? View.VISIBLE : View.GONE);
        // Each listener holds the holder, not the bound position, so the row's position is read at
        // tap time and stays right after rows above it are added or removed.
        holder.itemView.setOnClickListener(new ClickListenerWrapper(new ActionClick(this, holder, ACTION_OPEN)));
        holder.ivHide.setOnClickListener(new ClickListenerWrapper(new ActionClick(this, holder, ACTION_HIDE)));
        holder.tvResults.setOnClickListener(new ClickListenerWrapper(new ActionClick(this, holder, ACTION_RESULTS)));
    }

    @Override
    public int getItemCount() {
        return interactions.size();
    }

    public static class InteractionHolder extends RecyclerView.ViewHolder {
        public final TextView tvTitle, tvDescription, tvResults;
        public final ImageView ivHide;

        public InteractionHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(IdRes.tvInteractionTitle);
            tvDescription = itemView.findViewById(IdRes.tvInteractionDescription);
            tvResults = itemView.findViewById(IdRes.tvInteractionResults);
            ivHide = itemView.findViewById(IdRes.ivInteractionHide);
        }
    }

    /** Hands the row's action to the listener with the row's interaction. */
    public static class ActionClick implements View.OnClickListener {
        public final InteractionListAdapter adapter;
        public final InteractionHolder holder;
        public final int action;

        public ActionClick(InteractionListAdapter adapter, InteractionHolder holder, int action) {
            this.adapter = adapter;
            this.holder = holder;
            this.action = action;
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION comes while the row is being removed or its position waits for a layout
            // pass; such taps are ignored rather than used to index the list.
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && adapter.listener != null) {
                adapter.listener.onAction(action, adapter.interactions.get(position), position);
            }
        }
    }
}
