package app.chat.ui;

import static com.cybenex.app.AppTesting.idleUntil;
import static com.cybenex.app.AppTesting.logIn;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.app.AppTesting;
import com.cybenex.dashboard.activities.DashboardActivity;

import java.util.ArrayList;
import java.util.List;

import standin.RestStandIn;

/**
 * What the search, people and profile tests share: the dashboard after login, finding a screen it shows, and laying
 * out a window so its pages and rows exist (Robolectric draws no frames by itself).
 */
public class PeopleTesting {

    /**
     * Returns only once the dashboard's menus list has an entry, so callers can use the tabs and
     * pages built from it.
     */
    public static DashboardActivity openDashboard(RestStandIn server, String email) throws Exception {
        Intent intent = logIn(server, email);
        DashboardActivity dashboard = AppTesting.start(DashboardActivity.class, intent);
        idleUntil("the menus", () -> !dashboard.menus.isEmpty());
        return dashboard;
    }

    public static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Robolectric draws no frames, so the window is measured and laid out by hand at a fixed
        // 1080 by 1920 before pages and rows can exist.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    /** The fragment of the type the activity shows (also inside other fragments), or null. */
    public static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        // This is a copy because the list grows while it is walked. The index loop also reaches
        // the child fragments appended below, where a for-each iterator would throw.
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            Fragment fragment = all.get(i);
            // A fragment of the type that has no view yet is not returned, but its children are
            // still searched.
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
            // Children are read only from added fragments.
            if (fragment.isAdded()) {
                all.addAll(fragment.getChildFragmentManager().getFragments());
            }
        }
        return null;
    }

    public static <T extends Fragment> T waitFor(FragmentActivity activity, Class<T> type) throws InterruptedException {
        List<T> found = new ArrayList<>();
        idleUntil("the " + type.getSimpleName(), () -> {
            layout(activity);
            T fragment = find(activity, type);
            // ArrayList.add always returns true, so the condition is just "found". The list
            // carries the fragment out of the lambda.
            return fragment != null && found.add(fragment);
        });
        return found.get(0);
    }

    /** The row at the position, once the list has it laid out. */
    public static View row(Activity activity, RecyclerView list, int position) throws InterruptedException {
        View[] row = new View[1];
        idleUntil("row " + position, () -> {
            layout(activity);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            // The array carries the row out of the lambda. The condition holds once a view holder
            // is bound at the position.
            return (row[0] = holder == null ? null : holder.itemView) != null;
        });
        return row[0];
    }

    public static int count(RestStandIn server, String request) {
        while (true) {
            try {
                int count = 0;
                // The server can append requests while the list is copied. The copy then throws,
                // and the count is retried until one copy succeeds.
                for (String each : new ArrayList<>(server.requests)) {
                    if (each.equals(request)) {
                        count++;
                    }
                }
                return count;
            } catch (java.util.ConcurrentModificationException e) {
                // a request came in while counting: count again
            }
        }
    }
}
