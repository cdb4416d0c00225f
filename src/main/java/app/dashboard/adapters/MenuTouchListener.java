/*
 * Gives an action-sheet row press feedback and turns a release into an item click. ACTION_DOWN
 * paints the row light grey and returns true, so the later events of the gesture reach this
 * listener. ACTION_UP passes the captured position to the adapter's listener unless the row's
 * channel view type is 1, 2 or 3. Any other action restores the configured background, or white
 * when none is set, and returns false.
 */
package app.dashboard.adapters;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import app.ColorIds;

import com.cybenex.dashboard.newmodels.menumodels.AppMenu;

public class MenuTouchListener implements View.OnTouchListener {

    /**
     * Holder, position and adapter are fixed at bind time, while the menu itself is looked up
     * again in the adapter's list on each release.
     */
    public final ActionSheetAdapter.ActionSheetViewHolder holder ;
    public final int position;
    public final ActionSheetAdapter adapter;

    public MenuTouchListener(ActionSheetAdapter adapter, ActionSheetAdapter.ActionSheetViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            holder.llRow.setBackgroundColor(adapter.context.getResources().getColor(ColorIds.light_grey));
            holder.tvUserName.setBackgroundColor(adapter.context.getResources().getColor(ColorIds.light_grey));

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // channel view types 1, 2 and 3 are not clickable
            if (adapter.listener != null && adapter.menus.get(position).getChannelViewType() != 1
                    && adapter.menus.get(position).getChannelViewType() != 2
                    && adapter.menus.get(position).getChannelViewType() != 3) {
                adapter.listener.onItemClick(position);
            }

        } else {

            // Reached for every action other than down and up.
            if (!TextUtils.isEmpty(adapter.backgroundColor)) {

                holder.llRow.setBackgroundColor(Color.parseColor(adapter.backgroundColor));
                holder.tvUserName.setBackgroundColor(Color.parseColor(adapter.backgroundColor));

            } else {

                holder.llRow.setBackgroundColor(adapter.context.getResources().getColor(android.R.color.white));
                holder.tvUserName.setBackgroundColor(adapter.context.getResources().getColor(android.R.color.white));
            }

            return false;
        }

        return true;
    }
}
