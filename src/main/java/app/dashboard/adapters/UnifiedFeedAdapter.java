/*
 * Feeds a RecyclerView with a mixed dashboard list of social posts, content cards, surveys, sticky
 * section headers, a content carousel, announcements, an error row and a loading row, and supplies
 * the callbacks StickyHeaderAdapter needs to draw a floating header. Each UnifiedFeed's container
 * type becomes the view type; onCreateViewHolder inflates the matching layout, the plain
 * onBindViewHolder fills it, and the payload overload does lighter in-place updates or drives the
 * carousel's scrolling. The caller's feedItems list is held by reference and changed here by the
 * loading and error helpers, which only append to or remove from its tail and notify the matching
 * change. The carousel row reads a separate contentItems list, which setContentItems refills.
 */
package app.dashboard.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.click.ClickListenerWrapper;
import app.ColorIds;
import app.DimenIds;
import app.IdRes;
import app.LayoutRes;
import app.sdk.social.listeners.FeedTextListener;
import app.sdk.dashboard.listeners.ItemClickListener;
import app.sdk.dashboard.listeners.StickyHeaderClickListener;
import app.sdk.dashboard.listeners.ViewPagerItemClickListener;
import app.ui.theme.ColorUtils;
import app.sdk.dashboard.views.stickyheader.StickyHeaderAdapter;

import com.cybenex.content.new_models.Content;
import com.cybenex.content.views.ContentView;
import com.cybenex.dashboard.customviews.CustomErrorView;
import com.cybenex.dashboard.customviews.CustomViewPagerLayoutUsingRecyclerView;
import com.cybenex.dashboard.newmodels.UnifiedFeed;
import com.cybenex.interactions.views.SurveyView;
import com.cybenex.socialfeed.view.SocialFeedView;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners are public fields set through setters and read at bind time, so a listener set after a
 * row is bound reaches that row only once it is rebound. headerClickListener is the exception: the
 * header click handlers read it at tap time.
 */
public class UnifiedFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaderAdapter {

    public ItemClickListener itemClickListener;
    public Context context;
    /**
     * Stored without copying, so the loading and error helpers below change the caller's list too;
     * a null element stands for the loading row.
     */
    public ArrayList<UnifiedFeed> feedItems;
    public ViewPagerItemClickListener viewPagerClickListener;
    /**
     * Items for every carousel row (view type 12); it starts empty, so those rows stay collapsed
     * until setContentItems fills it and the row is bound again.
     */
    public ArrayList<Content> contentItems;
    public StickyHeaderClickListener headerClickListener;
    public FeedTextListener socialFeedListener;
    /**
     * Set by addErrorItem and cleared by removeErrorItem, which trusts it to mean the error row is
     * the last element.
     */
    public boolean hasError=false;

