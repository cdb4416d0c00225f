/*
 * Binds a list of AppMenu entries into a horizontal dashboard menu: entries with id 0 become empty
 * header views and all others become items with an icon, label and badge. Item styling comes from
 * an AppStyle, which starts as a fresh instance until setStyle replaces it, and is applied on
 * every bind. Icons are loaded through the shared ImageLoader and cleared from the icon view again
 * in onViewRecycled. Item clicks reach onClick through a ClickListenerWrapper, and onClick passes
 * the menu, the current style and the position to the OnMenuItemClickListener.
 */
package app.dashboard.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.click.ClickListenerWrapper;
import app.IdRes;
import app.LayoutRes;
import app.StringIds;
import app.UrlOpener;
import app.core.menu.listeners.OnMenuItemClickListener;
import app.ui.theme.ColorUtils;
import app.core.image.ImageLoader;

import com.cybenex.dashboard.newmodels.appstylemodels.AppStyle;
import com.cybenex.dashboard.newmodels.menumodels.AppMenu;

import java.util.ArrayList;

public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context mContext;
    public ArrayList<AppMenu> menus;
    public OnMenuItemClickListener listener;
    public AppStyle style;
    /**
     * Created lazily in onCreateViewHolder from the first parent's context, then reused.
     */
    public LayoutInflater inflater;


    public MenuAdapter(Context context, ArrayList<AppMenu> menus) {
        this.menus = menus;
        this.mContext = context;
        // Starts with a new AppStyle so that a bind before setStyle still has a non-null style.
        style = new AppStyle();
    }

	@Override
     public void onViewRecycled(RecyclerView.ViewHolder holder) {
       super.onViewRecycled(holder);

       // The super call has already run, so a failure while clearing the icon is only printed and
       // recycling still completes.
       try {
            if (holder instanceof MenuViewHolder) {
                //cancel any pending request/free up resources
                MenuViewHolder menuViewHolder = (MenuViewHolder)holder;
                if (menuViewHolder.ivMenuIcon != null) {
                    ImageLoader.getInstance().clear(menuViewHolder.ivMenuIcon);
                }
            }
       } catch (Exception e) {
           e.printStackTrace();
       }
   }

    @Override
    public int getItemCount() {
        return menus.size();
    }

    @Override
    public int getItemViewType(int positon) {
        // An id of 0 marks a header. Any other id, negative ones included, is a normal item.
        if (menus.get(positon).getId() == 0) {
            return 0; // This is the type for header
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // Header rows have no views to bind.
        if (getItemViewType(position) != 0) {

            // The whole bind sits in one try block. An exception, such as an unparseable colour
            // string, stops the rest of the bind for that row and leaves the remaining views as
            // the recycled holder had them.
            try {

                MenuViewHolder menuViewHolder = (MenuViewHolder) holder;
                AppMenu menu = menus.get(position);

                // The swipe hint needs both the submenu flag and at least one submenu. A flag
                // paired with a null or empty list falls back to the double-tap hint.
                if (menu.getHasSubMenu() && menu.getSubMenus() != null && menu.getSubMenus().size() > 0) {
                    menuViewHolder.itemView.setContentDescription(menu.getLabel() + mContext.getString(StringIds.image_button) + mContext.getString(StringIds.swipe_from_bottom));
                } else {
                    menuViewHolder.itemView.setContentDescription(menu.getLabel() + mContext.getString(StringIds.image_button) + mContext.getString(StringIds.double_tap_open));
                }

                // Empty style strings leave the layout's own colours in place.
                if (style != null) {
                    if (!TextUtils.isEmpty(style.getMenuLabelColor())) {
                        menuViewHolder.tvMenuLabel.setTextColor(Color.parseColor(style.getMenuLabelColor()));
                    }
                    if (!TextUtils.isEmpty(style.getMenuBackgroundColor())) {
                        menuViewHolder.rlMenuParent.setBackgroundColor(Color.parseColor(style.getMenuBackgroundColor()));
                    }
                    if (!TextUtils.isEmpty(style.getBadgeBackgroundColor())) {
                        UrlOpener.setBackground(mContext, menuViewHolder.tvMenuBadgeCount, style.getBadgeBackgroundColor());
                    }
                    if (!TextUtils.isEmpty(style.getBadgeTextColor())) {
                        menuViewHolder.tvMenuBadgeCount.setTextColor(Color.parseColor(style.getBadgeTextColor()));
                    }
                }

                // An empty icon URL removes the icon with GONE rather than leaving an empty slot.
                if (!TextUtils.isEmpty(menu.getIconUrl())) {
                    menuViewHolder.ivMenuIcon.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().display(mContext, menu.getIconUrl(), menuViewHolder.ivMenuIcon);
                } else {
                    menuViewHolder.ivMenuIcon.setVisibility(View.GONE);
                }

                // The label shows only when showLabel is set and the text is non-empty. Both other
                // cases hide it.
                if (menu.getShowLabel()) {
                    if (!TextUtils.isEmpty(menu.getLabel())) {
                        menuViewHolder.tvMenuLabel.setVisibility(View.VISIBLE);
                        menuViewHolder.tvMenuLabel.setText(menu.getLabel());
                    } else {
                        menuViewHolder.tvMenuLabel.setVisibility(View.GONE);
                    }
                } else {
                    menuViewHolder.tvMenuLabel.setVisibility(View.GONE);
                }

                // Unlike the action sheet, a zero count removes the badge entirely with GONE.
                if (menu.getBadgeCount() > 0) {
                    menuViewHolder.tvMenuBadgeCount.setVisibility(View.VISIBLE);

                    menuViewHolder.tvMenuBadgeCount.setText(ColorUtils.formatBadgeCount(menu.getBadgeCount()));
                } else {
                    menuViewHolder.tvMenuBadgeCount.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setListener(OnMenuItemClickListener listener) {

        this.listener = listener;
    }

    public void setStyle(AppStyle style) throws Exception {
        this.style = style;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        if (viewType == 0) {
            View view = inflater.inflate(LayoutRes.layout_sticky_view_header_null, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = inflater.inflate(LayoutRes.itemview_horizontal_dashboard_menu, parent, false);
            return new MenuViewHolder(view);
        }
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public MenuViewHolder(View itemView) {
            super(itemView);
            ivMenuIcon = (ImageView) itemView.findViewById(IdRes.ivMenuIcon);
            tvMenuLabel = (TextView) itemView.findViewById(IdRes.tvMenuLabel);
            tvMenuBadgeCount = (TextView) itemView.findViewById(IdRes.tvMenuBadgeCount);
            rlMenuParent = (RelativeLayout) itemView.findViewById(IdRes.rlMenuParent);
            itemView.setOnClickListener(new ClickListenerWrapper(this));
        }

        public ImageView ivMenuIcon;
        public TextView tvMenuLabel;
        public TextView tvMenuBadgeCount;
        public RelativeLayout rlMenuParent;

        @Override
        public void onClick(View view) {
            // The position is read at click time, and the style passed is whatever setStyle last
            // stored.
            if (listener != null) {
                listener.onMenuItemClick(view, menus.get(getPosition()), style, getPosition());
            }
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
