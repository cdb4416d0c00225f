/*
 * Shows profile attributes as removable chips, each with the label as its name, initials built
 * from the label in an image view, and a visible delete icon. Tapping the icon goes through
 * DeleteClickListener to the ItemRemoveListener set with setListener, which receives the position
 * and attribute captured at bind time. The adapter never removes anything from items itself; the
 * listener owner decides what removal means.
 */
package profile.edit.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.R;

import com.cybenex.customview.UserProfileImageView;
import com.cybenex.users.newmodels.UserProfileAttribute;
import com.cybenex.util.Utilities;

import java.util.List;

public class UserGroupSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private boolean multiSelect;
    private List<UserProfileAttribute> items;
    private ItemRemoveListener listener;

    public UserGroupSelectAdapter(List<UserProfileAttribute> items, boolean multiSelect) {
        super();
        this.multiSelect = multiSelect;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v;
        try {
            v = inflater.inflate(R.layout.row_usergroup_horizontal_select, parent, false);
            return new ChipViewHolder(v);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so a recycled holder is reused only for the same
        // position.
        return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        try {
            final ChipViewHolder holder1 = (ChipViewHolder) holder;
            UserProfileAttribute item = items.get(position);
            holder1.tvName.setText(items.get(position).getAttributeLabel());
            holder1.ivDelete.setVisibility(View.VISIBLE);
            // bringToFront raises the delete icon above its sibling views in the parent's drawing
            // order.
            holder1.ivDelete.bringToFront();
            // The label goes through Utilities.getName with an empty second argument, and an empty
            // URL is passed.
            holder1.ivImage.setInitialsAndUrl(Utilities.getName(items.get(position).getAttributeLabel(), ""), "");
            // Position and item are fixed at this bind, so a click reports the position from the
            // last bind.
            holder1.ivDelete.setOnClickListener(new DeleteClickListener(this, position, item));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(ItemRemoveListener listener) {
        this.listener = listener;
    }

    ItemRemoveListener getListener() {
        return listener;
    }

    /**
     * Receives the bound position and attribute of the chip whose delete icon was tapped.
     */
    public interface ItemRemoveListener {
        public void onItemRemoved(int position, UserProfileAttribute attribute);
    }

    private class ChipViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private UserProfileImageView ivImage;
        private ImageView ivDelete;

        ChipViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvLocationName);
            ivImage = itemView.findViewById(R.id.iv_LocationImage);
            ivDelete = itemView.findViewById(R.id.ivDelete);
        }
    }

}
