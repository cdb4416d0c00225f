/*
 * Binds a paged list of departments to a RecyclerView, where a null entry at the end of the list
 * is the loading row. Callers add that row with addLoadingFooter while a page loads and drop it
 * through hideLoading, showNoMoreItems or onLoadFailed, which all call removeLoadingFooter.
 * getItemViewType maps a null entry to type -1 and any other entry to 2, and onCreateViewHolder
 * and onBindViewHolder switch on those two values. Each bound row gets a
 * DepartmentItemClickListener, which reads the listener and the long-click flag back through the
 * static accessors when tapped.
 */
package app.search.adapters;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ColorIds;
import app.DrawableIds;
import app.IdRes;
import app.LayoutRes;
import app.core.image.ImageLoader;
import app.ui.theme.ColorUtils;
import app.common.click.ClickListenerWrapper;

import com.cybenex.base.model.Department;
import com.cybenex.util.Utilities;

import java.util.ArrayList;

public class DepartmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied: the caller's list gains and loses the null footer entry along
     * with the adapter.
     */
    public ArrayList<Department> departments;
    public DepartmentSelectListener listener;
    public boolean longClickEnabled;
    public int pageSize, totalCount;

    /**
     * Both callbacks get the row position and the department bound there;
     * DepartmentItemClickListener picks one per tap from longClickEnabled.
     */
    public interface DepartmentSelectListener {
        void onDepartmentClick(int position, Department department);
        void onDepartmentLongClick(int position, Department department);
    }

    public DepartmentAdapter(DepartmentSelectListener listener, ArrayList<Department> departments, int pageSize, int totalCount, boolean longClickEnabled) {
        this.departments = departments;
        this.listener = listener;
        this.pageSize = pageSize;
        this.totalCount = totalCount;
    }

    /**
     * In this form the last flag, isLongClickEnabled, is what sets longClickEnabled.
     */
    public DepartmentAdapter(DepartmentSelectListener listener, ArrayList<Department> departments, int pageSize, int totalCount, boolean longClickEnabled, boolean isLongClickEnabled) {
        this.departments = departments;
        this.listener = listener;
        this.longClickEnabled = isLongClickEnabled;
        this.pageSize = pageSize;
        this.totalCount = totalCount;
    }

    // Accessors used by the row click listener
    public static boolean isLongClickEnabled(DepartmentAdapter adapter) {
        return adapter.longClickEnabled;
    }

    /**
     * DepartmentItemClickListener reads these on every tap, so a listener or flag changed after
     * binding is used on the next tap.
     */
    public static DepartmentSelectListener getListener(DepartmentAdapter adapter) {
        return adapter.listener;
    }

    /** Shows the row's new selection state. */
    public void updateItem(int position) {
        // Only rebinds that row, so onBindViewHolder rereads isSelected; the department's flag
        // must be changed before this call.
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
        // Removes only when the last entry is null, so a second call or a list with no footer does
        // nothing, and a null or empty list is skipped.
        if (this.departments != null && !this.departments.isEmpty() && this.departments.get(this.departments.size() - 1) == null) {
            this.departments.remove(this.departments.size() - 1);
            // After removal the size equals the footer's old index: with 11 entries and the footer
            // at 10, size becomes 10 and row 10 is reported removed.
            notifyItemRemoved(this.departments.size());
        }
    }

    public void addLoadingFooter() throws NullPointerException, ArrayIndexOutOfBoundsException {
        // Throws NullPointerException if departments is null. With 10 departments the footer lands
        // at index 10. Each call adds another null row, and removeLoadingFooter drops only one per
        // call.
        this.departments.add(null);
        notifyItemInserted(this.departments.size() - 1);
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
                    View v2 = inflater.inflate(LayoutRes.search_department_row, parent, false);
                    viewHolder = new DepartmentViewHolder(v2);
                    break;
                }
                case -1: {
                    View v2 = inflater.inflate(LayoutRes.progress_item, parent, false);
                    viewHolder = new ProgressViewHolder(v2);
                    break;
                }
            }

        } catch (Exception e) {
            Utilities.Log(String.format("Class name : %1$s, %2$s", DepartmentAdapter.class.getName(), e.getMessage()));
        }
        return viewHolder;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        try {
            if (holder instanceof DepartmentViewHolder) {
                final DepartmentViewHolder viewHolder = (DepartmentViewHolder) holder;
                if (viewHolder.imageView != null) {
                    // Stops a pending load so an image requested for the previous department
                    // cannot land in this reused row.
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
        return departments != null ? departments.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {

        // -1: loading footer (null entry), 2: regular row
        if (departments.get(position) == null) {
            return -1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // item and model below are the same entry, read twice.
        final Department item = departments.get(position);

        if (holder != null) {
            try {
                switch (holder.getItemViewType()) {
                    case 2: {

                        final Department model = departments.get(position);
                        final DepartmentViewHolder viewHolder = (DepartmentViewHolder) holder;
                        viewHolder.nameText.setText(model.getName());

                        // The background must be a GradientDrawable; any other drawable throws
                        // ClassCastException, which is caught and logged, leaving the row partly
                        // bound.
                        if (item.isSelected()) {
                            Drawable unwrappedDrawable = viewHolder.rlSelected.getBackground();
                            GradientDrawable gradientDrawable = (GradientDrawable) unwrappedDrawable;
                            gradientDrawable.setColor(ColorUtils.getPrimaryColor(viewHolder.ivSelected.getContext()));
                            viewHolder.rlSelected.setBackground(unwrappedDrawable);
                            viewHolder.ivSelected.setColorFilter(ColorUtils.getOnPrimaryColor(viewHolder.ivSelected.getContext()), PorterDuff.Mode.SRC_IN);
                            viewHolder.rlSelected.setVisibility(View.VISIBLE);
                        } else {
                            // Hiding is needed because holders are reused; without it a row that
                            // once showed a selected department would keep its badge.
                            viewHolder.rlSelected.setVisibility(View.GONE);
                        }

                        // Only media type 0 loads the department's url with CENTER_CROP; otherwise
                        // the ic_department placeholder is shown with CENTER, so it keeps its own
                        // size instead of being cropped.
                        if (model != null && model.getImage() != null && model.getImage().getMediaType() == 0) {
                            viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            ImageLoader.getInstance().displayImage(viewHolder.imageView.getContext(), model.getImage().getUrl(), viewHolder.imageView, DrawableIds.ic_department);
                        } else {
                            ImageLoader.getInstance().displayImage(viewHolder.imageView.getContext(), "", viewHolder.imageView, DrawableIds.ic_department);
                            viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER);
                        }

                        if (listener != null) {
                            // The position and department are fixed here at bind time. When
                            // listener is null, no click handler is set on this pass.
                            viewHolder.itemView.setOnClickListener(new ClickListenerWrapper(new DepartmentItemClickListener(this, position, model)));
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
     * Looks up the row's views once per inflated layout; ivSelected comes from the tvSelected id.
     */
    class DepartmentViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public RelativeLayout rlSelected;
        public ImageView ivSelected;
        public ImageView imageView;

        public DepartmentViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(IdRes.tvDepartmentName);
            rlSelected = (RelativeLayout) view.findViewById(IdRes.rlSelected);
            ivSelected = (ImageView) view.findViewById(IdRes.tvSelected);
            imageView = (ImageView) view.findViewById(IdRes.ivDepartment);

        }
    }
}
