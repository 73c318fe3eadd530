/*
 * Robolectric tests of the share entry, of the role event entry ftTongji and of the EventTracker
 * helpers. Outcomes are read from toasts, from the latest alert dialog, from the log lines
 * Robolectric captures per tag (AppsFlyer, FirebaseAnalytics, FacebookEvents, TapDB) and from the
 * events the test server received. Each game starts through GameTestSupport, and share needs the
 * SDK to be initialised, which the tests check by making init fail.
 */
package com.game.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sdk.ChannelListener;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.platform.GameSdkManager;
import com.sdk.inner.service.SdkService;
import com.sdk.inner.utils.pay.PayInfo;
import com.sdk.tracking.event.EventTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShareAndEventsTest extends GameTestSupport {

    /** Shares a link, then hands the game's activity the result Android would deliver to it. */
    private void shareWithResult(int resultCode) {
        // After the share call shows the link, the test starts a request with code 64207 and has
        // the shadow deliver the given result code to the activity's onActivityResult.
        PlatformBaishe.share(0, "http://a.test/p", "", "hi");
        Intent request = new Intent("share");
        game.get().startActivityForResult(request, 64207);
        shadowOf(game.get()).receiveResult(request, resultCode, null);
    }

    /**
     * True when one log line under the tag contains every part, in any order.
     */
    private static boolean logged(String tag, String... parts) {
        return ShadowLog.getLogsForTag(tag).stream()
                .anyMatch(log -> Arrays.stream(parts).allMatch(log.msg::contains));
    }

    @Test
    public void shareShowsTheLinkAndReportsSuccess() {
        startInitialised();
        shareWithResult(Activity.RESULT_OK);
        // The share dialog's message is the shared link itself.
        assertEquals("http://a.test/p",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        await(() -> ShadowToast.showedToast("Shared"));
    }

    @Test
    public void shareCancelledOrFailed() {
        startInitialised();
        shareWithResult(Activity.RESULT_CANCELED);
        // RESULT_CANCELED gives the cancel toast and any other result that is not RESULT_OK gives
        // the failure toast.
        await(() -> ShadowToast.showedToast("Share cancelled"));
        shareWithResult(Activity.RESULT_FIRST_USER);
        await(() -> ShadowToast.showedToast("Share failed"));
    }

    @Test
    public void shareBeforeInitIsRefused() {
        // With nothing listening on port 1, init fails, so share is refused with a toast.
        SdkService.setBaseUrl("http://127.0.0.1:1");
        startGame();
        await(() -> ShadowLog.getLogsForTag("onInit").stream().anyMatch(log -> log.msg.equals("fail")));
        PlatformBaishe.share(0, "http://a.test/p", "", "hi");
        await(() -> ShadowToast.showedToast("The SDK is not initialised"));
    }

    @Test
    public void roleEventsReachTheServerAndAppsFlyer() {
        startInitialised();
        server.addUser("player1", "pass1234");
        ControlUI.getInstance().accountLogin("player1", "pass1234");
        await(() -> GameSdkManager.getInstance().isLoggedIn());
        // Stands in for the game's listener, whose onEnterGameResult does nothing visible.
        List<String> heard = new ArrayList<>();
        GameSdkManager.getInstance().clearListeners();
        // clearListeners runs first, so the proxy is the only listener; it records the name of
        // every method called and returns null.
        GameSdkManager.getInstance().addListener((ChannelListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ChannelListener.class},
                (proxy, method, args) -> {
                    heard.add(method.getName());
                    return null;
                }));

        // shop_open goes to AppsFlyer with empty values only; the final count of 3 shows it never
        // reaches the server.
        PlatformBaishe.ftTongji("shop_open", 3, "S3", "r1", "Hero", "12", "2");
        assertTrue(logged("AppsFlyer", "trackEvent shop_open {}"));
        PlatformBaishe.ftTongji("levelUp", 3, "S3", "r1", "Hero", "12", "2");
        // levelUp reaches the server as level_up and also triggers onEnterGameResult on the
        // listener, so both are awaited together.
        await(() -> event("level_up") != null && heard.contains("onEnterGameResult"));
        Map<String, String> levelUp = event("level_up");
        assertEquals("player1", levelUp.get("account"));
        // Arguments map to fields as follows: server id 3 becomes serverId, r1 becomes roleId,
        // "12" becomes level and "2" becomes vipLevel; the account and uid come from the session.
        assertEquals("10001", levelUp.get("uid"));
        assertEquals("12", levelUp.get("level"));
        assertEquals("2", levelUp.get("vipLevel"));
        assertEquals("3", levelUp.get("serverId"));
        assertEquals("r1", levelUp.get("roleId"));

        // An empty role name is sent as "default"; createRole goes to AppsFlyer as
        // in_app_create_role and to the server as role_create.
        PlatformBaishe.ftTongji("createRole", 3, "S3", "r1", "", "1", "0");
        assertTrue(logged("AppsFlyer", "trackEvent in_app_create_role {}"));
        await(() -> event("role_create") != null);
        assertEquals("default", event("role_create").get("roleName"));
        // startup, level_up and role_create: shop_open reached no server.
        assertEquals(3, server.events().size());
    }

    /**
     * Returns the first server event with that name, or null if there is none.
     */
    private Map<String, String> event(String name) {
        return server.events().stream().filter(e -> name.equals(e.get("event"))).findFirst().orElse(null);
    }

    @Test
    public void trackersReachTheirServices() {
        // No await for init: the trackers log whether or not init has finished.
        startGame();
        EventTracker.trackAppsFlyerPurchase("sku1", "4.99");
        assertTrue(logged("AppsFlyer", "trackEvent af_purchase", "af_content_id=sku1", "af_currency=USD",
                "af_revenue=4.99"));
        EventTracker.trackAppsFlyerRegistration("u1");
        assertTrue(logged("AppsFlyer", "trackEvent af_complete_registration {af_customer_user_id=u1}"));
        EventTracker.trackAppsFlyerLogin("u2");
        assertTrue(logged("AppsFlyer", "trackEvent af_login {af_customer_user_id=u2}"));
        EventTracker.trackAppsFlyerEvent(game.get(), "lvl");
        assertTrue(logged("AppsFlyer", "trackEvent lvl {}"));
        EventTracker.trackFirebaseSignUp("s1");
        assertTrue(logged("FirebaseAnalytics", "logEvent sign_up {item_id=s1}"));
        EventTracker.trackFirebaseLogin("facebook");
        assertTrue(logged("FirebaseAnalytics", "logEvent login {item_id=facebook}"));
        EventTracker.trackFirebaseRefund("gp", "1.5");
        assertTrue(logged("FirebaseAnalytics", "logEvent purchase_refund", "price=1.5", "origin=gp"));
        EventTracker.trackFacebookRegistration("google");
        assertTrue(logged("FacebookEvents",
                "logEvent fb_mobile_complete_registration {fb_registration_method=google}"));
        EventTracker.trackTapLogin("u3");
        assertTrue(logged("TapDB", "login userId=u3"));
        // The amount 12.5 is sent in hundredths as 1250, with currency USD and payment google
        // added.
        EventTracker.trackTapPayment(new PayInfo("o1", "p1", "12.5"));
        assertTrue(logged("TapDB", "onChargeSuccess orderId=o1 product=p1 amount=1250 currency=USD payment=google"));
    }
}
