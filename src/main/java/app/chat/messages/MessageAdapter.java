/*
 * Shows a paged list of chat messages in a RecyclerView and lets the androidx selection library
 * mark messages. Each row's integer view type comes from the message itself. onCreateViewHolder
 * inflates the layout that layoutIds maps to that type and wraps it in the matching holder class.
 * onBindViewHolder casts the holder back to that class, calls its bind method, then repaints the
 * selection highlight when a tracker is attached. Holders share base classes that fill the sent
 * time, plus either the delivery status icon (outgoing) or the sender name (incoming); mention
 * formatting runs on an RxJava io thread and is handed back on the main thread. The nested lookup,
 * key provider and item details classes translate touches and positions into MessageHistory
 * selection keys, and onViewRecycled releases images and players before a holder is reused.
 */
package app.chat.messages;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.selection.ItemDetailsLookup;
import androidx.recyclerview.selection.ItemKeyProvider;
import androidx.recyclerview.selection.Selection;
import androidx.recyclerview.selection.SelectionTracker;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.core.R;

import io.noties.markwon.Markwon;
import io.noties.markwon.SoftBreakAddsNewLinePlugin;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.core.image.ImageLoader;

import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.chat.views.AudioPlayerForChat;
import com.cybenex.chat.views.DocViewForChat;
import com.cybenex.chat.views.ImageViewForChat;
import com.cybenex.customview.AspectRatioImageView;
import com.cybenex.customview.UserProfileImageView;
import com.cybenex.socialfeed.newmodels.UrlPreview;
import com.cybenex.util.Utilities;

/**
 * The MessageHistory object itself serves as the selection key, so the tracker, key provider and
 * item details all pass message instances rather than ids.
 */
