package app.dashboard.adapters;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.ColorIds;
import app.IdRes;
import app.LayoutRes;
import app.sdk.dashboard.listeners.ItemClickListener;
import app.ui.theme.ColorUtils;

import com.cybenex.content.views.ContentSearchView;
import com.cybenex.content.views.RecognitionSearchView;
import com.cybenex.dashboard.newmodels.UnifiedFeed;
import com.cybenex.interactions.views.InteractionSearchView;
import com.cybenex.socialfeed.view.SocialFeedSearchView;
import com.cybenex.util.Utilities;

import java.util.ArrayList;

/**
 * Purpose:
 *  Adapter class for Type : Unified Search
*/
public class SearchResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null entries mark the loading row, and only a trailing null is removed as one.
     */
    public ArrayList<UnifiedFeed> items;
    public ItemClickListener listener;

    /**
     * Constructor that receives list of items to be displayed
     * @param itemClickListener Item list click listener for search
     * @param items list of unified search items
     */
    public SearchResultsAdapter(ItemClickListener itemClickListener ,ArrayList<UnifiedFeed> items) {
        // The caller's list is stored as is, not copied.
        this.items = items;
        this.listener = itemClickListener;
    }

    /**
     * Remove Loading Item from content list
     */
    public void removeLoadingItem(){
        // Removes at most one trailing null. Example: 3 entries with a null last leave 2, and
        // position 2 is reported as removed.
        if (items != null && !items.isEmpty()) {
            if (items.get(items.size() - 1) == null) {
                items.remove(items.size() - 1);
                notifyItemRemoved(items.size());
            }
        }
    }

    /**
     * Add Loading Item to content list
     */
    public void addLoadingItem() {
        // Appends a null and reports it at the old size. Each call adds another loading row.
        items.add(null);
        notifyItemInserted(items.size() - 1);
    }

    /**
     * Creates View Holder for the content list
     * @param parent parent ViewGroup for view holder
     * @param viewType type of view holder
     * @return view holder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v;

        //newly added content items to be displayed
        try {
            // These cases must match getItemViewType: 14 loading, 0 content, 7 recognition, 8
            // social feed, 9 interaction, 13 placeholder. Any other type, or an exception, ends at
            // the null return.
            switch (viewType) {
                case 14:
                    v = inflater.inflate(LayoutRes.progress_item, parent, false);
                    return new ProgressViewHolder(v);
                case 0:
                    v = inflater.inflate(LayoutRes.item_content_search, parent, false);
                    return new ContentSearchViewHolder(v);
                case 7:
                    v = inflater.inflate(LayoutRes.item_recognition_search, parent, false);
                    return new RecognitionSearchViewHolder(v);
                case 8:
                    v = inflater.inflate(LayoutRes.item_socialfeed_search, parent, false);
                    return new SocialFeedSearchViewHolder(v);
                case 9:
                    v = inflater.inflate(LayoutRes.item_interaction_search, parent, false);
                    return new InteractionSearchViewHolder(v);
                case 13:
                    // Type 13 gets an empty view with no layout. onBindViewHolder has no case for
                    // it, so nothing is ever bound to it.
                    v = new View(parent.getContext());
                    return new RecyclerView.ViewHolder(v) {};
            }
        }catch (Exception e){
            Utilities.Log(e);
        }
        return null;
    }

    /**
     * View Holder for the progress loading row
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(IdRes.progressBar);

            // check color theme preference to set color filter of progress bar
            if(ColorUtils.getThemeColor(v.getContext()) != -1){
                progressBar.getIndeterminateDrawable().setColorFilter(ColorUtils.getThemeColor(v.getContext()), PorterDuff.Mode.SRC_IN);
            }else {
                progressBar.getIndeterminateDrawable().setColorFilter(progressBar.getContext().getResources().getColor(ColorIds.social_feed_username_color), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    //View Holder for content type
    private class ContentSearchViewHolder extends RecyclerView.ViewHolder {
        public ContentSearchView contentSearchView;
        public ContentSearchViewHolder(View v) {
            super(v);
            contentSearchView =  (ContentSearchView) v.findViewById(IdRes.contentSearchView);
        }

    }

    //View Holder for recognition type
    private class RecognitionSearchViewHolder extends RecyclerView.ViewHolder {
        public RecognitionSearchView recognitionSearchView;
        public RecognitionSearchViewHolder(View v) {
            super(v);
            recognitionSearchView =  (RecognitionSearchView) v.findViewById(IdRes.recognitionSearchView);
        }

    }

    //View Holder for interaction type
    public class InteractionSearchViewHolder extends RecyclerView.ViewHolder {
        public InteractionSearchView interactionSearchView;
        public InteractionSearchViewHolder(View v) {
            super(v);
            interactionSearchView =  (InteractionSearchView) v.findViewById(IdRes.view_interaction);
        }
    }

    //View Holder for social feed type
    private class SocialFeedSearchViewHolder extends RecyclerView.ViewHolder {
        public SocialFeedSearchView socialFeedSearchView;
        public SocialFeedSearchViewHolder(View v) {
            super(v);
            socialFeedSearchView = (SocialFeedSearchView) v.findViewById(IdRes.rlSocialSearch);
        }

    }

    /**
     * Function that returns Item Count
     * @return item count
     */
    @Override
    public int getItemCount() {
        return (items != null ? items.size() : 0);
    }

    /**
     * Returns item type according to the position of the content
     * @param position position of the content
     * @return item type
     */
    @Override
    public int getItemViewType(int position) {

        // Null maps to 14, and types 13 and 9 pass through unchanged. Type 0 is split by content
        // type. Type 8 and every unrecognized value map to 8, so they are bound as social feed
        // rows through getSocialFeed.
        if (items.get(position) == null){
            return 14;
        }else if(items.get(position).getSearchType()==13){
            return 13;
        }else if(items.get(position).getSearchType()==9){
            return 9;
        }
        else if (items.get(position).getSearchType()==0){
            //confirming if intersted content if type recognition
            if(items.get(position).getContent().getType() == 7){
                return 7;
            }else{
                return 0;
            }

        }else if (items.get(position).getSearchType()==8) {
            return 8;
        }else {
            return 8;
        }

    }

    /**
     * Binds Viewholder for the Adapter
     * @param holder view holder
     * @param position position of the content
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            // Types without a case here (13) are left as created. Exceptions while binding are
            // only logged.
            switch (holder.getItemViewType()){
                case 14 :
                    final ProgressViewHolder progressHolder = (ProgressViewHolder) holder;
                    progressHolder.progressBar.setVisibility(View.VISIBLE);
                    break;
                case 0:
                    ContentSearchViewHolder contentSearchHolder = (ContentSearchViewHolder) holder;
                    contentSearchHolder.contentSearchView.bind(listener,items.get(position).getContent(),position);
                    break;
                case 7:
                    RecognitionSearchViewHolder recognitionSearchHolder = (RecognitionSearchViewHolder) holder;
                    recognitionSearchHolder.recognitionSearchView.bind(listener,items.get(position).getContent(),position);
                    break;
                case 8:
                    SocialFeedSearchViewHolder socialFeedSearchViewHolder = (SocialFeedSearchViewHolder)holder;
                    socialFeedSearchViewHolder.socialFeedSearchView.bind(items.get(position).getSocialFeed(),position,listener,null);
                    break;
                case 9:
                    InteractionSearchViewHolder holderInteractionSearch = (InteractionSearchViewHolder)holder;
                    holderInteractionSearch.interactionSearchView.bind(listener, items.get(position).getInteraction(), position);
                    break;
            }

        }catch (Exception e){
            Utilities.Log(e);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes whenever rows shift.
        return position;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }
}
