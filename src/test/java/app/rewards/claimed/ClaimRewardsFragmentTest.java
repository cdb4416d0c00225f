/*
 * Exercises the rewards catalogue behind a single dashboard menu: paging from ten to twelve
 * rewards, opening a reward's detail, and claiming. A reward without a quantity choice gets a
 * confirm dialog. A reward with a quantity choice gets a stepper dialog bounded below by one and
 * above by its max claim quantity if it has one. Each claim is checked against the last record the
 * server stored under "reward/claim". The test also checks that the catalogue's GET is repeated
 * after a claim, whether it was made from the list or from the detail.
 */
package app.rewards.claimed;

import static com.cybenex.app.AppTesting.dialogMessage;
import static com.cybenex.app.AppTesting.idleUntil;
import static com.cybenex.app.AppTesting.logIn;
import static com.cybenex.app.AppTesting.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.IdRes;
import app.R;

import com.cybenex.dashboard.activities.DashboardActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.RestStandIn;

/**
 * The rewards catalogue, from the dashboard's rewards menu: paging, a reward's detail, and claiming with the
 * stepper or a plain confirm, in the list and in the detail.
 */
@RunWith(RobolectricTestRunner.class)
public class ClaimRewardsFragmentTest {

    public RestStandIn server;

    /** A rewards menu and twelve rewards: a mug (up to 2, with its message), a hoodie (no limit), a day off. */
    public static String seed() {
        // Three named rewards and nine stickers give twelve in all. The first page holds ten, so
        // the second page brings exactly two more, ending with "Sticker 12".
        StringBuilder rewards = new StringBuilder();
        rewards.append("{\"id\": 1, \"title\": \"Mug\", \"points\": 50, \"isQuantitySelectable\": true, \"maxClaimQuantity\": 2,"
                + " \"claimMessage\": \"Enjoy your mug!\"},");
        rewards.append("{\"id\": 2, \"title\": \"Hoodie\", \"points\": 200, \"isQuantitySelectable\": true},");
        rewards.append("{\"id\": 3, \"title\": \"Day off\", \"points\": 900}");
        // The day off entry has no trailing comma, so each sticker starts with its own ", "
        // separator.
        for (int i = 4; i <= 12; i++) {
            rewards.append(", {\"id\": ").append(i).append(", \"title\": \"Sticker ").append(i).append("\", \"points\": 5}");
        }
        return "{\"hubs\": [{\"key\": \"acme\", \"company\": \"Acme\", \"tenant\": \"acme\"}],"
                + " \"users\": [{\"id\": 7, \"email\": \"ann@acme.test\", \"firstName\": \"Ann\", \"lastName\": \"Lee\", \"langCode\": \"en\"}],"
                + " \"data\": {\"menu\": [{\"id\": 1, \"label\": \"Rewards\", \"appMenuType\": 13, \"order\": 1}],"
                + " \"reward\": [" + rewards + "]}}";
    }