    public UnifiedFeedAdapter(Context context, ArrayList<UnifiedFeed> feedItems) {
        this.context = context;
        this.feedItems = feedItems;
        contentItems=new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty here, but the other methods index feedItems without this
        // check.
        if (feedItems != null) {
            return feedItems.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A null item is the loading placeholder
        if(feedItems.get(position)==null){
            // The null test must come before any getter, since every later branch calls
            // getContainerType on the item.
            return 14;
        }
        if (feedItems.get(position).getContainerType() == 11) {
            return 11;
        }
        if (feedItems.get(position).getContainerType() == 12) {
            return 12;
        }
        if (feedItems.get(position).getContainerType() == 13) {
            return 13;
        }
        if (feedItems.get(position).getContainerType() == 0) {
            return 0;
        }
        if (feedItems.get(position).getContainerType() == 9) {
            return 9;
        }
        if (feedItems.get(position).getContainerType() == 8) {
            return 8;
        }
        if (feedItems.get(position).getContainerType() == 15) {
            return 15;
        }
        if (feedItems.get(position).getContainerType()== 18) {
            return 18;
        }
        // Any container type not listed falls back to 8, so an item of type 5 is bound as a social
        // post. Type 13 passes through as 13, and because onCreateViewHolder has no case for it,
        // it gets the no-connection layout.
        return 8;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any cast or null failure for this row is only printed, leaving the holder showing
        // whatever it was last bound to.
        try {
            switch (holder.getItemViewType()) {
                case 8:
                    ((SocialFeedViewHolder) holder).socialFeedView.bind(feedItems.get(position).getSocialFeed(), position, itemClickListener, socialFeedListener);
                    break;
                // Every carousel row is given the same shared contentItems list and pager
                // listener; it is shown only when there is at least one item, otherwise collapsed
                // to zero size.
                case 12:
                    ViewPagerViewHolder viewHolder = (ViewPagerViewHolder) holder;
                    viewHolder.viewPager.setData(contentItems);
                    if (viewPagerClickListener != null) {
                        viewHolder.viewPager.setOnViewPagerItemClickListener(viewPagerClickListener);
                    }
                    if (!contentItems.isEmpty()) {
                        viewHolder.setVisibleState(true);
                    } else {
                        viewHolder.setVisibleState(false);
                    }
                    break;
                case 11:
                    StickyHeaderViewHolder stickyHeaderViewHolder = (StickyHeaderViewHolder) holder;
                    // A header whose model is not VISIBLE collapses its whole row; a visible one
                    // fills title, icon, dividers and background from the model.
                    if (feedItems.get(position).getStickyHeader().getVisibility() == View.VISIBLE) {
                        stickyHeaderViewHolder.setVisibleState(true);
                        if (feedItems.get(position).getStickyHeader().getIconResId() != 0) {
                            try {
                                stickyHeaderViewHolder.iconView.setVisibility(feedItems.get(position).getStickyHeader().getVisibility());
                                stickyHeaderViewHolder.iconView.setImageResource(feedItems.get(position).getStickyHeader().getIconResId());
                            } catch (Exception e) {
                                Utilities.Log(e);
                            }
                            // The click handler is attached only when the header has an icon, and
                            // it checks headerClickListener when tapped, so a listener set later
                            // still gets the click.
                            stickyHeaderViewHolder.rootView.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (headerClickListener != null) {
                                        headerClickListener.onHeaderClick();
                                    }
                                }
                            }));
                        } else {
                            stickyHeaderViewHolder.iconView.setVisibility(View.GONE);
                        }
                        if (feedItems.get(position).getStickyHeader().getTitle() != null) {
                            stickyHeaderViewHolder.titleView.setVisibility(View.VISIBLE);
                            stickyHeaderViewHolder.titleView.setText(feedItems.get(position).getStickyHeader().getTitle());
                        } else {
                            stickyHeaderViewHolder.titleView.setVisibility(View.GONE);
                        }
                        stickyHeaderViewHolder.dividerBottom.setVisibility(feedItems.get(position).getStickyHeader().getDividerVisibility());
                        stickyHeaderViewHolder.dividerTop.setVisibility(feedItems.get(position).getStickyHeader().getDividerVisibility());
                        // A zero colour is skipped, which leaves whatever background the view
                        // already had.
                        if (feedItems.get(position).getStickyHeader().getBackgroundColor() != 0) {
                            stickyHeaderViewHolder.rootView.setBackgroundColor(feedItems.get(position).getStickyHeader().getBackgroundColor());
                        }

                    } else {
                        stickyHeaderViewHolder.setVisibleState(false);
                    }
                    break;
                case 0:
                    ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
                    contentViewHolder.contentView.bind(itemClickListener, feedItems.get(position).getContent(), position);
                    break;
                case 9:
                    SurveyViewHolder surveyViewHolder = (SurveyViewHolder) holder;
                    surveyViewHolder.surveyView.bind(itemClickListener, feedItems.get(position).getInteraction(), position);
                    break;
                case 15:
                    AnnouncementViewHolder announcementViewHolder = (AnnouncementViewHolder) holder;
                    break;
                // The loading row's element is null and is never read in this case, only the
                // spinner is shown.
                case 14:
                    ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
                     progressViewHolder.progressBar.setVisibility(View.VISIBLE);
                    break;
                case 18:
                    ErrorViewHolder errorViewHolder = (ErrorViewHolder) holder;
                    errorViewHolder.errorView.setErrorData(feedItems.get(position).getError());
                    if (itemClickListener != null) {
                        errorViewHolder.errorView.setOnUnifiedFeedItemClickListener(itemClickListener);
                    }
                    break;

