/*
 * Robolectric tests of payment from the Lua entry PlatformBaishe.baishepay, through order creation
 * on the test server and the store's billing result, to confirmation by the server. Lua sees the
 * outcome for handle 7 as call:7:success or call:7:faild, while the server's order list and the
 * local PurchaseDatabase show what was kept. BillingClient.setTestPurchasesPaid decides whether
 * the store reports the purchase as paid, and GameTestSupport resets it to false before each test.
 */
package com.game.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.platform.GameSdkManager;
import com.sdk.inner.service.SdkService;
import com.sdk.inner.utils.db.PurchaseDatabase;
import com.sdk.inner.utils.db.PurchaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends GameTestSupport {

    @Test
    public void payWhileLoggedOutFails() {
        startInitialised();
        // With no session, payment fails before any order reaches the server.
        pay();
        await(() -> luaGot("call:7:faild"));
        assertTrue(server.orders().isEmpty());
    }

    @Test
    public void unpaidPurchaseFailsAndStoresNothing() {
        loggedIn();
        pay();
        await(() -> luaGot("call:7:faild"));
        // The order is created, but the store does not report it paid, so its status stays created
        // and no row is stored.
        assertEquals("created", server.orders().get(0).get("status"));
        assertNull(stored());
    }

    @Test
    public void paidPurchaseIsConfirmedAndReported() {
        loggedIn();
        BillingClient.setTestPurchasesPaid(true);
        pay();
        await(() -> luaGot("call:7:success"));
        Map<String, String> order = server.orders().get(0);
        assertEquals("paid", order.get("status"));
        assertEquals("cp-1", order.get("cpOrder"));
        assertEquals("1", order.get("test"));
        // A confirmed purchase leaves no local row; the TapDB amount is the price in hundredths, 6
        // × 100 = 600.
        assertNull(stored());
        assertTrue(logged("AppsFlyer", "trackEvent af_purchase"));
        assertTrue(logged("TapDB", "onChargeSuccess orderId=cp-1 product=gems_60 amount=600"));
    }

    @Test
    public void unconfirmedPurchaseIsConfirmedOnNextStart() throws Exception {
        loggedIn();
        BillingClient.setTestPurchasesPaid(true);
        pay();
        // The order is made; the store's answer is then handled while the server is unreachable.
        for (int i = 0; i < 500 && server.orders().isEmpty(); i++) {
            Thread.sleep(10);
        }
        SdkService.setBaseUrl("http://127.0.0.1:1");
        await(() -> luaGot("call:7:faild"));
        // The failed confirmation keeps one row with the game's order id and the user name, so it
        // can be confirmed later.
        List<PurchaseInfo> rows = stored();
        assertEquals(1, rows.size());
        assertEquals("cp-1", rows.get(0).getGameOrderId());
        assertEquals("player1", rows.get(0).getUserName());
        assertEquals("created", server.orders().get(0).get("status"));

        // The next start: a new SDK (as in a new process) with the server reachable again.
        dropSdk();
        // The URL must be restored before startGame, since the retry runs during the start.
        SdkService.setBaseUrl(server.url());
        startGame();
        await(() -> server.confirmCount() == 1);
        assertEquals("paid", server.orders().get(0).get("status"));
        // The row is deleted only after the server has confirmed it, so this waits as well.
        await(() -> stored() == null);
    }

    @Test
    public void payWithoutPayTestMetaDataIsRefused() {
        loggedIn();
        Context app = RuntimeEnvironment.getApplication();
        // Removing IS_PAY_TEST from the application's meta-data makes GameSdkManager.pay refuse
        // with a SecurityException.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("IS_PAY_TEST");
        pay();
        // GameSdkManager.pay throws; PlatformBaishe logs it.
        assertTrue(ShadowLog.getLogsForTag("JNI_GameSdk").stream().anyMatch(
                log -> log.throwable instanceof SecurityException && log.msg.contains("IS_PAY_TEST")));
        assertTrue(server.orders().isEmpty());
    }

    private void loggedIn() {
        server.addUser("player1", "pass1234");
        startInitialised();
        ControlUI.getInstance().accountLogin("player1", "pass1234");
        await(() -> GameSdkManager.getInstance().isLoggedIn());
    }

    /** The game's Lua buys 60 gems for 6 with its order "cp-1", handle 7. */
    private static void pay() {
        PlatformBaishe.baishepay(7, "cp-1", 6, "Gems", 60, "s1", "Server 1", "r1", "Hero", 10, "0",
                "gems_60", 1, "100");
    }

    /**
     * Opens the singleton on the test application before querying; the assertNull checks rely on
     * queryAll returning null when there are no rows.
     */
    private static List<PurchaseInfo> stored() {
        PurchaseDatabase database = PurchaseDatabase.getInstance(RuntimeEnvironment.getApplication());
        database.open();
        return database.queryAll();
    }

    /**
     * True when any log line under the tag contains the text.
     */
    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }
}
