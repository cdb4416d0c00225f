package app.dashboard.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.common.click.ClickListenerWrapper;
import app.ColorIds;
import app.IdRes;
import app.LayoutRes;
import app.core.image.ImageUtils;
import app.sdk.dashboard.listeners.ViewPagerItemClickListener;
import app.core.image.ImageLoader;

import com.cybenex.content.new_models.Content;
import com.cybenex.customview.AspectRatioImageViewWithFixedWidth;
import com.cybenex.util.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Purpose - Adapter for View Pager in dashboard
 */
public class ViewPagerAdapter extends RecyclerView.Adapter {
    public Context mContext;
    /**
     * Starts empty so getItemCount has a list before setItems is called.
     */
    public List<Content> items = new ArrayList<>();
    public ViewPagerItemClickListener listener;

    public ViewPagerAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public static ViewPagerItemClickListener getListener(ViewPagerAdapter adapter) {
        return adapter.listener;
    }

    public static List getItems(ViewPagerAdapter adapter) {
        return adapter.items;
    }

    public static Context getContext(ViewPagerAdapter adapter) {
        return adapter.mContext;
    }

    /**
     * Function to assign list to local variable
     *
     * @param items banner content list
     */
    public void setItems(List<Content> items) {
        // A null list is ignored and the current one is kept. The list is held, not copied, and
        // the adapter is not notified here.
        if (items != null) {
            this.items = items;
        }
    }

    /**
     * Sets listener on adapter elements for onclick functionality
     * @param listener on click interface
     */
    public void setOnViewPagerItemClickListener(ViewPagerItemClickListener listener) {
        // A null listener is ignored, so this cannot clear an existing listener.
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * Called when RecyclerView needs a new RecyclerView.ViewHolder of the given type to represent
     * an item.
     * @param parent ViewGroup for view holder
     * @param viewType type of view holder
     * @return ViewPagerViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one view type is used. Inflation uses the adapter's context, not the parent's.
        View v = LayoutInflater.from(mContext).inflate(LayoutRes.item_viewpager_unified, parent, false);
        return new ViewPagerViewHolder(v);
    }

     public class ViewPagerViewHolder extends RecyclerView.ViewHolder {
        public CardView cvMain;
        public AspectRatioImageViewWithFixedWidth banner;
        public ImageView ivPlay;
        public TextView tvContent;
        public View rootView;

        public ViewPagerViewHolder(View itemView) {
            super(itemView);

            // Only a missing resource is caught. The gray background is the placeholder shown
            // until an image loads.
            try {
                rootView = itemView;
                cvMain = (CardView) itemView.findViewById(IdRes.cvMain);
                banner = (AspectRatioImageViewWithFixedWidth) itemView.findViewById(IdRes.iv_banner_viewpager);
                ivPlay = (ImageView) itemView.findViewById(IdRes.ivPlay);
                tvContent = (TextView) itemView.findViewById(IdRes.tv_viewpager_content);
                banner.setBackgroundColor(mContext.getResources().getColor(ColorIds.gray));
            } catch (Resources.NotFoundException e) {
                Utilities.Log(e);
            }
        }
    }

    /**
     * Called by RecyclerView when a RecyclerView.ViewHolder and its associated item have been released and
     * are ready to be used for other items, either newly bound or re-bound. This method
     * must be used only to make cleanups and should never do any heavy work.
     *
     * @param holder ViewPagerViewHolder
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        try {
            if (holder instanceof ViewPagerViewHolder) {
                ViewPagerViewHolder myHolder = (ViewPagerViewHolder) holder;
                // Cancels any pending load and restores the gray placeholder, so a recycled page
                // does not show the previous banner.
                if (myHolder.banner != null) {
                    ImageLoader.getInstance().clear(myHolder.banner);
                    myHolder.banner.setImageDrawable(null);
                    myHolder.banner.setBackgroundColor(mContext.getResources().getColor(ColorIds.gray));
                }
            }
            super.onViewRecycled(holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the RecyclerView to display the data at the specified position.
     *
     * @param holder ViewPagerViewHolder to bind the data according to the position
     * @param position position of the viewpager content item
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            ViewPagerViewHolder myHolder = (ViewPagerViewHolder) holder;
            String imageUrl;
            boolean isVideo;
            // Half opacity is applied on every bind, and nothing in this method restores it.
            myHolder.rootView.setAlpha(0.5F);

            // Handeling images in case of user profile picture template recognition.
            if(items.get(position).getType() == 7){
                if(!TextUtils.isEmpty(items.get(position).getImageUrl())){
                    imageUrl = items.get(position).getImageUrl();
                    isVideo = false;
                }else if(items.get(position).getRecognitionTemplet()!=null &&
                        !TextUtils.isEmpty(items.get(position).getRecognitionTemplet().getImageUrl())){
                    imageUrl = items.get(position).getRecognitionTemplet().getImageUrl();
                    isVideo = false;
                }else if(items.get(position).getVideo()!=null && !TextUtils.isEmpty(items.get(position).getVideo().getThumbnailUrl())){
                    imageUrl = items.get(position).getVideo().getThumbnailUrl();
                    isVideo = true;
                } else{
                    // An empty URL selects the text-only layout below.
                    imageUrl = "";
                    isVideo = false;
                }
                // A video thumbnail turns on the play icon even when the banner comes from the
                // item image. Example: an item with both an image URL and a video shows the image
                // with the play icon.
                if(items.get(position).getVideo()!=null && !TextUtils.isEmpty(items.get(position).getVideo().getThumbnailUrl())){
                    isVideo = true;
                }
            }else{
                if(!TextUtils.isEmpty(items.get(position).getImageUrl())){
                    imageUrl = items.get(position).getImageUrl();
                    isVideo = false;
                }else if(items.get(position).getVideo()!=null && !TextUtils.isEmpty(items.get(position).getVideo().getThumbnailUrl())){
                    imageUrl = items.get(position).getVideo().getThumbnailUrl();
                    isVideo = true;
                } else{
                    imageUrl = "";
                    isVideo = false;
                }
                if(items.get(position).getVideo()!=null && !TextUtils.isEmpty(items.get(position).getVideo().getThumbnailUrl())){
                    isVideo = true;
                }
            }

            // setting items content
            if (!TextUtils.isEmpty(imageUrl)) {
                // With an image, text takes 2 lines at the bottom-start. Without one, it takes 4
                // centered lines, and the banner is cleared so a recycled page drops its old
                // image.
                myHolder.tvContent.setMaxLines(2);
                ImageLoader.getInstance().loadImage(mContext, imageUrl, myHolder.banner);
                myHolder.tvContent.setGravity(Gravity.START | Gravity.BOTTOM);
            } else {
                myHolder.tvContent.setMaxLines(4);
                ImageLoader.getInstance().clear(myHolder.banner);
                myHolder.tvContent.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            }

            if (isVideo) {
                myHolder.ivPlay.setVisibility(View.VISIBLE);
            } else {
                myHolder.ivPlay.setVisibility(View.GONE);
            }
            // A null title leaves the text view unchanged.
            if (items.get(position).getTitle() != null) {
                myHolder.tvContent.setText( items.get(position).getTitle());
            }
            // Moves the text to the end of its parent's drawing order, so it is drawn over the
            // banner.
            myHolder.tvContent.bringToFront();
            // The position captured at bind time goes to the click handler.
            myHolder.rootView.setOnClickListener(new ClickListenerWrapper(new ViewPagerClickHandler(ViewPagerAdapter.this, position)));
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return items count
     */
    @Override
    public int getItemCount() {
        // setItems never stores null.
        return items.size();
    }
}
