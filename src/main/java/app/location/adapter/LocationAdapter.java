/*
 * Binds a list of Location objects to RecyclerView rows and forwards taps to a
 * SearchQueryListener. Each bind fills the row from the location at that position and attaches a
 * RowClick, wrapped in ClickListenerWrapper. The isSearch flag is only passed through to the
 * listener, so one listener can tell the plain list from search results.
 */
package app.location.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.DrawableIds;
import app.IdRes;
import app.LayoutRes;
import app.StringIds;
import app.common.click.ClickListenerWrapper;
import app.core.image.ImageLoader;
import app.search.SearchQueryListener;
import app.util.DialogUtils;

import com.cybenex.location.new_models.Location;

import java.util.List;

/**
 * The rows of the locations menu (or of its search results): name, address, distance and picture; a tap tells the
 * listener, with whether the row is a search result.
 */
public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.LocationHolder> {

    /**
     * The list is kept as given. getItemCount reports 0 when it is null.
     */
    public final List<Location> locations;
    public final SearchQueryListener listener;
    public final boolean isSearch;

    public LocationAdapter(List<Location> locations, SearchQueryListener listener) {
        this(locations, listener, false);
    }

    public LocationAdapter(List<Location> locations, SearchQueryListener listener, boolean isSearch) {
        this.locations = locations;
        this.listener = listener;
        this.isSearch = isSearch;
    }

    @NonNull
    @Override
    public LocationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LocationHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.search_location_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LocationHolder holder, int position) {
        Location location = locations.get(position);
        holder.tvName.setText(location.getName());
        holder.tvAddress.setText(DialogUtils.formatAddress(location));
        holder.llDistance.setVisibility(location.getDistanceVisibility());
        // Rounds to two decimals by scaling. For example, 3.14159 becomes 314.159, rounds to 314,
        // then divides back to 3.14. A whole number prints with a trailing .0, so 5 shows as 5.0.
        holder.tvDistance.setText(String.valueOf(Math.round(location.getDistance() * 100.0) / 100.0));
        // The unit label follows isMetric: kilometer when true, miles otherwise. The distance
        // number itself is not converted here.
        holder.tvUnit.setText(holder.itemView.getContext().getString(DialogUtils.isMetric() ? StringIds.kilometer : StringIds.miles));
        ImageLoader.getInstance().displayImage(holder.itemView.getContext(), location.getImageUrl(), holder.ivImage, DrawableIds.ic_location_blue);
        // A new listener is set on every bind, so a recycled row drops the handler of the location
        // it showed before.
        holder.itemView.setOnClickListener(new ClickListenerWrapper(new RowClick(this, holder)));
    }

    @Override
    public int getItemCount() {
        return locations == null ? 0 : locations.size();
    }

    /**
     * tvUnit comes from the id tvMiles even when kilometres are shown.
     */
    public static class LocationHolder extends RecyclerView.ViewHolder {
        public final TextView tvName, tvAddress, tvDistance, tvUnit;
        public final LinearLayout llDistance;
        public final ImageView ivImage;

        public LocationHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(IdRes.LocationName);
            tvAddress = itemView.findViewById(IdRes.City);
            tvDistance = itemView.findViewById(IdRes.tvDistance);
            tvUnit = itemView.findViewById(IdRes.tvMiles);
            llDistance = itemView.findViewById(IdRes.llDistance);
            ivImage = itemView.findViewById(IdRes.location_image);
        }
    }

    /** Tells the listener which row was tapped. */
    public static class RowClick implements View.OnClickListener {
        public final LocationAdapter adapter;
        public final LocationHolder holder;

        public RowClick(LocationAdapter adapter, LocationHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time rather than captured at bind, so the tapped row
            // maps to the current item after insertions or removals. NO_POSITION is ignored.
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION && adapter.listener != null) {
                adapter.listener.onItemClicked(position, adapter.locations.get(position), adapter.isSearch);
            }
        }
    }
}
