/*
 * Binds a paged list of locations to a RecyclerView, where a null entry at the end is the loading
 * row added by addLoadingFooter and dropped by hideLoading, showNoMoreItems or onLoadFailed
 * through removeLoadingFooter. getItemViewType maps null to -1 and any other entry to 2, and
 * onCreateViewHolder and onBindViewHolder switch on those values. A bound row shows the name, an
 * address from DialogUtils.formatAddress, a distance rounded to two decimals, a selection badge
 * and an image loaded into a ServiceLocator target built from the adapter and the holder. Taps go
 * to LocationItemClickListener, which reads the listener and long-click flag through the static
 * accessors.
 */
package app.search.adapters;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ColorIds;
import app.DrawableIds;
import app.IdRes;
import app.LayoutRes;
import app.StringIds;
import app.core.image.ImageLoader;
import app.ui.theme.ColorUtils;
import app.util.DialogUtils;
import app.common.click.ClickListenerWrapper;

import com.cybenex.location.new_models.Location;
import com.cybenex.util.Utilities;
import com.cybenex.util.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class LocationSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied: the caller's list gains and loses the null footer entry along
     * with the adapter.
     */
    public ArrayList<Location> locations;
    public LocationClickListener listener;
    public boolean longClickEnabled;
    public int pageSize, totalCount;

    /**
     * Both callbacks get the row position and the location bound there; LocationItemClickListener
     * picks one per tap from longClickEnabled.
     */
    public interface LocationClickListener {
        void onLocationClick(int position, Location location);
        void onLocationLongClick(int position, Location location);
    }

    public LocationSearchAdapter(LocationClickListener listener, ArrayList<Location> locations, int pageSize, int totalCount, boolean longClickEnabled) {
        this.locations = locations;
        this.listener = listener;
        this.longClickEnabled = longClickEnabled;
        this.pageSize = pageSize;
        this.totalCount = totalCount;
    }

    /**
     * In this form the last flag, isLongClickEnabled, sets longClickEnabled and the fifth argument
     * is not read.
     */
    public LocationSearchAdapter(LocationClickListener listener, ArrayList<Location> locations, int pageSize, int totalCount, boolean longClickEnabled, boolean isLongClickEnabled) {
        this.locations = locations;
        this.listener = listener;
        this.longClickEnabled = isLongClickEnabled;
        this.pageSize = pageSize;
        this.totalCount = totalCount;
    }

    // Accessors used by the row click listener
    public static boolean isLongClickEnabled(LocationSearchAdapter adapter) {
        return adapter.longClickEnabled;
    }

    /**
     * LocationItemClickListener reads these on every tap, so a listener or flag changed after
     * binding is used on the next tap.
     */
    public static LocationClickListener getListener(LocationSearchAdapter adapter) {
        return adapter.listener;
    }

    /** Shows the row's new selection state. */
    public void updateItem(int position) {
        // Only rebinds that row, so onBindViewHolder rereads isSelected; the location's flag must
        // be changed before this call.
        notifyItemChanged(position);
    }

    /** The page loaded: the loading row goes. */
    public void hideLoading() {
        removeLoadingFooter();
    }

    /** The list has no more pages: no loading row. */
    public void showNoMoreItems() {
        removeLoadingFooter();
    }

    /** A page failed to load: the loading row goes. */
    public void onLoadFailed() {
        removeLoadingFooter();
    }

    public void removeLoadingFooter() {
        // Removes only when the last entry is null, so repeated calls or a list with no footer do
        // nothing, and a null or empty list is skipped.
        if (this.locations != null && !this.locations.isEmpty() && this.locations.get(this.locations.size() - 1) == null) {
            this.locations.remove(this.locations.size() - 1);
            // After removal the size equals the footer's old index: with 6 entries and the footer
            // at 5, size becomes 5 and row 5 is reported removed.
            notifyItemRemoved(this.locations.size());
        }
    }

    public void addLoadingFooter() throws NullPointerException, ArrayIndexOutOfBoundsException {
        // Throws NullPointerException if locations is null. Each call adds another null row, and
        // removeLoadingFooter drops only one per call.
        this.locations.add(null);
        notifyItemInserted(this.locations.size() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 2 or -1, and when inflation throws, since the
        // catch only logs the message.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        try {
            switch (viewType) {
                case 2: {
                    View v2 = inflater.inflate(LayoutRes.search_location_row, parent, false);
                    viewHolder = new LocationViewHolder(v2);
                    break;
                }
                case -1: {
                    View v2 = inflater.inflate(LayoutRes.progress_item, parent, false);
                    viewHolder = new ProgressViewHolder(v2);
                    break;
                }
            }

        } catch (Exception e) {
            Utilities.Log(String.format("Class name : %1$s, %2$s", LocationSearchAdapter.class.getName(), e.getMessage()));
        }
        return viewHolder;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        try {
            if (holder instanceof LocationViewHolder) {
                final LocationViewHolder viewHolder = (LocationViewHolder) holder;
                if (viewHolder.roundedImage != null) {
                    // Stops the pending load and clears both bitmap and drawable, so the reused
                    // row cannot show the previous location's picture before its new image
                    // arrives.
                    ImageLoader.getInstance().cancel(viewHolder.roundedImage);
                    viewHolder.roundedImage.setImageBitmap(null);
                    viewHolder.roundedImage.setImageDrawable(null);

                }
                if (viewHolder.imageView != null) {
                    ImageLoader.getInstance().cancel(viewHolder.imageView);
                }
            }
            super.onViewRecycled(holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return locations != null ? locations.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {

        // -1: loading footer (null entry), 2: regular row
        if (locations.get(position) == null) {
            return -1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // location here and model below are the same entry, read twice.
        final Location location = locations.get(position);

        if (holder != null) {
            try {
                switch (holder.getItemViewType()) {
                    case 2: {

                        final Location model = locations.get(position);
                        final LocationViewHolder viewHolder = (LocationViewHolder) holder;
                        viewHolder.nameText.setText(model.getName());

                        // Set visible on every bind because the holder may be reused.
                        viewHolder.cityText.setVisibility(View.VISIBLE);
                        viewHolder.cityText.setText(DialogUtils.formatAddress(model));

                        // The model's value is passed straight in as a View visibility, so all
                        // three distance views show or hide together.
                        viewHolder.tvDistance.setVisibility(model.getDistanceVisibility());
                        viewHolder.llDistance.setVisibility(model.getDistanceVisibility());
                        viewHolder.tvMiles.setVisibility(model.getDistanceVisibility());

                        // Rounds to two decimals: 3.14159 becomes 314.159, rounds to 314, then
                        // 3.14. String.valueOf on a double always shows a decimal point, so 5
                        // shows as 5.0.
                        double distance = Math.round(model.getDistance() * 100.0) / 100.0;
                        viewHolder.tvDistance.setText(String.valueOf(distance));


                        // The loader delivers into this target, which holds the adapter and this
                        // holder, rather than into an image view directly.
                        final ServiceLocator callback = new ServiceLocator(this, viewHolder);

                        // The url is loaded only when the image object exists and imageUrl is
                        // non-empty. Otherwise the placeholder is requested through the target,
                        // and the plain image view is shown inside rlImage with ic_location_blue
                        // while the rounded image is hidden.
                        if (model.getImage() != null && !TextUtils.isEmpty(model.getImageUrl())) {
                            ImageLoader.getInstance().loadIntoTarget(viewHolder.itemView.getContext(), model.getImageUrl(), callback, DrawableIds.ic_location_blue);
                        } else {
                            ImageLoader.getInstance().loadIntoTarget(viewHolder.itemView.getContext(), "", callback, DrawableIds.ic_location_blue);
                            viewHolder.rlImage.setVisibility(View.VISIBLE);
                            viewHolder.roundedImage.setVisibility(View.GONE);
                            viewHolder.imageView.setImageResource(DrawableIds.ic_location_blue);
                        }


                        // The background must be a GradientDrawable; any other drawable throws
                        // ClassCastException, which is caught and logged, leaving the row partly
                        // bound.
                        if (location.isSelected()) {
                            Drawable unwrappedDrawable = viewHolder.rlSelected.getBackground();
                            GradientDrawable gradientDrawable = (GradientDrawable) unwrappedDrawable;
                            gradientDrawable.setColor(ColorUtils.getPrimaryColor(viewHolder.ivSelected.getContext()));
                            viewHolder.rlSelected.setBackground(unwrappedDrawable);
                            viewHolder.ivSelected.setColorFilter(ColorUtils.getOnPrimaryColor(viewHolder.ivSelected.getContext()), PorterDuff.Mode.SRC_IN);
                            viewHolder.rlSelected.setVisibility(View.VISIBLE);
                        } else {
                            // Hiding is needed because holders are reused; without it a row that
                            // once showed a selected location would keep its badge.
                            viewHolder.rlSelected.setVisibility(View.GONE);
                        }


                        if (listener != null) {
                            // The position and location are fixed here at bind time. When listener
                            // is null, no click handler is set on this pass.
                            viewHolder.itemView.setOnClickListener(new ClickListenerWrapper(new LocationItemClickListener(this, position, model)));
                        }
                        break;
                    }

                    case -1: {
                        final ProgressViewHolder viewHolder = (ProgressViewHolder) holder;
                        // The footer's spinner is set visible on every bind.
                        viewHolder.progressBar.setVisibility(View.VISIBLE);
                        break;
                    }

                }
            } catch (Exception e) {
                // A failure anywhere above is logged and the row stays as far as it was bound.
                Utilities.Log(e);
            }
        }
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(IdRes.progressBar);
            // Uses the theme primary color unless getPrimaryColor returns -1, in which case the
            // social_feed_username_color resource tints the spinner.
            if (ColorUtils.getPrimaryColor(v.getContext()) != -1) {
                progressBar.getIndeterminateDrawable().setColorFilter(ColorUtils.getPrimaryColor(v.getContext()), android.graphics.PorterDuff.Mode.SRC_IN);
            } else {
                progressBar.getIndeterminateDrawable().setColorFilter(progressBar.getContext().getResources().getColor(ColorIds.social_feed_username_color), android.graphics.PorterDuff.Mode.SRC_IN);

            }
        }
    }

    /**
     * Looks up the row's views once per inflated layout; ivSelected comes from the tvSelected id
     * and roundedImage from newImage.
     */
    public class LocationViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText, cityText, state, tvDistance, tvMiles;
        public RelativeLayout rlSelected;
        public ImageView ivSelected;
        public ImageView imageView;
        public RelativeLayout rlImage;
        public RoundedImageView roundedImage;
        public LinearLayout llDistance;

        public LocationViewHolder(View view) {

            super(view);

            nameText = (TextView) view.findViewById(IdRes.LocationName);
            rlSelected = (RelativeLayout) view.findViewById(IdRes.rlSelected);
            ivSelected = (ImageView) view.findViewById(IdRes.tvSelected);
            cityText = (TextView) view.findViewById(IdRes.City);
            state = (TextView) view.findViewById(IdRes.state);
            tvDistance = (TextView) view.findViewById(IdRes.tvDistance);
            llDistance = (LinearLayout) view.findViewById(IdRes.llDistance);
            tvMiles = (TextView) view.findViewById(IdRes.tvMiles);
            imageView = (ImageView) view.findViewById(IdRes.location_image);
            rlImage = (RelativeLayout) view.findViewById(IdRes.rlImage);
            roundedImage = (RoundedImageView) view.findViewById(IdRes.newImage);

            // The unit label is chosen once when the holder is built: the kilometer string
            // uppercased when DialogUtils.isMetric is true, otherwise the miles string trimmed.
            // The distance number itself is shown as getDistance returns it, and existing holders
            // keep their label until they are recreated.
            if (DialogUtils.isMetric()) {
                tvMiles.setText(view.getContext().getString(StringIds.kilometer).toUpperCase());
            } else {
                tvMiles.setText(view.getContext().getString(StringIds.miles).trim());
            }
        }
    }
}