public class MessageAdapter
        extends PagedListAdapter<MessageHistory, MessageAdapter.MessageViewHolder> {
    /**
     * Static, so every adapter instance shares one callback object; the constructor hands it to
     * PagedListAdapter, which uses it to diff successive lists.
     */
    public static DiffUtil.ItemCallback<MessageHistory> diffCallback = new MessageDiffCallback2();

    /**
     * Stays null until setSelectionTracker is called; onBindViewHolder checks for null before
     * asking whether a row is selected.
     */
    public SelectionTracker<MessageHistory> selectionTracker;
    /**
     * Built once from the activity in the constructor and reused by every onCreateViewHolder call,
     * with the RecyclerView as parent but not attached.
     */
    public LayoutInflater inflater;
    /**
     * Overwritten by each onCreateViewHolder call and returned from it, so it refers to the most
     * recently created holder, not to any particular row.
     */
    public MessageViewHolder lastViewHolder;
    /**
     * Looked up with the view type in onCreateViewHolder to choose which layout resource to
     * inflate for that type.
     */
    public SparseIntArray layoutIds = new ViewTypeMap(this);
    /**
     * Set only when the activity implements MessageActionListener; otherwise it stays null and is
     * still handed, unchanged, to the audio players through getListener.
     */
    public MessageActionListener listener;

    /**
     * The activity supplies the inflater context and, when it implements the interface, also
     * becomes the receiver of message actions.
     */
    public MessageAdapter(Activity activity) {
        // PagedListAdapter requires the diff callback in its constructor; it drives item change
        // detection when a new PagedList is submitted.
        super(diffCallback);
        this.inflater = LayoutInflater.from(activity);
        if (activity instanceof MessageActionListener) {
            listener = (MessageActionListener) activity;
        }
    }

    public MessageActionListener getListener() {
        return listener;
    }

    public SelectionTracker getSelectionTracker() {
        return selectionTracker;
    }

    /**
     * Maps a delivery status code to a drawable: 0 gives the sent icon, 1 the read icon, and any
     * other value, such as 2 or -1, the not-sent icon. Used by OutgoingBaseViewHolder for
     * individual rooms.
     */
    public static int getStatusIcon(int statusCode) {
        return statusCode == 0
                ? R.drawable.message_sent
                : statusCode == 1
                ? R.drawable.message_read
                : R.drawable.message_not_sent;
    }

    /**
     * Builds a Markwon renderer with three plugins: a config plugin that receives this adapter and
     * the context, link detection, and soft line breaks rendered as new lines. Each text, media
     * and document bind calls it, so every bind gets a fresh instance.
     */
    public final Markwon buildImageLoader(Context context) {
        Markwon.Builder builder = Markwon.builder(context);
        builder.usePlugin(new ChatModuleConfig(this, context));
        builder.usePlugin(ChatLinkifyPlugin.create(true));
        builder.usePlugin(new SoftBreakAddsNewLinePlugin());
        return builder.build();
    }

    /**
     * Static entry point used by MessageKeyProvider.getPosition; it forwards to indexOfMessage on
     * the given adapter.
     */
    public static int getPositionOf(MessageAdapter adapter, MessageHistory message) {
        return adapter.indexOfMessage(message);
    }

    /**
     * List.indexOf scans the current paged list from the start and matches with
     * MessageHistory.equals, returning -1 when the message is not among the loaded items; cost
     * grows with the number of loaded rows.
     */
    public final int indexOfMessage(MessageHistory message) {
        return getCurrentList().indexOf(message);
    }

    /**
     * PagedListAdapter reports no current list before the first submit, so the null check yields a
     * count of 0 in that state instead of dereferencing it.
     */
    @Override
    public int getItemCount() {
        return (getCurrentList() != null ? getCurrentList().size() : 0);
    }

    /**
     * Returns the type the message computes, or 0 for a null item such as an unloaded placeholder.
     * Example: a message computing 5 gives 5, and one computing 0 gives 0. Type 0 reaches the
     * default branch in onCreateViewHolder and matches no case in onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return (getItemAt(position) != null)
                ? (getItemAt(position).computeViewType() != 0 ? getItemAt(position).computeViewType() : 0)
                : 0;
    }

    /**
     * The message timestamp serves as the row id; it is the same value isSelected compares, so ids
     * and selection agree on what counts as the same message.
     */
    @Override
    public long getItemId(int position) {
        return getCurrentList().get(position).getTimestamp();
    }

    /**
     * Each case pairs a type with a holder class, and onBindViewHolder's switch casts with the
     * same pairing, so both switches must change together. Types 4 and 8 share
     * OutgoingMediaViewHolder, and 5 and 9 share IncomingMediaViewHolder, each inflating the
     * layout mapped to its own type.
     */
    @Override
    public MessageAdapter.MessageViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // The inflated layout must contain every view id the chosen holder's constructor looks up,
        // because the constructors store the results of findViewById without checking them.
        switch (viewType) {
            case 1:
                lastViewHolder =
                        new ChatLogViewHolder(
                                inflater.inflate(layoutIds.get(viewType), parent, false));
                break;

            case 2:
                lastViewHolder =
                        new OutgoingTextViewHolder(
                                inflater.inflate(layoutIds.get(viewType), parent, false));
                break;
            case 4:
                lastViewHolder =
                        new OutgoingMediaViewHolder(
                                inflater.inflate(layoutIds.get(viewType), parent, false));
                break;
            case 3:
                lastViewHolder =
                        new IncomingTextViewHolder(
                                inflater.inflate(layoutIds.get(viewType), parent, false));
                break;
            case 5:
                lastViewHolder =
                        new IncomingMediaViewHolder(
                                inflater.inflate(layoutIds.get(viewType), parent, false));
                break;
            case 8:
                lastViewHolder =
                        new OutgoingMediaViewHolder(
                                inflater.inflate(layoutIds.get(viewType), parent, false));
                break;
            case 9:
                lastViewHolder =
                        new IncomingMediaViewHolder(
                                inflater.inflate(layoutIds.get(viewType), parent, false));
                break;
            // Logs before building the outgoing audio holder; it is the only type whose creation
            // is logged.
            case 6:
                Utilities.e(
                        "onCreateViewHolder",
                        "AudioBaseViewHolderRight");
                lastViewHolder =
                        new OutgoingAudioViewHolder(
                                inflater.inflate(layoutIds.get(viewType), parent, false));
                break;
            case 7:
                lastViewHolder =
                        new IncomingAudioViewHolder(
                                inflater.inflate(layoutIds.get(viewType), parent, false));
                break;
            case 10:
                lastViewHolder =
                        new IncomingLinkViewHolder(
                                inflater.inflate(layoutIds.get(viewType), parent, false));
                break;
            case 11:
                lastViewHolder =
                        new OutgoingLinkViewHolder(
                                inflater.inflate(layoutIds.get(viewType), parent, false));
                break;
            case 12:
                lastViewHolder =
                        new OutgoingDocViewHolder(
                                inflater.inflate(layoutIds.get(viewType), parent, false));
                break;
            case 13:
                lastViewHolder =
                        new IncomingDocViewHolder(
                                inflater.inflate(layoutIds.get(viewType), parent, false));
                break;
            // Covers type 0 and any number without its own case, inflating whatever layout
            // layoutIds holds for that type into an IncomingTextViewHolder.
            default:
                lastViewHolder =
                        new IncomingTextViewHolder(
                                inflater.inflate(layoutIds.get(viewType), parent, false));
                break;
        }
        return lastViewHolder;
    }

    /**
     * Re-derives the type from the item at this position and casts the holder to the class created
     * for that type. Click listeners are rebuilt on every bind so they capture the current
     * position and message rather than those of the row the holder showed before.
     */
    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        try {
            MessageHistory message = getItemAt(position);
            // Type 0 and other unmatched types fall through with no content bind, so only the
            // selection update below runs for them.
            switch (getItemViewType(position)) {
                case 1:
                    ((ChatLogViewHolder) holder).bindChatLog(message, position);
                    break;
                case 2:
                    ((OutgoingTextViewHolder) holder).bindOutgoingText(message, position);
                    ((OutgoingTextViewHolder) holder).rlPreview.setOnClickListener(new UrlPreviewClickListener(this, position, message));
                    break;
                case 4:
                    ((OutgoingMediaViewHolder) holder).bindImage(message, position);
                    ((OutgoingMediaViewHolder) holder).mNameLayout.setOnClickListener(new MessageTypeClickListener(this, position, message));
                    break;
                case 3:
                    ((IncomingTextViewHolder) holder).bindIncomingText(message, position);
                    ((IncomingTextViewHolder) holder).rlPreview.setOnClickListener(new UrlPreviewClickListener(this, position, message));
                    break;
                case 5:
                    ((IncomingMediaViewHolder) holder).bindMedia(message, position);
                    ((IncomingMediaViewHolder) holder).mNameLayout.setOnClickListener(new MessageTypeClickListener(this, position, message));
                    break;
                case 8:
                    ((OutgoingMediaViewHolder) holder).bindImage(message, position);
                    ((OutgoingMediaViewHolder) holder).mNameLayout.setOnClickListener(new MessageTypeClickListener(this, position, message));
                    break;
                case 9:
                    ((IncomingMediaViewHolder) holder).bindMedia(message, position);
                    ((IncomingMediaViewHolder) holder).mNameLayout.setOnClickListener(new MessageTypeClickListener(this, position, message));
                    break;
                case 6:
                    ((OutgoingAudioViewHolder) holder).bindOutgoingAudio(message, position);
                    break;
                case 7:
                    ((IncomingAudioViewHolder) holder).bindIncomingAudio(message, position);
                    break;
                case 10:
                    ((IncomingLinkViewHolder) holder).bindIncomingLink(message, position);
                    ((IncomingLinkViewHolder) holder).mNameLayout.setOnClickListener(new NullSafeMessageClickListener(this, position, message));
                    break;
                case 11:
                    ((OutgoingLinkViewHolder) holder).bindOutgoingLink(message, position);
                    ((OutgoingLinkViewHolder) holder).mNameLayout.setOnClickListener(new NullSafeMessageClickListener(this, position, message));
                    break;
                case 12:
                    ((OutgoingDocViewHolder) holder).bindOutgoingDoc(message, position);
                    break;
                case 13:
                    ((IncomingDocViewHolder) holder).bindDoc(message, position);
                    break;
            }

            // The selection highlight runs after the content bind so its background colour is the
            // last one set on the row.
            if (selectionTracker != null) {
                // isSelected from the tracker is only passed on as the activated flag; the
                // highlight colour itself is chosen by the holder's own timestamp comparison.
                holder.updateSelection(selectionTracker.isSelected(getItemAt(position)), position, getItemAt(position));
            }

        } catch (Exception ex) {
            // Any exception from the bind, including a ClassCastException when types and holders
            // disagree, is logged and the row keeps whatever it had drawn so far.
            Utilities.Log(ex);
        }
    }

    /**
     * Runs when a holder leaves the screen, so the next message bound into it does not briefly
     * show this message's image or player state. Only the five holder classes checked here are
     * released; the others keep their views until their next bind.
     */
    @Override
    public void onViewRecycled(MessageViewHolder holder) {
        // The superclass call comes first, matching the framework hook order, before the holder's
        // own views are reset.
        super.onViewRecycled(holder);
        if (holder != null) {
            try {
                if (holder instanceof IncomingMediaViewHolder) {
                    // Clearing through ImageLoader releases the request aimed at this view, so a
                    // slow load cannot land on the view after it has been reused for another
                    // message.
                    ImageLoader.getInstance().clear(((IncomingMediaViewHolder) holder).msg_image_attach);
                    ((IncomingMediaViewHolder) holder).msg_video_play_icon.setVisibility(View.GONE);
                } else if (holder instanceof OutgoingMediaViewHolder) {
                    ((OutgoingMediaViewHolder) holder).imageChatView.clear();
                } else if (holder instanceof OutgoingAudioViewHolder) {
                    ((OutgoingAudioViewHolder) holder).audioPlayer.clear();
                } else if (holder instanceof IncomingLinkViewHolder) {
                    ((IncomingLinkViewHolder) holder).urlImage.setImageDrawable(null);
                    ((IncomingLinkViewHolder) holder).urlImage.setImageBitmap(null);
                    ((IncomingLinkViewHolder) holder).urlImage.setBackground(null);
                    ImageLoader.getInstance().clear(((IncomingLinkViewHolder) holder).urlImage);
                } else if (holder instanceof OutgoingLinkViewHolder) {
                    ((OutgoingLinkViewHolder) holder).urlImage.setImageDrawable(null);
                    ((OutgoingLinkViewHolder) holder).urlImage.setImageBitmap(null);
                    ((OutgoingLinkViewHolder) holder).urlImage.setBackground(null);
                    ImageLoader.getInstance().clear(((OutgoingLinkViewHolder) holder).urlImage);
                }
            } catch (Exception e) {

                // Failures while releasing are printed and ignored so recycling itself never
                // throws.
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the full media url into the attachment view through a target that also receives the
     * play icon view, so the target can update that icon along with the image. Used for videos and
     * GIFs.
     */
    public static void loadMediaImage(String imageUrl, ImageView msg_image_attach, ImageView msg_video_play_icon) {
        GifImageTarget imageViewTarget = new GifImageTarget(imageUrl, msg_image_attach, msg_video_play_icon);
        ImageLoader.getInstance().load(msg_image_attach.getContext(), imageUrl, imageViewTarget, true);
    }

    public static void loadImage(String imageUrl, ImageView imageView) {

        // A null or empty url returns before any request is made, leaving the view showing
        // whatever it held before.
        if (TextUtils.isEmpty(imageUrl)) return;

        // The target receives both the view and the url it was asked to load.
        BitmapImageTarget imageViewTarget = new BitmapImageTarget(imageView, imageUrl);

        ImageLoader.getInstance().load(imageView.getContext(), imageUrl, imageViewTarget);

    }

    /**
     * The target is given this adapter and the view, which is why this method is an instance
     * method while the other loaders are static. Any exception raised while starting the load is
     * logged instead of reaching the bind.
     */
    public final void loadAspectImageWithCallback(String imageUrl, AspectRatioImageView imageView) {

        try {
            BlurredBitmapTarget imageViewTarget = new BlurredBitmapTarget(this, imageView);

            ImageLoader.getInstance().load(imageView.getContext(), imageUrl, imageViewTarget);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Thumbnail loading shares loadImage's path, including its early return on an empty url.
     */
    public static void loadThumbnail(String url, ImageView imageView) {
        loadImage(url, imageView);
    }

    /**
     * Same path as loadMediaImage; kept as a separate entry point for the media holders.
     */
    public static void loadMediaWithThumb(String url, ImageView imageView, ImageView video_play) {
        loadMediaImage(url, imageView, video_play);
    }

    /**
     * Static form used by the preview blocks, which pass the enclosing adapter explicitly.
     */
    public static void loadAspectImage(MessageAdapter adapter, String url, AspectRatioImageView imageView) {
        adapter.loadAspectImageWithCallback(url, imageView);
    }

    /**
     * An inner, non-static class so every holder can call the enclosing adapter's getItemAt and
     * getSelectionTracker.
     */
    protected abstract class MessageViewHolder
            extends RecyclerView.ViewHolder {
        public MessageViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * getAdapterPosition returns -1 (RecyclerView.NO_POSITION) while the holder is not bound
         * to a valid position, for example during an update; the null result then tells the
         * selection library that no item is under the touch.
         */
        public MessageItemDetails getItemDetails() {
            return getAdapterPosition() != -1
                    ? new MessageItemDetails(getAdapterPosition(), getItemAt(getAdapterPosition()))
                    : null;
        }

        /**
         * The highlight depends on isSelected's timestamp check, while the passed flag only drives
         * the activated state. Both branches set activated on itemView.getRootView(), the root of
         * the hierarchy the row is attached to. Nothing happens when no tracker is attached.
         */
        public void updateSelection(boolean isActivated, int position, MessageHistory messageHistory) {
            if (getSelectionTracker() != null) {
                if (isSelected(messageHistory)) {
                    // Selected rows get the selection background colour; unselected rows are reset
                    // to transparent, so a reused holder does not keep an old highlight.
                    itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.message_selection_bg));
                    itemView.getRootView().setActivated(isActivated);
                } else {
                    itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), android.R.color.transparent));
                    itemView.getRootView().setActivated(isActivated);
                }
            }
        }

        /**
         * Empty in this base class; subclasses chain through super.bindItem, so each level adds
         * its own fields in order.
         */
        public void bindItem(MessageHistory message, int position) {
        }

        /**
         * Walks the whole selection and compares timestamps with equals, so a different object
         * with the same timestamp counts as selected. Null entries and a null argument are
         * skipped. Example: with selected timestamps 100 and 200, a message stamped 200 matches on
         * the second entry and the loop stops there. The caller must already have checked that a
         * tracker exists.
         */
        public final boolean isSelected(MessageHistory messageHistory) {
            boolean returnVal = false;
            // The tracker is kept as a raw type, so the selection is cast back to MessageHistory
            // elements before iterating.
            for (MessageHistory messageHistory1 : (Selection<MessageHistory>) getSelectionTracker().getSelection()) {
                if (messageHistory1 != null && messageHistory != null) {
                    if (messageHistory1.getTimestamp().equals(messageHistory.getTimestamp())) {
                        returnVal = true;
                        break;
                    }
                }
            }
            return returnVal;
        }
    }

    /**
     * Base for every row type that shows a bubble with a sent time; the chat log row does not
     * extend it.
     */
    protected abstract class BaseMessageViewHolder extends MessageViewHolder {

        /**
         * Fields are found by id in the constructor, so every layout that uses these holders must
         * declare these ids.
         */
        public RelativeLayout msg_bubble_background;
        public TextView msg_text_time_attach;
        /**
         * Typed as ViewGroup so both LinearLayout and RelativeLayout name containers fit;
         * onBindViewHolder attaches click listeners to it for media and link rows.
         */
        public ViewGroup mNameLayout;

        /**
         * Fills the formatted sent date after the empty base bind, so every bubble row shows its
         * time before any subclass content.
         */
        @Override
        public void bindItem(MessageHistory message, int position) {
            super.bindItem(message, position);
            // Concatenating with an empty string turns the computed date into a String before it
            // goes to setText.
            msg_text_time_attach.setText("" + message.computeFormattedSentDate());
        }

        public BaseMessageViewHolder(final View itemView) {
            super(itemView);

            msg_bubble_background = itemView.findViewById(R.id.msg_bubble_background);
            msg_text_time_attach = itemView.findViewById(R.id.msg_text_time_attach);
            mNameLayout = itemView.findViewById(R.id.mNameLayout);

        }
    }

    /**
     * Adds the delivery status icon shared by all outgoing rows.
     */
    protected abstract class OutgoingBaseViewHolder extends BaseMessageViewHolder {
        public ImageView msg_signs_attach;

        public OutgoingBaseViewHolder(final View itemView) {
            super(itemView);
            msg_signs_attach = itemView.findViewById(R.id.msg_signs_attach);
        }

        /**
         * Runs the time binding first, then the status icon; an exception from either is logged so
         * the subclass bind can continue.
         */
        @Override
        public void bindItem(MessageHistory message, int position) {
            try {
                super.bindItem(message, position);

                // The status icon appears only in rooms whose type equals "individual", compared
                // without regard to case, and only for messages that are not deleted; in any other
                // case it is hidden.
                if (message.getRoomType().equalsIgnoreCase("individual") && !message.isDeleted()) {
                    msg_signs_attach.setVisibility(View.VISIBLE);
                    // Example: status 1 in an individual room shows the read drawable, and status
                    // 0 shows the sent one.
                    msg_signs_attach.setImageResource(getStatusIcon(message.getStatus()));
                } else {
                    msg_signs_attach.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Utilities.Log(e);
            }

        }
    }

    /**
     * Adds the sender name shared by all incoming rows.
     */
    protected abstract class IncomingBaseViewHolder extends BaseMessageViewHolder {

        public TextView tvIncomingUserName;


        public IncomingBaseViewHolder(final View itemView) {
            super(itemView);

            tvIncomingUserName = itemView.findViewById(R.id.tvIncomingUserName);
        }

        /**
         * Sets the time via super, then the sender name; exceptions are logged so the caller's own
         * binding still runs.
         */
        @Override
        public void bindItem(MessageHistory message, int position) {
            try {
                super.bindItem(message, position);
                tvIncomingUserName.setText(message.getUserName());
            } catch (Exception e) {
                Utilities.Log(e);
            }
        }
    }


    /**
     * Extends MessageViewHolder directly, so chat log rows have no bubble, time, status or sender
     * name.
     */
    protected class ChatLogViewHolder extends MessageViewHolder {
        public TextView tvChatLog;

        public ChatLogViewHolder(final View itemView) {
            super(itemView);
            tvChatLog = itemView.findViewById(R.id.tvChatLog);
        }

        /**
         * Calls the empty base bindItem and shows the plain message text with no markdown or
         * mention handling.
         */
        public void bindChatLog(MessageHistory message, int position) {
            try {
                super.bindItem(message, position);
                tvChatLog.setText(message.getMessage());
            } catch (Exception e) {
                Utilities.Log(e);
            }
        }
    }

    /**
     * Outgoing text bubble with an optional link preview card below the message.
     */
    protected class OutgoingTextViewHolder extends OutgoingBaseViewHolder {
        public TextView tvMessage;
        public Markwon imageLoader;

        /**
         * The preview fields below are looked up inside rlPreview, so the layout must nest them in
         * that container.
         */
        public RelativeLayout rlPreview, rlUrlPreviewInfo;
        public TextView urlTitle, tvUrlDescription, tvCannonicalUrl;
        public ImageView ivUrlPreviewClose;
        public AspectRatioImageView urlImage;

        public OutgoingTextViewHolder(final View itemView) {
            super(itemView);
            tvMessage = itemView.findViewById(R.id.tvMessage);
            rlPreview = itemView.findViewById(R.id.rlPreview);
            rlUrlPreviewInfo = itemView.findViewById(R.id.rlUrlPreviewInfo);
            urlTitle = rlPreview.findViewById(R.id.tvUrlTitle);
            tvUrlDescription = rlPreview.findViewById(R.id.tvUrlDescription);
            tvCannonicalUrl = rlPreview.findViewById(R.id.tvCannonicalUrl);
            ivUrlPreviewClose = rlPreview.findViewById(R.id.ivUrlPreviewClose);
            urlImage = rlPreview.findViewById(R.id.ivUrlPreviewImage);
        }

        /**
         * Two steps: message text first, then the link preview card. Each step has its own catch,
         * so a preview failure hides the card without undoing the text that was already set.
         */
        public void bindOutgoingText(MessageHistory message, int position) {
            try {
                super.bindItem(message, position);
                // A fresh Markwon renderer is stored in the holder field on each bind.
                imageLoader = buildImageLoader(itemView.getContext());

                // A non-empty raw message takes the asynchronous mention path; otherwise the
                // already-prepared message is rendered as markdown straight away.
                if (!TextUtils.isEmpty(message.getRawMessage())) {

                    // fromCallable runs the formatter, built with this holder and message, on the
                    // io scheduler; its result is observed on the main thread by an observer given
                    // this holder, so the text is filled in after this method returns.
                    Observable.fromCallable(new MessageMentionFormatterAlt(this, message))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MessageObserverAlt(this));

                } else {
                    imageLoader.setMarkdown(tvMessage, message.getMessage());
                }
                try {
                    UrlPreview preview = message.getUrlPreview();
                    // The preview card is shown only when the message has preview data and is not
                    // deleted.
                    if (preview != null && !message.isDeleted()) {

                        rlPreview.setVisibility(View.VISIBLE);
                        rlUrlPreviewInfo.setVisibility(View.VISIBLE);
                        // Each preview part is shown only when its value is non-empty and hidden
                        // otherwise, so a reused holder never keeps the previous message's values.
                        if (!TextUtils.isEmpty(preview.getTitle())) {
                            urlTitle.setVisibility(View.VISIBLE);
                            urlTitle.setText(preview.getTitle());
                        } else
                            urlTitle.setVisibility(View.GONE);

                        if (!TextUtils.isEmpty(preview.getDescription())) {
                            tvUrlDescription.setVisibility(View.VISIBLE);
                            tvUrlDescription.setText(preview.getDescription());
                        } else
                            tvUrlDescription.setVisibility(View.GONE);

                        if (!TextUtils.isEmpty(preview.getDomain())) {
                            tvCannonicalUrl.setVisibility(View.VISIBLE);
                            tvCannonicalUrl.setText(preview.getDomain());
                        } else
                            tvCannonicalUrl.setVisibility(View.GONE);

                        // The image load starts here even if the card is hidden a few lines below.
                        if (!TextUtils.isEmpty(preview.getImageUrl())) {
                            urlImage.setVisibility(View.VISIBLE);
                            MessageAdapter.loadAspectImage(MessageAdapter.this, preview.getImageUrl(), urlImage);
                        } else
                            urlImage.setVisibility(View.GONE);

                        // Example: a preview with a domain and an image but no title or
                        // description still hides the whole card, because both text fields are
                        // empty.
                        if (TextUtils.isEmpty(preview.getTitle()) && TextUtils.isEmpty(preview.getDescription())) {
                            rlPreview.setVisibility(View.GONE);
                            rlUrlPreviewInfo.setVisibility(View.GONE);
                        }
                    } else {
                        // Missing data or a deleted message hides both preview containers.
                        rlPreview.setVisibility(View.GONE);
                        rlUrlPreviewInfo.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Any exception while filling the preview hides the card rather than showing
                    // half-filled fields.
                    rlPreview.setVisibility(View.GONE);
                    rlUrlPreviewInfo.setVisibility(View.GONE);

                    Utilities.Log(e);
                }
            } catch (Exception e) {
                Utilities.Log(e);
            }
        }
    }


    /**
     * Incoming text bubble: the same text and preview flow as the outgoing one, plus the sender's
     * avatar.
     */
    protected class IncomingTextViewHolder extends IncomingBaseViewHolder {
        public TextView tvMessage;
        public Markwon imageLoader;
        public UserProfileImageView ivUser;

        public RelativeLayout rlPreview, rlUrlPreviewInfo;
        public TextView urlTitle, tvUrlDescription, tvCannonicalUrl;
        public ImageView ivUrlPreviewClose;
        public AspectRatioImageView urlImage;

        public IncomingTextViewHolder(final View itemView) {
            super(itemView);
            tvMessage = itemView.findViewById(R.id.tvMessage);
            ivUser = itemView.findViewById(R.id.ivUser);

            rlPreview = itemView.findViewById(R.id.rlPreview);
            rlUrlPreviewInfo = itemView.findViewById(R.id.rlUrlPreviewInfo);
            urlTitle = rlPreview.findViewById(R.id.tvUrlTitle);
            tvUrlDescription = rlPreview.findViewById(R.id.tvUrlDescription);
            tvCannonicalUrl = rlPreview.findViewById(R.id.tvCannonicalUrl);
            ivUrlPreviewClose = rlPreview.findViewById(R.id.ivUrlPreviewClose);
            urlImage = rlPreview.findViewById(R.id.ivUrlPreviewImage);
        }

        /**
         * Order: time and sender name, text (possibly completed later on the main thread), avatar,
         * then the preview card. Unlike the outgoing text, there is no status icon.
         */
        public void bindIncomingText(MessageHistory message, int position) {
            try {
                super.bindItem(message, position);
                imageLoader = buildImageLoader(itemView.getContext());

                if (!TextUtils.isEmpty(message.getRawMessage())) {

                    // Same asynchronous pattern as the outgoing text: the formatter runs on an io
                    // thread and the observer receives this holder on the main thread.
                    Observable.fromCallable(new MessageMentionFormatter(this, message))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new MessageObserver(this));

                } else {
                    imageLoader.setMarkdown(tvMessage, message.getMessage());
                }
                // The avatar gets a display name joined from the sender's first and last names,
                // plus the profile image url.
                ivUser.setInitialsAndUrl(Utilities.getName(message.getFrom().getFirstName(), message.getFrom().getLastName()), message.getFrom().getProfileImage());

                try {
                    UrlPreview preview = message.getUrlPreview();
                    // Deleted incoming messages show no preview card, matching the outgoing text
                    // row.
                    if (preview != null && !message.isDeleted()) {
                        rlPreview.setVisibility(View.VISIBLE);
                        rlUrlPreviewInfo.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(preview.getTitle())) {
                            urlTitle.setVisibility(View.VISIBLE);
                            urlTitle.setText(preview.getTitle());
                        } else
                            urlTitle.setVisibility(View.GONE);

                        if (!TextUtils.isEmpty(preview.getDescription())) {
                            tvUrlDescription.setVisibility(View.VISIBLE);
                            tvUrlDescription.setText(preview.getDescription());
                        } else
                            tvUrlDescription.setVisibility(View.GONE);

                        if (!TextUtils.isEmpty(preview.getDomain())) {
                            tvCannonicalUrl.setVisibility(View.VISIBLE);
                            tvCannonicalUrl.setText(preview.getDomain());
                        } else
                            tvCannonicalUrl.setVisibility(View.GONE);

                        if (!TextUtils.isEmpty(preview.getImageUrl())) {
                            urlImage.setVisibility(View.VISIBLE);
                            MessageAdapter.loadAspectImage(MessageAdapter.this, preview.getImageUrl(), urlImage);
                        } else
                            urlImage.setVisibility(View.GONE);

                        // Title and description both empty hides the card even when a domain or
                        // image is present.
                        if (TextUtils.isEmpty(preview.getTitle()) && TextUtils.isEmpty(preview.getDescription())) {
                            rlPreview.setVisibility(View.GONE);
                            rlUrlPreviewInfo.setVisibility(View.GONE);
                        }
                    } else {
                        rlPreview.setVisibility(View.GONE);
                        rlUrlPreviewInfo.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    rlPreview.setVisibility(View.GONE);
                    rlUrlPreviewInfo.setVisibility(View.GONE);

                    Utilities.Log(e);
                }
            } catch (Exception e) {
                Utilities.Log(e);
            }
        }
    }


    /**
     * Incoming image, video or GIF bubble with an optional caption and the sender's avatar.
     */
    protected class IncomingMediaViewHolder extends IncomingBaseViewHolder {
        public ImageView msg_image_attach;
        public ImageView msg_video_play_icon;
        public TextView mTxtCaption;
        public Markwon imageLoader;
        public UserProfileImageView ivUser;
        public LinearLayout nameContainer;

        public IncomingMediaViewHolder(final View itemView) {
            super(itemView);

            ivUser = itemView.findViewById(R.id.ivUser);
            // Looked up with the same mNameLayout id as the base field, so both fields point at
            // the same view; this one is typed as a LinearLayout.
            nameContainer = itemView.findViewById(R.id.mNameLayout);
            msg_image_attach = itemView.findViewById(R.id.msg_image_attach);
            msg_video_play_icon = itemView.findViewById(R.id.msg_video_play_icon);
            mTxtCaption = itemView.findViewById(R.id.mTxtCaption);

        }

        /**
         * Sets the play icon, then the caption, then the avatar, then starts the media load.
         * Because the caption branches run before the avatar, a missing attachment still reaches
         * the avatar code.
         */
        public void bindMedia(MessageHistory message, int position) {
            try {
                super.bindItem(message, position);

                // The message supplies both the icon's visibility and its drawable; recycling
                // hides the icon and this line sets it again.
                msg_video_play_icon.setVisibility(message.getPlayIconVisibility());
                msg_video_play_icon.setImageResource(message.getPlayIcon());
                imageLoader = buildImageLoader(itemView.getContext());

                // Caption order: a non-empty raw caption is formatted asynchronously, otherwise a
                // non-empty ready caption is rendered as markdown, otherwise the caption view is
                // hidden.
                if (message.getAttachment() != null) {
                    if (!TextUtils.isEmpty(message.getAttachment().getRawCaption())) {
                        // The formatter and observer both receive this holder; the caption appears
                        // after the io work completes on the main thread.
                        Observable.fromCallable(new AttachmentMentionFormatter(this, message))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new CounterCaptionObserver(this));

                    } else if (!TextUtils.isEmpty(message.getAttachment().getCaption())) {
                        mTxtCaption.setVisibility(View.VISIBLE);
                        imageLoader.setMarkdown(mTxtCaption, message.getAttachment().getCaption());
                    } else {
                        mTxtCaption.setVisibility(View.GONE);
                    }
                } else {
                    mTxtCaption.setVisibility(View.GONE);
                }


                ivUser.setInitialsAndUrl(Utilities.getName(message.getFrom().getFirstName(), message.getFrom().getLastName()),
                        message.getFrom().getProfileImage());

                // Nothing is loaded when there is no attachment; recycling already cleared the
                // image view.
                if (message.getAttachment() != null) {

                    // a video or a GIF (which plays once, then shows its replay button)
                    if ((message.getAttachment().isVideo() || message.getPlayIcon() == app.DrawableIds.gif_icon)
                            && !TextUtils.isEmpty(message.getAttachment().getUrl())) {

                        // The full url, rather than a thumbnail, is loaded for these types so the
                        // target can handle playback and the play icon.
                        loadMediaWithThumb(message.getAttachment().getUrl(), msg_image_attach, msg_video_play_icon);

                    } else {
                        // With no thumbnail nothing is loaded, and the view stays as recycling
                        // left it.
                        if (!TextUtils.isEmpty(message.getAttachment().getThumbnail())) {
                            loadThumbnail(message.getAttachment().getThumbnail(), msg_image_attach);
                        }
                    }
                }
            } catch (Exception e) {
                Utilities.Log(e);
            }

        }


    }

    /**
     * Outgoing media bubble; the image itself is drawn by ImageViewForChat, while this holder
     * handles the caption.
     */
    protected class OutgoingMediaViewHolder extends OutgoingBaseViewHolder {
        public ImageView msg_image_attach;
        public ImageView msg_video_play_icon;
        public TextView mTxtCaption;
        public LinearLayout nameContainer;
        public Markwon imageLoader;
        public ImageViewForChat imageChatView;

        public OutgoingMediaViewHolder(final View itemView) {
            super(itemView);
            msg_image_attach = itemView.findViewById(R.id.msg_image_attach);
            msg_video_play_icon = itemView.findViewById(R.id.msg_video_play_icon);
            mTxtCaption = itemView.findViewById(R.id.mTxtCaption);
            // Found with the same mNameLayout id as the base field, but typed as a LinearLayout.
            nameContainer = itemView.findViewById(R.id.mNameLayout);
            imageChatView = itemView.findViewById(R.id.imageview_for_chat);
        }

        /**
         * Time and status are bound first, then the chat image view receives the whole message,
         * then the caption is chosen.
         */
        public void bindImage(MessageHistory message, int position) {
            try {
                super.bindItem(message, position);
                imageLoader = buildImageLoader(itemView.getContext());

                // Display of the image is delegated to the custom view, and onViewRecycled calls
                // its clear method.
                imageChatView.setChatImageView(message);
                if (message.getAttachment() != null) {
                    // Same three-way caption choice as the incoming media row: asynchronous raw
                    // caption, markdown caption, or hidden.
                    if (!TextUtils.isEmpty(message.getAttachment().getRawCaption())) {
                        Observable.fromCallable(new PreviewMentionFormatter(this, message))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new PreviewCaptionObserver(this));

                    } else if (!TextUtils.isEmpty(message.getAttachment().getCaption())) {
                        mTxtCaption.setVisibility(View.VISIBLE);
                        imageLoader.setMarkdown(mTxtCaption, message.getAttachment().getCaption());
                    } else {
                        mTxtCaption.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                Utilities.Log(e);
            }

        }

    }

    /**
     * Outgoing document bubble; DocViewForChat draws the document and this holder handles the
     * caption.
     */
    protected class OutgoingDocViewHolder extends OutgoingBaseViewHolder {

        public TextView tvCaption;
        public DocViewForChat docView;
        public Markwon imageLoader;

        public OutgoingDocViewHolder(final View itemView) {
            super(itemView);
            tvCaption = itemView.findViewById(R.id.tvCaption);
            docView = itemView.findViewById(R.id.docview);

        }

        /**
         * Binds time and status, then the document view, then the caption; a missing attachment
         * hides the caption.
         */
        public void bindOutgoingDoc(MessageHistory message, int position) {
            try {
                super.bindItem(message, position);
                docView.setChatDocView(message);
                imageLoader = buildImageLoader(itemView.getContext());


                if (message.getAttachment() != null) {
                    if (!TextUtils.isEmpty(message.getAttachment().getRawCaption())) {
                        // The raw caption is formatted on an io thread, and the observer given
                        // this holder applies it on the main thread.
                        Observable.fromCallable(new MentionTextCallable(this, message))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ScreenCaptionObserver(this));

                    } else if (!TextUtils.isEmpty(message.getAttachment().getCaption())) {
                        tvCaption.setVisibility(View.VISIBLE);
                        imageLoader.setMarkdown(tvCaption, message.getAttachment().getCaption());
                    } else {
                        tvCaption.setVisibility(View.GONE);
                    }
                } else {
                    tvCaption.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                Utilities.Log(e);
            }
        }

    }

    /**
     * Incoming document bubble with caption and the sender's avatar.
     */
    protected class IncomingDocViewHolder extends IncomingBaseViewHolder {

        public UserProfileImageView ivUser;
        public TextView tvCaption;
        public DocViewForChat docView;
        public Markwon imageLoader;

        public IncomingDocViewHolder(final View itemView) {
            super(itemView);

            ivUser = itemView.findViewById(R.id.ivUser);
            tvCaption = itemView.findViewById(R.id.tvCaption);
            docView = itemView.findViewById(R.id.docview);

        }

        /**
         * Binds time and name, then the document view, then the caption, then the avatar; each
         * step runs inside one try, so a failure skips the steps after it.
         */
        public void bindDoc(MessageHistory message, int position) {
            try {
                super.bindItem(message, position);

                docView.setChatDocView(message);
                imageLoader = buildImageLoader(itemView.getContext());
                if (message.getAttachment() != null) {
                    if (!TextUtils.isEmpty(message.getAttachment().getRawCaption())) {
                        // The raw caption goes through the asynchronous resolver, with the result
                        // delivered to the subscriber on the main thread.
                        Observable.fromCallable(new MentionResolver(this, message))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new CaptionSubscriber(this));

                    } else if (!TextUtils.isEmpty(message.getAttachment().getCaption())) {
                        tvCaption.setVisibility(View.VISIBLE);
                        imageLoader.setMarkdown(tvCaption, message.getAttachment().getCaption());
                    } else {
                        tvCaption.setVisibility(View.GONE);
                    }
                } else {
                    tvCaption.setVisibility(View.GONE);
                }

                ivUser.setInitialsAndUrl(Utilities.getName(message.getFrom().getFirstName(), message.getFrom().getLastName()),
                        message.getFrom().getProfileImage());

            } catch (Exception e) {
                Utilities.Log(e);
            }

        }

    }

    /**
     * Outgoing link row: it shows the preview card when preview data exists, and otherwise a type
     * icon with the attachment caption.
     */
    protected class OutgoingLinkViewHolder extends OutgoingBaseViewHolder {

        public TextView msg_attach_file_path;
        public ImageView msg_audio_play_icon;
        /**
         * Looked up with the same mNameLayout id as the base field, typed here as a
         * RelativeLayout.
         */
        public RelativeLayout nameContainer;

        public RelativeLayout rlPreview, rlUrlPreviewInfo;
        public TextView urlTitle, tvUrlDescription, tvCannonicalUrl;
        public ImageView ivUrlPreviewClose;
        public AspectRatioImageView urlImage;


        public OutgoingLinkViewHolder(final View itemView) {
            super(itemView);
            msg_attach_file_path = itemView.findViewById(R.id.msg_attach_file_path);
            msg_audio_play_icon = itemView.findViewById(R.id.msg_audio_play_icon);
            nameContainer = itemView.findViewById(R.id.mNameLayout);

            rlPreview = itemView.findViewById(R.id.rlPreview);
            rlUrlPreviewInfo = itemView.findViewById(R.id.rlUrlPreviewInfo);
            urlTitle = rlPreview.findViewById(R.id.tvUrlTitle);
            tvUrlDescription = rlPreview.findViewById(R.id.tvUrlDescription);
            tvCannonicalUrl = rlPreview.findViewById(R.id.tvCannonicalUrl);
            ivUrlPreviewClose = rlPreview.findViewById(R.id.ivUrlPreviewClose);
            urlImage = rlPreview.findViewById(R.id.ivUrlPreviewImage);
        }

        /**
         * Picks between two mutually exclusive layouts for the row; each branch hides the other
         * branch's views so a reused holder shows only one of them.
         */
        public void bindOutgoingLink(MessageHistory message, int position) {
            try {
                super.bindItem(message, position);
                try {
                    UrlPreview preview = message.getUrlPreview();
                    // With a preview, the icon and file path are hidden and the card is filled
                    // with the same per-field rules as the text rows.
                    if (preview != null) {
                        msg_audio_play_icon.setVisibility(View.GONE);
                        msg_attach_file_path.setVisibility(View.GONE);
                        rlPreview.setVisibility(View.VISIBLE);
                        rlUrlPreviewInfo.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(preview.getTitle())) {
                            urlTitle.setVisibility(View.VISIBLE);
                            urlTitle.setText(preview.getTitle());
                        } else
                            urlTitle.setVisibility(View.GONE);

                        if (!TextUtils.isEmpty(preview.getDescription())) {
                            tvUrlDescription.setVisibility(View.VISIBLE);
                            tvUrlDescription.setText(preview.getDescription());
                        } else
                            tvUrlDescription.setVisibility(View.GONE);

                        if (!TextUtils.isEmpty(preview.getDomain())) {
                            tvCannonicalUrl.setVisibility(View.VISIBLE);
                            tvCannonicalUrl.setText(preview.getDomain());
                        } else
                            tvCannonicalUrl.setVisibility(View.GONE);

                        if (!TextUtils.isEmpty(preview.getImageUrl())) {
                            urlImage.setVisibility(View.VISIBLE);
                            MessageAdapter.loadAspectImage(MessageAdapter.this, preview.getImageUrl(), urlImage);
                        } else
                            urlImage.setVisibility(View.GONE);

                        // Both text fields empty hides the card, and since the icon and path were
                        // hidden above, the row then shows only its time and status.
                        if (TextUtils.isEmpty(preview.getTitle()) && TextUtils.isEmpty(preview.getDescription())) {
                            rlPreview.setVisibility(View.GONE);
                            rlUrlPreviewInfo.setVisibility(View.GONE);
                        }

                    } else {
                        // The fallback shows the icon for the message type; the caption is written
                        // and shown only when the attachment has a non-empty caption.
                        rlPreview.setVisibility(View.GONE);
                        rlUrlPreviewInfo.setVisibility(View.GONE);
                        msg_audio_play_icon.setVisibility(View.VISIBLE);
                        msg_audio_play_icon.setImageResource(message.getTypeIcon());
                        if (message.getAttachment() != null && !TextUtils.isEmpty(message.getAttachment().getCaption())) {
                            msg_attach_file_path.setVisibility(View.VISIBLE);
                            msg_attach_file_path.setText(message.getAttachment().getCaption());
                        }

                    }
                } catch (Exception e) {
                    // A failure hides the card; the icon and path keep the visibility they had
                    // before the exception.
                    rlPreview.setVisibility(View.GONE);
                    rlUrlPreviewInfo.setVisibility(View.GONE);
                    Utilities.Log(e);
                }
            } catch (Exception e) {
                Utilities.Log(e);
            }
        }

    }

    /**
     * Incoming link row: the same preview-or-fallback choice as the outgoing link, plus the
     * sender's avatar.
     */
    protected class IncomingLinkViewHolder extends IncomingBaseViewHolder {

        public TextView msg_attach_file_path;
        public ImageView msg_audio_play_icon;
        public LinearLayout nameContainer;
        public UserProfileImageView ivUser;

        public RelativeLayout rlPreview, rlUrlPreviewInfo;
        public TextView urlTitle, tvUrlDescription, tvCannonicalUrl;
        public ImageView ivUrlPreviewClose;
        public AspectRatioImageView urlImage;


        public IncomingLinkViewHolder(final View itemView) {
            super(itemView);

            msg_attach_file_path = itemView.findViewById(R.id.msg_attach_file_path);
            msg_audio_play_icon = itemView.findViewById(R.id.msg_audio_play_icon);
            nameContainer = itemView.findViewById(R.id.mNameLayout);
            ivUser = itemView.findViewById(R.id.ivUser);

            rlPreview = itemView.findViewById(R.id.rlPreview);
            rlUrlPreviewInfo = itemView.findViewById(R.id.rlUrlPreviewInfo);
            urlTitle = rlPreview.findViewById(R.id.tvUrlTitle);
            tvUrlDescription = rlPreview.findViewById(R.id.tvUrlDescription);
            tvCannonicalUrl = rlPreview.findViewById(R.id.tvCannonicalUrl);
            ivUrlPreviewClose = rlPreview.findViewById(R.id.ivUrlPreviewClose);
            urlImage = rlPreview.findViewById(R.id.ivUrlPreviewImage);
        }

        /**
         * Binds the avatar before the preview choice, so a preview failure still leaves the sender
         * identified.
         */
        public void bindIncomingLink(MessageHistory message, int position) {
            try {
                super.bindItem(message, position);

                ivUser.setInitialsAndUrl(Utilities.getName(message.getFrom().getFirstName(), message.getFrom().getLastName()),
                        message.getFrom().getProfileImage());

                try {
                    UrlPreview preview = message.getUrlPreview();
                    if (preview != null) {
                        msg_audio_play_icon.setVisibility(View.GONE);
                        msg_attach_file_path.setVisibility(View.GONE);
                        rlPreview.setVisibility(View.VISIBLE);
                        rlUrlPreviewInfo.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(preview.getTitle())) {
                            urlTitle.setVisibility(View.VISIBLE);
                            urlTitle.setText(preview.getTitle());
                        } else
                            urlTitle.setVisibility(View.GONE);

                        if (!TextUtils.isEmpty(preview.getDescription())) {
                            tvUrlDescription.setVisibility(View.VISIBLE);
                            tvUrlDescription.setText(preview.getDescription());
                        } else
                            tvUrlDescription.setVisibility(View.GONE);

                        if (!TextUtils.isEmpty(preview.getDomain())) {
                            tvCannonicalUrl.setVisibility(View.VISIBLE);
                            tvCannonicalUrl.setText(preview.getDomain());
                        } else
                            tvCannonicalUrl.setVisibility(View.GONE);

                        if (!TextUtils.isEmpty(preview.getImageUrl())) {
                            urlImage.setVisibility(View.VISIBLE);
                            MessageAdapter.loadAspectImage(MessageAdapter.this, preview.getImageUrl(), urlImage);
                        } else
                            urlImage.setVisibility(View.GONE);

                        if (TextUtils.isEmpty(preview.getTitle()) && TextUtils.isEmpty(preview.getDescription())) {
                            rlPreview.setVisibility(View.GONE);
                            rlUrlPreviewInfo.setVisibility(View.GONE);
                        }

                    } else {
                        rlPreview.setVisibility(View.GONE);
                        rlUrlPreviewInfo.setVisibility(View.GONE);
                        msg_audio_play_icon.setImageResource(message.getTypeIcon());
                        // Unlike the outgoing fallback, the path view is always shown here, with
                        // an empty string when there is no attachment.
                        msg_attach_file_path.setText(message.getAttachment() != null ? message.getAttachment().getCaption() : "");
                        msg_audio_play_icon.setVisibility(View.VISIBLE);
                        msg_attach_file_path.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    rlPreview.setVisibility(View.GONE);
                    rlUrlPreviewInfo.setVisibility(View.GONE);
                    Utilities.Log(e);
                }
            } catch (Exception e) {
                Utilities.Log(e);
            }
        }

    }

    /**
     * Outgoing voice message row; playback UI lives in AudioPlayerForChat.
     */
    protected class OutgoingAudioViewHolder extends OutgoingBaseViewHolder {
        public AudioPlayerForChat audioPlayer;

        public OutgoingAudioViewHolder(final View itemView) {
            super(itemView);
            audioPlayer = itemView.findViewById(R.id.audioChat);
        }

        /**
         * The player receives the position, the message and the possibly null activity listener,
         * so actions raised by the player can report which row they came from.
         */
        public void bindOutgoingAudio(MessageHistory message, int position) {
            try {
                super.bindItem(message, position);
                audioPlayer.bind(position, message, getListener());
            } catch (Exception e) {
                Utilities.Log(e);
            }
        }
    }

    /**
     * Incoming voice message row with the sender's avatar.
     */
    protected class IncomingAudioViewHolder extends IncomingBaseViewHolder {
        public UserProfileImageView ivUser;
        public AudioPlayerForChat audioPlayer;

        public IncomingAudioViewHolder(final View itemView) {
            super(itemView);
            ivUser = itemView.findViewById(R.id.ivUser);
            audioPlayer = itemView.findViewById(R.id.audioChat);
        }

        /**
         * Binds time and name, then the avatar, then the player; an exception stops the remaining
         * steps and is logged.
         */
        public void bindIncomingAudio(MessageHistory message, int position) {
            try {
                super.bindItem(message, position);

                ivUser.setInitialsAndUrl(Utilities.getName(message.getFrom().getFirstName(), message.getFrom().getLastName()),
                        message.getFrom().getProfileImage());
                audioPlayer.bind(position, message, getListener());
            } catch (Exception e) {
                Utilities.Log(e);
            }
        }
    }

    /**
     * Rows already on screen are not rebound here; the highlight appears as each row is next
     * bound.
     */
    public void setSelectionTracker(SelectionTracker<MessageHistory> selectionTracker) {
        this.selectionTracker = selectionTracker;
    }

    /**
     * Calls getItem first, which in PagedListAdapter also tells the PagedList that this position
     * was accessed so nearby pages can load. It then returns the message timestamp, or -1 for a
     * null placeholder. Example: a loaded message stamped 1500 gives 1500.
     */
    public final Long getItemKeyAt(int position) throws Exception {
        super.getItem(position);
        return getCurrentList().get(position) != null ? getCurrentList().get(position).getTimestamp().longValue() : -1L;
    }

    /**
     * Reads the current PagedList directly instead of going through getItem; an unloaded
     * placeholder comes back as null, which callers such as getItemViewType handle.
     */
    public MessageHistory getItemAt(int position) {
        return getCurrentList().get(position);
    }

    /**
     * <p>
     * Lookup details about the {@link MessageHistory} associated with the row at
     * {@link MotionEvent} location.
     * </p>
     * This lookup is done by querying the {@link RecyclerView} the {@link View}
     * associated with at the {@link MotionEvent} and retrieving the holder at
     * this position. The holder is then further interrogated to see if it is
     * a {@link MessageViewHolder} and {@link MessageViewHolder#getItemDetails()} is
     * invoked to acquire the item details.
     */
    public static class MessageDetailsLookup
            extends ItemDetailsLookup<MessageHistory> {

        /**
         * The list whose children are searched for the holder under a touch.
         */
        public RecyclerView recyclerView;

        public MessageDetailsLookup(
                RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        /**
         * Returns null when no child lies under the touch point, when the child's holder is not a
         * MessageViewHolder, or when that holder has no valid adapter position.
         */
        @Override
        public ItemDetailsLookup.ItemDetails<MessageHistory> getItemDetails(MotionEvent e) {
            View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (view != null) {
                RecyclerView.ViewHolder holder =
                        recyclerView.getChildViewHolder(view);
                if (holder instanceof MessageViewHolder) {
                    return ((MessageViewHolder) holder).getItemDetails();
                }
            }
            return null;
        }
    }


    /**
     * Maps between adapter positions and MessageHistory keys for the selection tracker, using this
     * adapter's current list in both directions.
     */
    public static class MessageKeyProvider
            extends ItemKeyProvider<MessageHistory> {

        public MessageAdapter adapter;

        public MessageKeyProvider(MessageAdapter adapter) {
            super(0);
            // Kept so both mapping methods read the list the adapter is currently showing.
            this.adapter = adapter;
        }

        /**
         * May return null for a placeholder position, since getItemAt reads the list without
         * loading.
         */
        @Override
        public MessageHistory getKey(int position) {
            return adapter.getItemAt(position);
        }

        /**
         * Yields -1 when the message is no longer in the current list, which equals
         * RecyclerView.NO_POSITION.
         */
        @Override
        public int getPosition(MessageHistory key) {
            return getPositionOf(adapter, key);
        }
    }

    /**
     * Position and message of a row, handed to the selection support.
     */
    static class MessageItemDetails extends ItemDetailsLookup.ItemDetails<MessageHistory> {
        /**
         * Adapter position captured when the details were built.
         */
        public final int position;
        /**
         * Used as the selection key, so it must be the same kind of object MessageKeyProvider
         * hands out.
         */
        public final MessageHistory history;

        public MessageItemDetails(int position,
                                  MessageHistory history) {
            this.position = position;
            this.history = history;
        }

        @Override
        public int getPosition() {
            return position;
        }

        @Override
        public MessageHistory getSelectionKey() {
            return history;
        }

        @Override
        public boolean inSelectionHotspot(MotionEvent event) {
            // Returning false means a plain tap on a row does not toggle its selection by itself.
            return false;
        }

        @Override
        public boolean inDragRegion(MotionEvent event) {
            // Returning false means touches inside a row never start a drag of the selection.
            return false;
        }
    }

    //Optionally implemented by the hosting activity to receive message actions
    public interface MessageActionListener {
        /**
         * Called with the row position, an action string, the message and the view involved; the
         * adapter passes the listener to the audio players and holds it for the click listeners to
         * reach through getListener.
         */
        void onMessageAction(int position, String actionString, MessageHistory message, View view);

    }

}