                // Reached by view type 13, the only type getItemViewType returns that has no case
                // above, and shows the no-connection message.
                default:
                    NoConnectionViewHolder noConnectionViewHolder = (NoConnectionViewHolder) holder;
                    noConnectionViewHolder.textView.setVisibility(View.VISIBLE);
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Static, so it keeps no reference to the adapter; the other holders are inner classes, and
     * StickyHeaderViewHolder reads the adapter's context.
     */
    public static class SocialFeedViewHolder extends RecyclerView.ViewHolder {
        public SocialFeedView socialFeedView;


        public SocialFeedViewHolder(View itemView) {
            super(itemView);
            socialFeedView = itemView.findViewById(IdRes.view_socialfeed);
        }
    }

    /**
     * Filled through ContentView.bind on full binds and ContentView.update on UnifiedFeed payload
     * binds, and released in onViewRecycled.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {
        public ContentView contentView;

        public ContentViewHolder(View v) {
            super(v);
            contentView = (ContentView) v.findViewById(IdRes.contentview);
        }
    }

    public class SurveyViewHolder extends RecyclerView.ViewHolder {
        public SurveyView surveyView;
        public SurveyViewHolder(View itemView) {
            super(itemView);
            surveyView=itemView.findViewById(IdRes.view_interaction);
        }
    }
    /**
     * The root view is hidden in the constructor, so a fresh carousel row takes no space until a
     * bind finds contentItems non-empty.
     */
    public class ViewPagerViewHolder extends RecyclerView.ViewHolder {
        public CustomViewPagerLayoutUsingRecyclerView viewPager;

        public View rootView;

        public ViewPagerViewHolder(View v) {
            super(v);
            rootView = v;
            viewPager = (CustomViewPagerLayoutUsingRecyclerView) v.findViewById(IdRes.mCustomViewPagerLayout);
            // A failure while enabling auto-scroll or hiding the view is printed and the holder is
            // still created.
            try {
                viewPager.setAutoScrollEnabled(true);
                v.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Visibility and size change together: hidden means GONE with 0×0 layout params, shown
         * means VISIBLE, full width and wrap-content height. setLayoutParams is called last so the
         * changed size is applied.
         */
        public void setVisibleState(boolean isVisible) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rootView.getLayoutParams();
            if (isVisible) {

                layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
                rootView.setVisibility(View.VISIBLE);
            } else {
                rootView.setVisibility(View.GONE);
                layoutParams.height = 0;
                layoutParams.width = 0;
            }
            rootView.setLayoutParams(layoutParams);
        }
    }

    public class AnnouncementViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivAnnouncement;
        public TextView tvAnnouncement;
        public View rootView;

