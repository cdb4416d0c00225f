/*
 * Shows a list of comments in a RecyclerView, with one extra loading row after the last comment
 * while showFooter is set. getItemCount and getItemViewType both read the shared comments list and
 * showFooter, so the row at index comments.size() is the footer and every lower index is a
 * comment. CommentHolder binds a comment's author, text and time, and routes clicks on the avatar,
 * name and options button to the listener. The listener only acts when it implements the matching
 * interface. Callers change the list themselves and then call one of the notify methods.
 */
package app.core.content.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.DrawableIds;
import app.IdRes;
import app.LayoutRes;
import app.core.feed.listeners.FeedItemListener;
import app.core.listeners.UserClickListener;

import com.bumptech.glide.Glide;
import com.cybenex.base.model.UserData;
import com.cybenex.content.new_models.Comment;
import com.cybenex.content.new_models.MentionedUser;
import com.cybenex.util.Utilities;

import java.util.List;

/**
 * The comments of an item: author, text (mentions, sent as "@{id}", shown by name) and an options button;
 * a loading row at the end while more pages come.
 */
public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_COMMENT = 0;
    public static final int TYPE_FOOTER = 1;

    /**
     * Glide loads the avatars with this context in CommentHolder.bind.
     */
    public final Context context;
    /**
     * Kept as given, not copied, so the caller's changes to it show once a notify method runs.
     */
    public final List<Comment> comments;
    /**
     * Any object; a click reaches it only through the FeedItemListener or UserClickListener it
     * implements, and reaches nothing when it implements neither.
     */
    public final Object listener;
    public boolean showFooter;

    public CommentAdapter(Context context, List<Comment> comments, Object listener) {
        this.context = context;
        this.comments = comments;
        this.listener = listener;
    }

    public void showFooter() {
        showFooter = true;
        notifyDataSetChanged();
    }

    public void hideFooter() {
        showFooter = false;
        notifyDataSetChanged();
    }

    /**
     * Sends the insert at the position, then a full refresh that binds every row again, the footer
     * included.
     */
    public void notifyCommentAdded(int position) {
        notifyItemInserted(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 comments and the footer shown, positions 0 to 2 are comments and
        // position 3 is the footer.
        return position < comments.size() ? TYPE_COMMENT : TYPE_FOOTER;
    }

    @Override
    public int getItemCount() {
        return comments.size() + (showFooter ? 1 : 0);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_FOOTER) {
            return new FooterHolder(inflater.inflate(LayoutRes.item_load_more, parent, false));
        }
        return new CommentHolder(inflater.inflate(LayoutRes.item_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer row has nothing to bind.
        if (holder instanceof CommentHolder) {
            ((CommentHolder) holder).bind(comments.get(position));
        }
    }

    /**
     * The comment's text with each "@{id}" mention replaced by the mentioned user's name.
     */
    public static String getDisplayText(Comment comment) {
        String text = comment.getComment() == null ? "" : comment.getComment();
        if (comment.getMentionedUsers() != null) {
            for (MentionedUser user : comment.getMentionedUsers()) {
                // Each mention's token is replaced wherever it appears, and a token whose user is
                // not in the list stays as "@{id}". Example: "Thanks @{7}", with user 7 in the
                // list, becomes "Thanks " followed by the name getUserName builds from that user's
                // first and last name.
                text = text.replace("@{" + user.getUserId() + "}", Utilities.getUserName(user.getFirstName(), user.getLastName()));
            }
        }
        return text;
    }

    public class CommentHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView ivAvatar;
        public final TextView tvName;
        public final TextView tvComment;
        public final TextView tvTime;
        public final ImageView ivOptions;

        public CommentHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(IdRes.ivAvatar);
            tvName = itemView.findViewById(IdRes.tvName);
            tvComment = itemView.findViewById(IdRes.tvComment);
            tvTime = itemView.findViewById(IdRes.tvTime);
            ivOptions = itemView.findViewById(IdRes.ivOptions);
            ivAvatar.setOnClickListener(this);
            tvName.setOnClickListener(this);
            ivOptions.setOnClickListener(this);
        }

        public void bind(Comment comment) {
            UserData user = comment.getUser();
            // A comment without a user shows an empty name and, below, the placeholder avatar.
            tvName.setText(user != null ? Utilities.getUserName(user.getFirstName(), user.getLastName()) : "");
            tvComment.setText(getDisplayText(comment));
            tvTime.setText(comment.getCreatedOn() == null ? "" : comment.getCreatedOn());
            String imageUrl = user != null ? user.getDisplayImageUrl() : null;
            if (!TextUtils.isEmpty(imageUrl)) {
                Glide.with(context).load(imageUrl).placeholder(DrawableIds.ic_user_placeholder).into(ivAvatar);
            } else {
                // Setting the placeholder also clears an avatar left on this recycled row by the
                // comment it showed before.
                ivAvatar.setImageResource(DrawableIds.ic_user_placeholder);
            }
        }

        @Override
        public void onClick(View v) {
            // The position is -1 while the row is not placed in the adapter, and the range check
            // also drops the footer and stale positions past the list.
            int position = getAdapterPosition();
            if (position < 0 || position >= comments.size()) {
                return;
            }
            if (v == ivOptions && listener instanceof FeedItemListener) {
                ((FeedItemListener) listener).showCommentOptions(position);
            } else if ((v == ivAvatar || v == tvName) && listener instanceof UserClickListener) {
                ((UserClickListener) listener).openCommentAuthor(position);
            }
        }
    }

    /**
     * Only holds the inflated loading row.
     */
    public static class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(View itemView) {
            super(itemView);
        }
    }
}
