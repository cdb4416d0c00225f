/*
 * Opens the locations menu on a logged-in dashboard and follows one tap into a location's detail.
 * The test waits at each step for the fragment under the "dashboard_screen" tag to change type and
 * to have a view. The server seeded here serves one menu entry and two locations, and the test
 * checks both the GET for the list and the detail's fields.
 */
package app.location.list;

import static com.cybenex.app.AppTesting.idleUntil;
import static com.cybenex.app.AppTesting.logIn;
import static com.cybenex.app.AppTesting.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.IdRes;

import com.cybenex.dashboard.activities.DashboardActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.RestStandIn;

/**
 * The locations menu from the program's start: the list of locations, and a tap opening the detail with its
 * name and website link.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationListFragmentTest {

    /**
     * Only the first location has a website, so the detail opened for position 0 must show the
     * website link.
     */
    public static final String SEED = "{\"hubs\": [{\"key\": \"acme\", \"company\": \"Acme\", \"tenant\": \"acme\"}],"
            + " \"users\": [{\"id\": 7, \"email\": \"ann@acme.test\", \"firstName\": \"Ann\", \"lastName\": \"Lee\", \"langCode\": \"en\"}],"
            + " \"data\": {\"menu\": [{\"id\": 6, \"label\": \"Locations\", \"appMenuType\": 8, \"order\": 1}],"
            + " \"location\": [{\"id\": 1, \"name\": \"Head office\", \"city\": \"Springfield\", \"website\": \"https://acme.test\"},"
            + " {\"id\": 2, \"name\": \"Depot\", \"city\": \"Shelbyville\"}]}}";

    public RestStandIn server;

    @After
    public void tearDown() {
        // The server is only assigned inside the test, so it is null if startServer threw, and
        // stop must then be skipped.
        if (server != null) {
            server.stop();
        }
    }

    public static Fragment screen(DashboardActivity dashboard) {
        // Returns whichever fragment currently holds the tag, or null; callers check its type
        // themselves.
        return dashboard.getSupportFragmentManager().findFragmentByTag("dashboard_screen");
    }

    @Test
    public void theLocationsListAndATapOpensTheDetail() throws Exception {
        server = startServer(SEED);
        Intent intent = logIn(server, "ann@acme.test");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
        // The menus arrive asynchronously, and the single seeded entry is opened directly through
        // openMenu instead of by tapping a row.
        idleUntil("the menus", () -> dashboard.menus.size() == 1);
        dashboard.openMenu(dashboard.menus.get(0));
        idleUntil("the locations screen", () -> screen(dashboard) instanceof LocationListFragment && screen(dashboard).getView() != null);
        LocationListFragment list = (LocationListFragment) screen(dashboard);
        idleUntil("the locations", () -> list.locations != null && list.locations.size() == 2);
        // The list of requests is the failure message, so a missing GET shows what was actually
        // requested.
        assertTrue(server.requests.toString(), server.requests.contains("GET app/location"));

        // Calls the list's item handler for position 0 with its loaded location. The false
        // argument is passed as it stands.
        list.onItemClicked(0, list.locations.get(0), false);
        // The detail is a LocationListAdapterHolder that replaces the list under the same tag.
        idleUntil("the detail", () -> screen(dashboard) instanceof LocationListAdapterHolder && screen(dashboard).getView() != null);
        View detail = screen(dashboard).getView();
        assertEquals("Head office", ((TextView) detail.findViewById(IdRes.tvLocationDetailName)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(IdRes.tvLocationWebsite).getVisibility());
    }
}
