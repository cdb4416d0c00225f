/*
 * Drives the dashboard under Robolectric against a test server seeded with twelve claimed rewards,
 * and checks the claimed-rewards list's paging and what tapping a claim opens. setUp starts the
 * server with seed() before each test and tearDown stops it. openClaims logs the seeded user in
 * through AppTesting, taps the single rewards menu, switches from the catalogue's toolbar to the
 * claims list and waits for a first page of ten. Results of background calls arrive on the main
 * looper, so the tests poll with idleUntil before they assert, and they reuse row and shown from
 * ClaimRewardsFragmentTest.
 */
package app.rewards.claimed;

import static app.rewards.claimed.ClaimRewardsFragmentTest.row;
import static app.rewards.claimed.ClaimRewardsFragmentTest.shown;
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
import app.R;

import com.cybenex.dashboard.activities.DashboardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.RestStandIn;

/**
 * The user's claimed rewards, from the rewards catalogue's toolbar: the list pages, and a claim opens its detail,
 * the gift card's detail, or (a redeemed gift card) the app's message.
 */
@RunWith(RobolectricTestRunner.class)
public class ClaimedRewardsFragmentTest {

    /**
     * One server per test, created in setUp and stopped in tearDown, so each test starts from the
     * same seeded data.
     */
    public RestStandIn server;

    /** Twelve claims: a mug with its code, a redeemed gift card, a gift card still to redeem, and stickers. */
    public static String seed() {
        // Holds the body of the claims array: the third entry ends without a comma and every
        // looped entry begins with ", ", which keeps the JSON valid.
        StringBuilder claims = new StringBuilder();
        claims.append("{\"id\": 1, \"title\": \"Mug\", \"rewardCode\": \"MUG-1\"},");
        // Claim 2 carries both the gift-card flag and the redeemed flag, the case the second test
        // expects to end in a toast instead of a new screen.
        claims.append("{\"id\": 2, \"title\": \"Coffee card\", \"isTangoReward\": true, \"isRedeemed\": true, \"rewardCode\": \"CAFE-2\"},");
        // Claim 3 has the gift-card flag and a redeem URL but is not redeemed, so the second test
        // expects it to open the catalogue's reward detail with the redeem button showing.
        claims.append("{\"id\": 3, \"title\": \"Book card\", \"isTangoReward\": true, \"rewardCode\": \"BOOK-3\","
                + " \"redeemUrl\": \"https://gift.example/redeem/3\"}");
        // Nine stickers, ids 4 through 12, bring the total to twelve: a first page of ten plus a
        // second page of two, so "Sticker 12" ends up at index 11.
        for (int i = 4; i <= 12; i++) {
            claims.append(", {\"id\": ").append(i).append(", \"title\": \"Sticker ").append(i).append("\"}");
        }
        // The one menu entry (appMenuType 13) is the row openClaims taps; the catalogue's "reward"
        // list is empty, and the claims are served under "reward/claim".
        return "{\"hubs\": [{\"key\": \"acme\", \"company\": \"Acme\", \"tenant\": \"acme\"}],"
                + " \"users\": [{\"id\": 7, \"email\": \"ann@acme.test\", \"firstName\": \"Ann\", \"lastName\": \"Lee\", \"langCode\": \"en\"}],"
                + " \"data\": {\"menu\": [{\"id\": 1, \"label\": \"Rewards\", \"appMenuType\": 13, \"order\": 1}], \"reward\": [],"
                + " \"reward/claim\": [" + claims + "]}}";
    }