    @Before
    public void setUp() throws Exception {
        server = startServer(seed());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A row is only bound after the list is measured and laid out, so each poll forces a 1080 by
     * 600 layout. Positions outside that viewport stay unbound and the wait fails.
     */
    public static View row(RecyclerView list, int position) throws InterruptedException {
        View[] row = new View[1];
        idleUntil("row " + position, () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 600);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            // Stores the holder's item view, or null while the position has no holder, and
            // succeeds once it is set.
            return (row[0] = holder == null ? null : holder.itemView) != null;
        });
        return row[0];
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T shown(DashboardActivity dashboard, Class<T> type) throws InterruptedException {
        Object[] found = new Object[1];
        idleUntil(type.getSimpleName(), () -> {
            for (Fragment fragment : dashboard.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.isVisible()) {
                    found[0] = fragment;
                }
            }
            return found[0] != null;
        });
        return (T) found[0];
    }

    /** Logs Ann in and opens the rewards menu: the catalogue with its first page. */
    public ClaimRewardsFragment openCatalogue() throws Exception {
        Intent intent = logIn(server, "ann@acme.test");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
        idleUntil("the menus", () -> dashboard.menus.size() == 1);
        // Taps the only dashboard menu, which opens the rewards catalogue.
        row(dashboard.findViewById(IdRes.rvDashboardMenus), 0).performClick();
        ClaimRewardsFragment catalogue = shown(dashboard, ClaimRewardsFragment.class);
        idleUntil("the first page", () -> catalogue.rewards != null && catalogue.rewards.size() == 10);
        return catalogue;
    }

    /**
     * Counts exact matches of one request line while holding the server's lock, so repeated loads
     * of the same path can be compared before and after a claim.
     */
    public int requests(String request) {
        synchronized (server) {
            int count = 0;
            for (String each : server.requests) {
                if (each.equals(request)) {
                    count++;
                }
            }
            return count;
        }
    }

    public JsonObject lastClaim() {
        List<JsonObject> claims = server.collection("reward/claim");
        // Throws if no claim was stored yet, because size minus one is then -1.
        return claims.get(claims.size() - 1);
    }

    @Test
    public void theCataloguePagesAndATapOpensTheReward() throws Exception {
        ClaimRewardsFragment catalogue = openCatalogue();
        View first = row(catalogue.rvClaimRewards, 0);
        assertEquals("Mug", ((TextView) first.findViewById(IdRes.tvRewardTitle)).getText().toString());

        // Scrolling far past the end of the ten loaded rows makes the list request its next page.
        catalogue.rvClaimRewards.scrollBy(0, 100000);
        idleUntil("the second page", () -> catalogue.rewards.size() == 12);
        assertEquals("Sticker 12", catalogue.rewards.get(11).getTitle());

        // Back at the top, row 0 can be bound again before it is tapped.
        catalogue.rvClaimRewards.scrollToPosition(0);
        row(catalogue.rvClaimRewards, 0).performClick();
        ClaimedRewardFragment detail = shown((DashboardActivity) catalogue.getActivity(), ClaimedRewardFragment.class);
        idleUntil("the reward", () -> detail.getReward() != null);
        assertEquals("Mug", detail.tvTitle.getText().toString());
        assertEquals(View.VISIBLE, detail.btnClaim.getVisibility());
    }

    @Test
    public void aPlainRewardIsConfirmedAndTheStepperStaysWithinOneAndTheLimit() throws Exception {
        ClaimRewardsFragment catalogue = openCatalogue();
        // The baseline count of catalogue loads; a claim must be followed by at least one more.
        int loads = requests("GET app/reward");

        // Position 2 is the day off, which has no quantity choice, so the plain confirm opens. Its
        // positive button claims quantity 1.
        row(catalogue.rvClaimRewards, 2).findViewById(IdRes.btnClaim).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(catalogue.getString(R.string.claim_dialog_message), dialogMessage());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil("the app's message", () -> catalogue.getString(R.string.reward_claim_successful).equals(dialogMessage()));
        assertEquals(3, lastClaim().get("rewardId").getAsInt());
        assertEquals(1, lastClaim().get("quantity").getAsInt());
        idleUntil("the list to load again", () -> requests("GET app/reward") > loads);

        // The mug's stepper shows its limit of 2. Trace: it starts at 1, minus leaves 1, and three
        // plus clicks go 2, 2, 2. The claim then shows the mug's own message.
        row(catalogue.rvClaimRewards, 0).findViewById(IdRes.btnClaim).performClick();
        Dialog stepper = ShadowDialog.getLatestDialog();
        TextView quantity = stepper.findViewById(IdRes.tvQuantity);
        assertEquals(catalogue.getString(R.string.reward_max_claim_message, 2), ((TextView) stepper.findViewById(IdRes.tvLimit)).getText().toString());
        stepper.findViewById(IdRes.ivMinus).performClick();
        assertEquals("1", quantity.getText().toString());
        for (int i = 0; i < 3; i++) {
            stepper.findViewById(IdRes.ivPlus).performClick();
        }
        assertEquals("2", quantity.getText().toString());
        stepper.findViewById(IdRes.btnClaim).performClick();
        idleUntil("the claim's message", () -> "Enjoy your mug!".equals(dialogMessage()));
        assertEquals(2, lastClaim().get("quantity").getAsInt());
        assertEquals(1, lastClaim().get("rewardId").getAsInt());

        // The hoodie has no max claim quantity, so no limit text is shown. Four plus clicks go
        // from 1 to 5, and closing the dialog claims nothing, leaving two stored claims.
        row(catalogue.rvClaimRewards, 1).findViewById(IdRes.btnClaim).performClick();
        Dialog unlimited = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, unlimited.findViewById(IdRes.tvLimit).getVisibility());
        for (int i = 0; i < 4; i++) {
            unlimited.findViewById(IdRes.ivPlus).performClick();
        }
        assertEquals("5", ((TextView) unlimited.findViewById(IdRes.tvQuantity)).getText().toString());
        unlimited.findViewById(IdRes.ivClose).performClick();
        assertEquals(false, unlimited.isShowing());
        assertEquals(2, server.collection("reward/claim").size());
    }

    @Test
    public void aClaimFromTheDetailRefreshesTheCatalogue() throws Exception {
        ClaimRewardsFragment catalogue = openCatalogue();
        // Opens the mug's detail from the catalogue; claiming there must also make the catalogue
        // load again.
        row(catalogue.rvClaimRewards, 0).performClick();
        ClaimedRewardFragment detail = shown((DashboardActivity) catalogue.getActivity(), ClaimedRewardFragment.class);
        idleUntil("the reward", () -> detail.getReward() != null);
        int loads = requests("GET app/reward");

        detail.btnClaim.performClick();
        Dialog stepper = ShadowDialog.getLatestDialog();
        // Two plus clicks give 1 to 2, the mug's limit, which is the quantity then posted.
        stepper.findViewById(IdRes.ivPlus).performClick();
        stepper.findViewById(IdRes.ivPlus).performClick();
        assertEquals("2", ((TextView) stepper.findViewById(IdRes.tvQuantity)).getText().toString());
        stepper.findViewById(IdRes.btnClaim).performClick();
        idleUntil("the claim's message", () -> "Enjoy your mug!".equals(dialogMessage()));
        assertEquals(2, lastClaim().get("quantity").getAsInt());
        idleUntil("the catalogue to load again", () -> requests("GET app/reward") > loads);
        assertNotNull(catalogue.rewards);
    }
}
