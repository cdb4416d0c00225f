/*
 * Shows a list of AppMenu entries as action-sheet rows, each row being either a looping loading
 * animation or a label with an optional badge. Colours arrive as strings through setColors and are
 * read in two places: once when a holder is built, to tint the animation, and again on every bind.
 * They therefore need to be set before the list first lays out its rows. Touch handling goes to a
 * MenuTouchListener created on each bind, which highlights the row and forwards taps to the
 * ActionSheetListener set through setListener.
 */
package app.dashboard.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.DrawableIds;
import app.ColorIds;
import app.LayoutRes;
import app.IdRes;
import app.StringIds;
import app.UrlOpener;
import app.ui.theme.ColorUtils;
import app.core.actionsheet.listeners.ActionSheetListener;

import com.cybenex.dashboard.newmodels.menumodels.AppMenu;

import java.util.ArrayList;

public class ActionSheetAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public LayoutInflater inflater;
    public Context context;
    public ArrayList<AppMenu> menus;
    public ActionSheetListener listener;
    public StateListDrawable menuBackground = null;
    /**
     * In this adapter an empty colour string skips that colouring step. A non-empty one goes
     * through Color.parseColor, so it must be in a form that method accepts, such as "#RRGGBB".
     */
    public String menuTextColor = "";
    public String backgroundColor = "";
    public String badgeBackground = "";
    public String badgeTextColor = "";

    public ActionSheetAdapter(Context context, ArrayList<AppMenu> subMenus) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        menus = subMenus;
    }

    /**
     * Holds the views of one row plus the row's loading animation, which is taken from the
     * ivLoading background after the animation resource is set on it.
     */
    class ActionSheetViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvUserName;
        public TextView tvBadgeNumber;
        public RelativeLayout llRow, rlSubMenuContainer;
        public View divider;
        public ImageView ivLoading;
        public AnimationDrawable loadingAnimation;
        public ActionSheetViewHolder(View itemView) {
            super(itemView);
            this.ivLoading = (ImageView) itemView.findViewById(IdRes.ivLoading);
            this.ivLoading.setBackgroundResource(DrawableIds.loading_animation);
            loadingAnimation = (AnimationDrawable) this.ivLoading.getBackground();
            // menuTextColor is read here, when the holder is created. Holders built before
            // setColors keep an untinted animation even after the colours change.
            if (!TextUtils.isEmpty(menuTextColor)) {
                int iconColor = Color.parseColor(menuTextColor);
                // Tints frames by index 0 to 4, so the loading_animation drawable needs at least
                // five frames.
                loadingAnimation.getFrame(0).setTint(iconColor);
                loadingAnimation.getFrame(1).setTint(iconColor);
                loadingAnimation.getFrame(2).setTint(iconColor);
                loadingAnimation.getFrame(3).setTint(iconColor);
                loadingAnimation.getFrame(4).setTint(iconColor);
            }
            tvUserName = (TextView) itemView.findViewById(IdRes.tvMenu);
            tvBadgeNumber = (TextView) itemView.findViewById(IdRes.tvBadgeNumber);
            llRow = (RelativeLayout) itemView.findViewById(IdRes.llRow);
            this.rlSubMenuContainer = (RelativeLayout) itemView.findViewById(IdRes.rlSubMenuContainer);
            divider = itemView.findViewById(IdRes.divider);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onItemClick(getPosition());
            }
        }
    }

    @Override
    public int getItemCount() {
        return menus.size();
    }

    @Override
    public int getItemViewType(int positon) {
        // View type 0 is a row of type 15 with subtype 4 or 5 that is still loading its channels.
        // onCreateViewHolder inflates the same layout for either type, so the type only keeps the
        // two kinds in separate recycling pools.
        if (menus.get(positon).getType() == 15 && (menus.get(positon).getMenuSubType() == 4 || menus.get(positon).getMenuSubType() == 5) && menus.get(positon).getLoadingSocialChannels()) {
            return 0; // Channel loading
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder item, int position) {
        ActionSheetViewHolder holder = (ActionSheetViewHolder) item;
        // Loading rows, whether for channels or the leaderboard, show only the animation and
        // return early. Label, badge, touch listener and accessibility text are all skipped for
        // them.
        if (menus.get(position).getLoadingSocialChannels() || menus.get(position).getLoadingLeaderboard()) {
            holder.rlSubMenuContainer.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(backgroundColor)) {
                holder.llRow.setBackgroundColor(Color.parseColor(backgroundColor));
            }
            holder.ivLoading.setVisibility(View.VISIBLE);
            holder.loadingAnimation.start();
            return;
        }
        if (position == 0) {
            holder.divider.setVisibility(View.GONE);
        }
        // Holders are recycled, so a normal row must undo what a loading row set: show the content
        // container, then hide and stop the animation.
        holder.rlSubMenuContainer.setVisibility(View.VISIBLE);
        holder.ivLoading.setVisibility(View.GONE);
        holder.loadingAnimation.stop();

        holder.tvUserName.setSingleLine(false);
        // Channel view types 2 and 3 get fixed error styling on white with up to two lines and
        // ignore the configured colours. Every other row uses the configured colours and a single
        // line.
        if (menus.get(position).getChannelViewType() == 2 ||  menus.get(position).getChannelViewType() == 3) {
            holder.tvUserName.setTextColor(ContextCompat.getColor(context, ColorIds.color_channel_error_item_title));
            holder.tvUserName.setMaxLines(2);
            holder.llRow.setBackgroundColor(ContextCompat.getColor(context, ColorIds.white));
            holder.tvUserName.setBackgroundColor(ContextCompat.getColor(context, ColorIds.white));
        } else {
            holder.tvUserName.setMaxLines(1);
            if (!TextUtils.isEmpty(menuTextColor)) {
                holder.tvUserName.setTextColor(Color.parseColor(menuTextColor));
            }
            if (!TextUtils.isEmpty(backgroundColor)) {
                holder.llRow.setBackgroundColor(Color.parseColor(backgroundColor));
                holder.tvUserName.setBackgroundColor(Color.parseColor(backgroundColor));
            }
        }

        if (!TextUtils.isEmpty(badgeTextColor)) {
            holder.tvBadgeNumber.setTextColor(Color.parseColor(badgeTextColor));
        }
        if (!TextUtils.isEmpty(badgeBackground)) {
            UrlOpener.setBackground(context, holder.tvBadgeNumber, badgeBackground);
        }

        holder.tvUserName.setText(menus.get(position).getLabel());
        // A count of zero or less hides the badge with INVISIBLE, which keeps its space in the
        // row.
        if (menus.get(position).getBadgeCount() > 0) {
            holder.tvBadgeNumber.setVisibility(View.VISIBLE);
            holder.tvBadgeNumber.setText(ColorUtils.formatBadgeCount(menus.get(position).getBadgeCount()));
        } else {
            holder.tvBadgeNumber.setVisibility(View.INVISIBLE);
        }
        // A new listener is attached on every bind and captures this position. A touch therefore
        // reports the position the row had when it was last bound.
        holder.tvUserName.setOnTouchListener(new MenuTouchListener(this, holder, position));
        // The accessibility text is the label followed by the double_tap string. With an empty
        // label, whatever description the recycled view already had stays in place.
        if (!TextUtils.isEmpty(menus.get(position).getLabel()))
        holder.tvUserName.setContentDescription(menus.get(position).getLabel() + context.getString(StringIds.double_tap));
    }

    public void setListener(ActionSheetListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(LayoutRes.action_sheet_row, parent, false);
        return new ActionSheetViewHolder(view);
    }

    /**
     * Only stores the strings. Rows pick them up on their next bind, while holders that already
     * exist keep their earlier animation tint.
     */
    public void setColors(String menuTextColor, String backgroundColor, String badgeTextColor, String badgeBackground) {
        this.menuTextColor = menuTextColor;
        this.backgroundColor = backgroundColor;
        this.badgeBackground = badgeBackground;
        this.badgeTextColor = badgeTextColor;
    }
}