        public AnnouncementViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            tvAnnouncement = (TextView) itemView.findViewById(IdRes.tvAnnouncement);
            ivAnnouncement = (ImageView) itemView.findViewById(IdRes.ivAnnouncement);
        }
    }

    public class ErrorViewHolder extends RecyclerView.ViewHolder {
        public CustomErrorView errorView;
        public View rootView;

        public ErrorViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            errorView = (CustomErrorView) itemView.findViewById(IdRes.errorView);
        }
    }
    /**
     * Created for any view type onCreateViewHolder does not list, such as 13; its only bind step
     * makes the message text visible.
     */
    private class NoConnectionViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public NoConnectionViewHolder(View view) {
            super(view);
            textView=(TextView)view.findViewById(IdRes.tvNoConnection);
        }
    }
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View view) {
            super(view);
            progressBar=(ProgressBar)view.findViewById(IdRes.progressBar);
            // A theme colour of -1 is treated as no theme colour, in which case the spinner uses a
            // colour resource instead; either way the indeterminate drawable is tinted with
            // SRC_IN.
            if (ColorUtils.getThemeColor(view.getContext()) != -1) {
                progressBar.getIndeterminateDrawable().setColorFilter(ColorUtils.getThemeColor(view.getContext()), PorterDuff.Mode.SRC_IN);
            } else {
                progressBar.getIndeterminateDrawable().setColorFilter(progressBar.getContext().getResources().getColor(ColorIds.social_feed_username_color), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * rootView is the item view itself, which setVisibleState resizes and the bind code gives a
     * click handler and background colour.
     */
    public class StickyHeaderViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView titleView;
        public ImageView iconView;
        public View dividerTop;

        public View dividerBottom;

        public StickyHeaderViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            try {
                titleView = (TextView) itemView.findViewById(IdRes.tv_sticky_header_title);
                iconView = (ImageView) itemView.findViewById(IdRes.iv_sticky_header_title);
                dividerTop = itemView.findViewById(IdRes.dividerTop);
                dividerBottom = itemView.findViewById(IdRes.dividerBottom);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Same show/hide scheme as the carousel holder, except a shown header gets the fixed
         * height of the margin_45 dimension resource instead of wrap content.
         */
        public void setVisibleState(boolean isVisible) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rootView.getLayoutParams();

            if (isVisible) {
                layoutParams.height = context.getResources().getDimensionPixelSize(DimenIds.margin_45);
                layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
                rootView.setVisibility(View.VISIBLE);
            } else {
                rootView.setVisibility(View.GONE);
                layoutParams.height = 0;
                layoutParams.width = 0;
            }
            rootView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        try{
        if (holder instanceof SocialFeedViewHolder) {
            try {
                SocialFeedViewHolder holderSocialFeed = (SocialFeedViewHolder) holder;
                if (holderSocialFeed.socialFeedView != null) {
                    holderSocialFeed.socialFeedView.release();
                }
            } catch (Exception e) {
                Utilities.Log(e);
            }
            super.onViewRecycled(holder);
        } else if (holder instanceof ContentViewHolder) {
            try {
                ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
                if (contentViewHolder.contentView != null) {
                    contentViewHolder.contentView.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onViewRecycled(holder);
        }
        }catch (Exception e){
            Utilities.Log(e);
        }
    }
    /**
     * Uses the adapter position as the id, so an item's id changes whenever rows are inserted or
     * removed before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Passed into each social, content, survey and error row at bind time, so rows already bound
     * keep the previous listener until rebound.
     */
    public void setOnUnifiedFeedItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * A null argument is ignored, so once set this listener cannot be cleared through this method.
     */
    public void setOnViewPagerItemClickListener(ViewPagerItemClickListener viewPagerClickListener) {
        if (viewPagerClickListener != null) {
            this.viewPagerClickListener = viewPagerClickListener;
        }
    }

    /**
     * Refills the existing list in place instead of assigning a new one, so the field stays the
     * same object that binds hand to setData. A null argument clears the list and then throws in
     * addAll, which is caught, leaving it empty. Nothing is notified here, so visible rows change
     * only when rebound.
     */
    public void setContentItems(List<Content> contentItems) {
        try {
            if (this.contentItems != null) {
                this.contentItems.clear();
                this.contentItems.addAll(contentItems);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the carousel has at least one item, the same test the binds use to decide whether
     * to show it.
     */
    public boolean hasContent() {
        if (contentItems != null && !contentItems.isEmpty()) {
            return true;
        }
        return false;
    }

    @Override
    public int getStickyHeaderLayout(int position) {
        try {
            // Only container type 11 with a visible header gets the real header layout; hidden
            // headers, other items and any exception, such as a null loading item or a missing
            // header model, get the empty header layout.
            if (feedItems.get(position).getContainerType() == 11) {
                if (feedItems.get(position).getStickyHeader().getVisibility() == View.VISIBLE) {
                    return LayoutRes.layout_sticky_view_header;
                } else {
                    return LayoutRes.layout_sticky_view_header_null;
                }
            } else {
                return LayoutRes.layout_sticky_view_header_null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return LayoutRes.layout_sticky_view_header_null;
        }
    }
    @Override
    public int findHeaderPosition(int childAdapterPosition) {
        // Walks back to the nearest visible sticky header, falling back to 0
        int headerPosition = childAdapterPosition;
        // Example: with visible headers at 2 and 7, position 5 checks 5, 4, 3, 2 and returns 2.
        // With no header at or before position 5 the loop ends at -1 and 0 is returned, even if
        // row 0 is not a header.
        do {
            if (this.isStickyHeader(headerPosition)) {
                break;
            }
            headerPosition--;
        } while (headerPosition >= 0);
        return headerPosition < 0 ? 0 : headerPosition;
    }
    @Override
    public void bindStickyHeader(View headerView, int position) {
        try {

            if (feedItems.get(position).getStickyHeader() != null) {
                if (feedItems.get(position).getStickyHeader().getVisibility() == View.VISIBLE) {
                    ImageView iconView = (ImageView) headerView.findViewById(IdRes.iv_sticky_header_title);

                    TextView headerTitle = (TextView) headerView.findViewById(IdRes.tv_sticky_header_title);
                    try {
                        if (feedItems.get(position).getStickyHeader().getIconResId() != 0) {
                            iconView.setVisibility(View.VISIBLE);
                            iconView.setImageResource(feedItems.get(position).getStickyHeader().getIconResId());

                        } else {
                            iconView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {

                        Utilities.Log(e);
                    }
                    headerView.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (headerClickListener != null) {
                                headerClickListener.onHeaderClick();
                            }
                        }
                    }));
                    headerTitle.setText(feedItems.get(position).getStickyHeader().getTitle());


                } else {
                    // A header model that is not VISIBLE hides the floating view.
                    headerView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isStickyHeader(int position) {
        try {
            // The null loading row is never a header; an out-of-range position or missing header
            // model throws, is caught and also counts as not a header.
            if (feedItems.get(position) != null) {
                return feedItems.get(position).getContainerType() == 11 && feedItems.get(position).getStickyHeader().getVisibility() == View.VISIBLE;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void setHeaderClickListener(StickyHeaderClickListener clickListener) {
        // Read when a header is tapped rather than at bind time, so replacing it affects headers
        // already bound.
        headerClickListener = clickListener;
    }

    public void setSocialFeedListener(FeedTextListener socialFeedListener) {
        this.socialFeedListener = socialFeedListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (payloads != null && !payloads.isEmpty() && payloads.get(0) instanceof UnifiedFeed) {
            if(holder==null){
                return;
            }
            try {
                switch (holder.getItemViewType()) {
                    case 8:
                        SocialFeedViewHolder viewHolder = (SocialFeedViewHolder) holder;
                        // Posts flagged for a partial update call update, which takes no
                        // listeners; otherwise the post is fully rebound with the current item and
                        // social feed listeners.
                        if (feedItems.get(position).getSocialFeed().isPartialUpdate()) {
                            viewHolder.socialFeedView.update(feedItems.get(position).getSocialFeed(), position);
                        }else {
                            viewHolder.socialFeedView.bind(feedItems.get(position).getSocialFeed(), position, itemClickListener, socialFeedListener);
                        }
                        break;
                    // Refreshes the carousel's data and visibility; unlike the full bind, it does
                    // not reattach viewPagerClickListener.
                    case 12:
                        ViewPagerViewHolder viewHolder2 = (ViewPagerViewHolder) holder;
                        viewHolder2.viewPager.setData(contentItems);
                        if (!contentItems.isEmpty()) {
                            viewHolder2.setVisibleState(true);
                        } else {
                            viewHolder2.setVisibleState(false);
                        }
                        break;
                    case 11:
                        StickyHeaderViewHolder stickyHeaderViewHolder = (StickyHeaderViewHolder) holder;

                        // Follows the full header bind; the icon is set VISIBLE directly, which
                        // matches the model's visibility inside this branch.
                        if (feedItems.get(position).getStickyHeader().getVisibility() == View.VISIBLE) {
                            stickyHeaderViewHolder.setVisibleState(true);
                            if (feedItems.get(position).getStickyHeader().getIconResId() != 0) {
                                stickyHeaderViewHolder.iconView.setVisibility(View.VISIBLE);
                                stickyHeaderViewHolder.iconView.setVisibility(View.VISIBLE);
                                stickyHeaderViewHolder.iconView.setImageResource(feedItems.get(position).getStickyHeader().getIconResId());
                                stickyHeaderViewHolder.rootView.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (headerClickListener != null) {
                                            headerClickListener.onHeaderClick();
                                        }
                                    }
                                }));
                            } else {
                                stickyHeaderViewHolder.iconView.setVisibility(View.GONE);
                            }
                            if (feedItems.get(position).getStickyHeader().getTitle() != null) {
                                stickyHeaderViewHolder.titleView.setVisibility(View.VISIBLE);
                                stickyHeaderViewHolder.titleView.setText(feedItems.get(position).getStickyHeader().getTitle());
                            } else {
                                stickyHeaderViewHolder.titleView.setVisibility(View.GONE);
                            }
                            stickyHeaderViewHolder.dividerBottom.setVisibility(feedItems.get(position).getStickyHeader().getDividerVisibility());
                            stickyHeaderViewHolder.dividerTop.setVisibility(feedItems.get(position).getStickyHeader().getDividerVisibility());
                            if (feedItems.get(position).getStickyHeader().getBackgroundColor() != 0) {
                                stickyHeaderViewHolder.rootView.setBackgroundColor(feedItems.get(position).getStickyHeader().getBackgroundColor());
                            }
                        } else {
                            stickyHeaderViewHolder.setVisibleState(false);
                        }
                        break;
                    // Surveys and content cards get update calls; loading, announcement and error
                    // rows are left alone for a UnifiedFeed payload.
                    case 9:
                        SurveyViewHolder surveyViewHolder=(SurveyViewHolder)holder;
                        surveyViewHolder.surveyView.update(feedItems.get(position).getInteraction());
                        break;
                    case 0:
                        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
                        contentViewHolder.contentView.update(feedItems.get(position).getContent(), position);
                        break;
                }
            } catch (Exception e){
                e.printStackTrace();
            }

        } else if (payloads != null && !payloads.isEmpty() && payloads.get(0) instanceof String) {
            if(holder==null){
                return;
            }
            // Only the carousel row reacts; a String payload sent to any other row type is dropped
            // without rebinding.
            if (holder.getItemViewType() == 12) {
                ViewPagerViewHolder viewHolder2 = (ViewPagerViewHolder) holder;
                try {
                    // "ENABLE_HANDLER", in any letter case, starts auto-scroll; any other string,
                    // including the one disableContentHandler sends, calls the pager's onResume.
                    if (((String) payloads.get(0)).equalsIgnoreCase("ENABLE_HANDLER")) {
                        viewHolder2.viewPager.startAutoScroll();
                    } else {
                        viewHolder2.viewPager.onResume();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Visibility is re-checked here too, so a carousel filled since its last bind
                // appears on the next scroll command.
                if (!contentItems.isEmpty()) {
                    viewHolder2.setVisibleState(true);
                } else {
                    viewHolder2.setVisibleState(false);
                }

            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    public void enableContentHandler() {
        // Targets position 0 only, so it has an effect only when the carousel is the first row; an
        // empty list sends nothing.
        if (getItemCount() >= 1) {
            notifyItemChanged(0, "ENABLE_HANDLER");
        }
    }

    public void disableContentHandler() {
        // Same target and guard as enableContentHandler, with the other payload string.
        if (getItemCount() >= 1) {
            notifyItemChanged(0, "DISABLE_HANDLER");
        }
    }

    public void addErrorItem(Throwable throwable) {
        // Appends a synthetic row of container type 18 carrying the throwable, then redraws the
        // whole list. Calling it twice adds two error rows while hasError stays a single flag.
        hasError=true;
        UnifiedFeed unifiedFeed = new UnifiedFeed();
            unifiedFeed.setContainerType(18);
            unifiedFeed.setError(throwable);
        feedItems.add(unifiedFeed);
        notifyDataSetChanged();
    }

    public void addLoadingItem() {
        // Appends the null sentinel that getItemViewType maps to the spinner row, and notifies its
        // index, the new size minus one.
        feedItems.add(null);
        notifyItemInserted(feedItems.size()-1);

    }

    public boolean hasLoadingItem() {
        // True only when the last element is the null sentinel; a null list or an empty list gives
        // false.
        if (feedItems != null&&!feedItems.isEmpty()&&feedItems.get(feedItems.size()-1)==null){
            return true;
        }
        return false;
    }

    public void removeLoadingItem() {
        if(feedItems!=null&&!feedItems.isEmpty()){
            // Removes only a trailing null. notifyItemRemoved gets the size after removal, which
            // is the removed index: 6 items with the loader at 5 leaves 5 items and notifies 5.
            if(feedItems.get(feedItems.size()-1)==null){
                feedItems.remove(feedItems.size()-1);
                notifyItemRemoved(feedItems.size());
            }
        }
    }

    public boolean isLoadingMore() {
        // Returns the error flag, so it is true from addErrorItem until removeErrorItem.
        return hasError;
    }

    public void removeErrorItem() {
        if(hasError){
            hasError=false;
            // Precondition: the error row must still be the last element, since the last element
            // is removed whatever it is; the index passed on is the size after removal, as in
            // removeLoadingItem.
            feedItems.remove(feedItems.size()-1);
            notifyItemRemoved(feedItems.size());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        // Inflates from the adapter's context, not the parent's, and with attachToRoot false,
        // since RecyclerView attaches item views itself.
        LayoutInflater inflater = LayoutInflater.from(context);
        try{
        switch (viewType) {
            case 8:
                v = inflater.inflate(LayoutRes.item_socialfeed, parent, false);
                return new SocialFeedViewHolder(v);
            case 12:
                v = inflater.inflate(LayoutRes.item_custom_view_pager_layout, parent, false);
                return new ViewPagerViewHolder(v);
            case 11:
                v = inflater.inflate(LayoutRes.layout_sticky_view_header, parent, false);
                return new StickyHeaderViewHolder(v);
            case 0:
                v = inflater.inflate(LayoutRes.item_idea, parent, false);
                return new ContentViewHolder(v);
            case 9:
                v = inflater.inflate(LayoutRes.item_interaction, parent, false);
                return new SurveyViewHolder(v);
            case 15:
                v = inflater.inflate(LayoutRes.item_announcements, parent, false);
                return new AnnouncementViewHolder(v);
            case 14:
                v = inflater.inflate(LayoutRes.progress_item, parent, false);
                return new ProgressViewHolder(v);
            case 18:
                v = inflater.inflate(LayoutRes.item_error_view, parent, false);
                return new ErrorViewHolder(v);
        }
        // Any view type without a case, such as 13, gets the no-connection layout. If inflation or
        // holder creation throws, the exception is printed and null is returned.
        v = inflater.inflate(LayoutRes.layout_no_internet, parent, false);
        return new NoConnectionViewHolder(v);
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
