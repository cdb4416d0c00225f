/*
 * Binds a list of content items to rows and turns taps on a row into numbered actions for a
 * ContentActionListener. The adapter and its caller share one list: updateItem writes into it and
 * refreshes that row. Each holder keeps the item it last bound, and its click handler sends that
 * item, or its author's id, together with the row's current adapter position.
 */
package app.ui.recognition;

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
import app.PluralsIds;
import app.common.click.ClickListenerWrapper;
import app.content.listener.ContentActionListener;
import app.core.image.ImageLoader;

import com.cybenex.base.model.UserData;
import com.cybenex.content.new_models.Content;

import java.util.List;

/**
 * The rows of a content list: author, image, title, description and the like and comment counts of each item.
 * A tap on the row opens the item (action 0), on the author the author's profile (16); an event (type 2) also shows
 * its attendees (2) and a calendar icon that adds it to the calendar (3).
 */
public class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.ContentHolder> {

    /**
     * bind compares getType with this value to decide whether the calendar views and the attendee
     * count are shown.
     */
    public static final int TYPE_EVENT = 2;

    public final ContentActionListener listener;
    /**
     * The constructor keeps the caller's list itself, so updateItem's changes appear in the
     * caller's list too.
     */
    public final List<Content> contents;

    public ContentAdapter(ContentActionListener listener, List<Content> contents) {
        this.listener = listener;
        this.contents = contents;
    }

    /** Shows the changed item at the index. */
    public void updateItem(int index, Content content) {
        // An index outside the list is ignored: on a list of five items, index 5 or -1 changes
        // nothing.
        if (index >= 0 && index < contents.size()) {
            contents.set(index, content);
            notifyItemChanged(index);
        }
    }

    @NonNull
    @Override
    public ContentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType is not overridden, so every row, event or not, uses this one layout.
        // Passing false leaves adding the row to the RecyclerView.
        return new ContentHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.row_content_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ContentHolder holder, int position) {
        Content content = contents.get(position);
        // A null entry skips bind, so the recycled row keeps the views and the content of the item
        // it showed before.
        if (content == null) {
            return;
        }
        holder.bind(content);
    }

    @Override
    public int getItemCount() {
        return contents != null ? contents.size() : 0;
    }

    public class ContentHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tvAuthor;
        public ImageView ivImage;
        public TextView tvTitle;
        public TextView tvDescription;
        public TextView tvCounts;
        public TextView tvAttendees;
        public ImageView ivCalendar;
        /**
         * Set by bind and read by onClick, which passes this object to the listener.
         */
        public Content content;

        public ContentHolder(View itemView) {
            super(itemView);
            tvAuthor = itemView.findViewById(IdRes.tvContentAuthor);
            ivImage = itemView.findViewById(IdRes.ivContentImage);
            tvTitle = itemView.findViewById(IdRes.tvContentTitle);
            tvDescription = itemView.findViewById(IdRes.tvContentDescription);
            tvCounts = itemView.findViewById(IdRes.tvContentCounts);
            tvAttendees = itemView.findViewById(IdRes.tvContentAttendees);
            ivCalendar = itemView.findViewById(IdRes.ivContentCalendar);
            // The row and three of its views share this holder as their handler; onClick tells
            // them apart by comparing the tapped view with the fields.
            itemView.setOnClickListener(new ClickListenerWrapper(this));
            tvAuthor.setOnClickListener(new ClickListenerWrapper(this));
            tvAttendees.setOnClickListener(new ClickListenerWrapper(this));
            ivCalendar.setOnClickListener(new ClickListenerWrapper(this));
        }

        public void bind(Content content) {
            this.content = content;
            UserData author = content.getCreatedBy();
            if (author != null) {
                tvAuthor.setVisibility(View.VISIBLE);
                tvAuthor.setText(author.getFullName());
            } else {
                tvAuthor.setVisibility(View.GONE);
            }
            // A null title is shown as empty text so that a recycled row does not keep the
            // previous title.
            tvTitle.setText(content.getTitle() == null ? "" : content.getTitle());
            String description = content.getCleanDescription();
            tvDescription.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
            tvDescription.setText(description);
            // The count picks the plural form and also fills it in. With 1 like and 3 comments,
            // the singular likes string and the plural comments string are joined by two spaces.
            tvCounts.setText(itemView.getResources().getQuantityString(PluralsIds.likes_count, content.getLikeCount(), content.getLikeCount())
                    + "  " + itemView.getResources().getQuantityString(PluralsIds.comments_count, content.getCommentCount(), content.getCommentCount()));
            if (!TextUtils.isEmpty(content.getImageUrl())) {
                ivImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImage(itemView.getContext(), content.getImageUrl(), ivImage);
            } else {
                ivImage.setVisibility(View.GONE);
            }
            boolean event = content.getType() == TYPE_EVENT;
            // Both branches set visibility because rows are recycled: an event row reused for a
            // non-event item must hide these views again.
            ivCalendar.setVisibility(event ? View.VISIBLE : View.GONE);
            itemView.findViewById(IdRes.tvContentCalendar).setVisibility(event ? View.VISIBLE : View.GONE);
            tvAttendees.setVisibility(event ? View.VISIBLE : View.GONE);
            // The attendee text is set only for events; for other items the view is hidden and
            // keeps its old text.
            if (event) {
                tvAttendees.setText(itemView.getResources().getQuantityString(PluralsIds.attendees_count, content.getRsvpCount(), content.getRsvpCount()));
            }
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION comes while a row is being removed or before it is laid out. Such taps
            // are dropped.
            int position = getAdapterPosition();
            if (content == null || listener == null || position == RecyclerView.NO_POSITION) {
                return;
            }
            // The author action sends the author's id rather than the item. A tap on the author
            // view with no author falls through to the last branch and opens the item.
            if (v == tvAuthor && content.getCreatedBy() != null) {
                listener.onItemAction(16, content.getCreatedBy().getId(), position);
            } else if (v == tvAttendees) {
                listener.onItemAction(2, content, position);
            } else if (v == ivCalendar) {
                listener.onItemAction(3, content, position);
            } else {
                listener.onItemAction(0, content, position);
            }
        }
    }
}
