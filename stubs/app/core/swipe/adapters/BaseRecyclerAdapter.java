// Stand-in for the swipe-layout library's recycler adapter (no registry serves it): only the members the app
// calls. Its item manager keeps the bound swipe rows so that the open ones can be closed together.
package app.core.swipe.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.notifications.swipelist.SwipeLayout;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public final ItemManager itemManager = new ItemManager();

    /** The id of the swipe row in the item at {@code position}. */
    public abstract int getSwipeId(int position);

    public void closeOpenItems() {
        itemManager.closeOpenItems();
    }

    /** The item at {@code position} was taken out of the list. */
    public void removeItem(int position) {
        itemManager.rows.remove(position);
        notifyItemRemoved(position);
    }

    public class ItemManager {
        public final Map<Integer, SwipeLayout> rows = new HashMap<>();

        public void onItemBound(View itemView, int position) {
            View row = itemView.findViewById(getSwipeId(position));
            if (row instanceof SwipeLayout) {
                rows.values().remove(row);
                rows.put(position, (SwipeLayout) row);
            }
        }

        public void closeOpenItems() {
            for (SwipeLayout row : rows.values()) {
                if (row.isOpen()) {
                    row.close();
                }
            }
        }
    }
}