    @Before
    public void setUp() throws Exception {
        // startServer also clears the login flag and tokens in JalleRelPrefs, so every test logs
        // in from scratch.
        server = startServer(seed());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Logs Ann in, opens the rewards menu and, from the catalogue's toolbar, her claimed rewards with the first page. */
    public ClaimedRewardsFragment openClaims() throws Exception {
        // Returns the intent the login screen starts, which then builds the dashboard.
        Intent intent = logIn(server, "ann@acme.test");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
        // The menus load in the background; clicking row 0 before exactly one has arrived would
        // find no row.
        idleUntil("the menus", () -> dashboard.menus.size() == 1);
        row(dashboard.findViewById(IdRes.rvDashboardMenus), 0).performClick();
        // The claims list opens only from the catalogue's toolbar action; performIdentifierAction
        // fires that item as a tap would.
        shown(dashboard, ClaimRewardsFragment.class).toolbar.getMenu().performIdentifierAction(IdRes.action_claimed_rewards, 0);
        ClaimedRewardsFragment claims = shown(dashboard, ClaimedRewardsFragment.class);
        // claims stays null until the first response arrives, so it is checked before its size; 10
        // is the first page.
        idleUntil("the first page", () -> claims.claims != null && claims.claims.size() == 10);
        return claims;
    }

    /**
     * Returns whichever fragment is now in the dashboard's container, so a test can confirm that a
     * tap did not navigate away.
     */
    public Fragment top(ClaimedRewardsFragment claims) {
        return claims.getActivity().getSupportFragmentManager().findFragmentById(IdRes.dashboard_fragment_container);
    }

    @Test
    public void theClaimsPageAndAClaimOpensItsDetail() throws Exception {
        ClaimedRewardsFragment claims = openClaims();
        assertEquals("Mug", ((TextView) row(claims.rvClaimRewards, 0).findViewById(IdRes.tvClaimedRewardTitle)).getText().toString());

        // Scrolling far past the end reaches the last row and triggers the next page, which brings
        // the size from 10 to 12.
        claims.rvClaimRewards.scrollBy(0, 100000);
        idleUntil("the second page", () -> claims.claims.size() == 12);
        assertEquals("Sticker 12", claims.claims.get(11).getTitle());

        // Scrolls back so that row 0 (the mug) is laid out again before it is clicked.
        claims.rvClaimRewards.scrollToPosition(0);
        row(claims.rvClaimRewards, 0).performClick();
        ClaimedRewardDetailsFragment detail = shown((DashboardActivity) claims.getActivity(), ClaimedRewardDetailsFragment.class);
        // The detail screen loads the claim itself, so its title, code and toolbar are read only
        // once it reports loaded.
        idleUntil("the claim", detail::isLoaded);
        assertEquals("Mug", detail.tvTitle.getText().toString());
        // The code is expected through the reward_code format string, filled with the claim's
        // rewardCode.
        assertEquals(detail.getString(R.string.reward_code, "MUG-1"), detail.tvCode.getText().toString());
        assertEquals("Mug", detail.getToolbar().getTitle().toString());
    }

    @Test
    public void aRedeemedGiftCardShowsTheAppsMessageAndAnotherOpensTheGiftCard() throws Exception {
        ClaimedRewardsFragment claims = openClaims();

        // Row 1 is claim 2, the redeemed gift card: the latest toast must be the redeemed message,
        // and the claims list must still be on top.
        row(claims.rvClaimRewards, 1).performClick();
        assertEquals(claims.getString(R.string.error_redeemed_tango_reward), ShadowToast.getTextOfLatestToast());
        assertEquals(claims, top(claims));

        // Row 2 is claim 3, which opens RewardDetailFragment rather than
        // ClaimedRewardDetailsFragment.
        row(claims.rvClaimRewards, 2).performClick();
        RewardDetailFragment card = shown((DashboardActivity) claims.getActivity(), RewardDetailFragment.class);
        idleUntil("the gift card", card::isLoaded);
        assertEquals("Book card", card.tvTitle.getText().toString());
        assertEquals(card.getString(R.string.reward_code, "BOOK-3"), card.tvCode.getText().toString());
        assertEquals(View.VISIBLE, card.btnRedeem.getVisibility());
    }
}
