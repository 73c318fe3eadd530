/*
 * Robolectric tests that log a player in against the test platform server and then drive the SDK's
 * floating menu, its ID verification page and the cafe and ad callbacks of the game's listener.
 * Each test relies on GameTestSupport for a fresh SDK and server, for the await loop that idles
 * the main looper until a condition holds, and for luaGot to see calls forwarded to Lua. The
 * private helpers read the controller's private fields by reflection, return the URL last loaded
 * in a WebDialog and build touch events, so drag handling can be fed straight to onTouch. Dialogs
 * are found through ShadowDialog.getLatestDialog, so the step that opens a dialog must run before
 * each lookup.
 */
package com.game.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.adtiming.mediationsdk.utils.model.Scene;
import com.adtiming.mediationsdk.video.AdTimingRewardedVideo;
import com.naver.glink.android.sdk.Glink;
import com.sdk.inner.base.LoginResult;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.platform.GameSdkManager;
import com.sdk.inner.platform.IListener;
import com.sdk.inner.ui.dialogs.WebDialog;
import com.sdk.inner.ui.floatmenu.FloatMenuController;
import com.sdk.inner.ui.floatmenu.FloatMenuManager;
import com.sdk.inner.ui.floatmenu.FloatMenuService;
import com.sdk.inner.ui.login.LoginDialog;
import com.sdk.inner.utils.PreferencesHelper;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatMenuTest extends GameTestSupport {

    /**
     * Looks the field up only on the object's runtime class, so a field declared on a superclass
     * is not found and getDeclaredField throws NoSuchFieldException; the reflective read lets the
     * tests inspect view and layout state that the controller keeps private.
     */
    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Registers player1 on the server before the game starts so that the account login succeeds,
     * then waits up to 5 s for GameSdkManager to report the session.
     */
    private AppActivity loggedIn() {
        server.addUser("player1", "pass1234");
        AppActivity activity = startInitialised();
        ControlUI.getInstance().accountLogin("player1", "pass1234");
        await(() -> GameSdkManager.getInstance().isLoggedIn());
        return activity;
    }

    /**
     * Asserts that the dialog is a WebDialog and returns the URL its first WebView last loaded, as
     * recorded by Robolectric's shadow; a dialog with no WebView makes get(0) throw.
     */
    private static String pageOf(android.app.Dialog dialog) {
        assertTrue(dialog instanceof WebDialog);
        return shadowOf(views(dialog, WebView.class).get(0)).getLastLoadedUrl();
    }

    /**
     * Down time and event time are both the current uptime and meta state is 0; the events come
     * from MotionEvent's pool and are not recycled here.
     */
    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void floatMenuAfterLoginTogglesDragsTucksAndOpensItsItems() throws Exception {
        // The server's float switches are set before login, so the menu is built with them; the
        // count of four items below depends on this setting.
        server.setFloat(false, true, false, false);
        loggedIn();
        FloatMenuController menu = FloatMenuController.getInstance();
        // rootLayout holds the logo and is added to the window at login, so a non-null parent
        // shows the menu is on screen.
        FrameLayout root = (FrameLayout) field(menu, "rootLayout");
        LinearLayout bar = (LinearLayout) field(menu, "menuBar");
        assertNotNull(root.getParent());
        // USER, CAFE (the server allows it), FAQ, LOGOUT.
        assertEquals(4, bar.getChildCount());
        assertEquals(View.GONE, bar.getVisibility());
        // Each click on the root toggles the bar between GONE and VISIBLE, starting from GONE.
        root.performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        root.performClick();
        assertEquals(View.GONE, bar.getVisibility());
        // A drag past the middle snaps to the right edge, then the logo tucks away after 4 s.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) field(menu, "windowParams");
        int width = (int) field(menu, "screenWidth");
        // Drag trace: down at (10, 10), then a move to x = 0.6 × width sets params.x to that value
        // truncated to an int; the up lands past width / 2, so x snaps to width. With width 480,
        // the move gives 288 and the up gives 480.
        menu.onTouch(root, touch(MotionEvent.ACTION_DOWN, 10, 10));
        menu.onTouch(root, touch(MotionEvent.ACTION_MOVE, width * 0.6f, 100));
        assertEquals((int) (width * 0.6f), params.x);
        menu.onTouch(root, touch(MotionEvent.ACTION_UP, width * 0.6f, 100));
        assertEquals(width, params.x);
        // Alpha is full right after the drop; the await then waits up to 5 s for the tuck, which
        // sets alpha to 0.6.
        assertEquals(1f, params.alpha, 0f);
        await(() -> params.alpha == 0.6f);
        // USER opens the player's page; LOGOUT asks, then logs out.
        bar.getChildAt(0).performClick();
        // Child 0 is USER; its page URL must start with the server's base URL, then /web/user?sid=
        // and the session's sid.
        assertTrue(pageOf(ShadowDialog.getLatestDialog()).startsWith(server.url() + "/web/user?sid="
                + GameSdkManager.getInstance().getSdkData().sid));
        ShadowDialog.getLatestDialog().dismiss();
        // Child 3 is LOGOUT; the neutral button of its confirm dialog carries out the logout.
        bar.getChildAt(3).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Logout sends floatSwitchAccount to Lua and takes the root off the window.
        await(() -> luaGot("global:floatSwitchAccount:"));
        assertEquals(null, root.getParent());
        // The session has ended: the next login opens the screen.
        assertFalse(GameSdkManager.getInstance().isLoggedIn());
        // Once the session has ended, the Lua login entry opens a LoginDialog.
        PlatformBaishe.baishelogin(87);
        await(() -> ShadowDialog.getLatestDialog() instanceof LoginDialog);
    }

    @Test
    public void floatMenuServiceShowsHidesAndUnbinds() throws Exception {
        // The service is built directly and registered with the shadow application, so bindService
        // hands back its binder without a real system bind.
        AppActivity activity = loggedIn();
        FloatMenuService service = Robolectric.buildService(FloatMenuService.class).create().get();
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(activity, FloatMenuService.class), service.onBind(null));
        FloatMenuManager manager = FloatMenuManager.getInstance();
        manager.bindService(activity);
        // The condition holds at once, so this idles the main looper a single time, which delivers
        // the connection callback.
        await(() -> true);
        // The window is the root view of the service's floatMenu object; a non-null parent shows
        // it was added.
        View window = (View) field(field(service, "floatMenu"), "root");
        assertNotNull(window.getParent());
        // The logo and USER, GAME, NEWS, GIFT, SERVICE, LOGOUT.
        assertEquals(7, ((ViewGroup) window).getChildCount());
        // closeFloatMenu hides the window with GONE and openFloatMenu shows it again; the window
        // stays attached in between.
        GameSdkManager.getInstance().closeFloatMenu();
        assertEquals(View.GONE, window.getVisibility());
        GameSdkManager.getInstance().openFloatMenu();
        assertEquals(View.VISIBLE, window.getVisibility());
        // Child 0 is the logo, so USER is child 1 and LOGOUT is child 6.
        manager.refreshMenu();
        View user = ((ViewGroup) window).getChildAt(1);
        user.performClick();
        assertTrue(pageOf(ShadowDialog.getLatestDialog()).contains("/web/user?"));
        ShadowDialog.getLatestDialog().dismiss();
        ((ViewGroup) window).getChildAt(6).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // After logout has finished, unbindService detaches the window.
        await(() -> !GameSdkManager.getInstance().isLoggedIn());
        manager.unbindService();
        assertEquals(null, window.getParent());
    }

    @Test
    public void idVerificationOpensUntilTheServerVerifiesThePlayer() throws Exception {
        // With the server's true-name switch on, checkTrueName opens the id_verification page for
        // a player who is not yet verified.
        server.setTrueNameSwitch(true);
        loggedIn();
        GameSdkManager manager = GameSdkManager.getInstance();
        manager.checkTrueName();
        android.app.Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(pageOf(page).contains("/web/id_verification?"));
        page.dismiss();
        // After the server marks player1 verified, a pause and resume of the activity rechecks it;
        // the check stores the uid under the user name in the trueNameList preferences and clears
        // refreshOnResume.
        server.setVerified("player1", true);
        game.pause().resume();
        String uid = manager.getSdkData().uid;
        await(() -> uid.equals(new PreferencesHelper(game.get(), "trueNameList").getString("player1", "")));
        assertFalse(manager.getSdkData().refreshOnResume);
        // Once verified, checkTrueName opens no new dialog, so the latest dialog is still the
        // dismissed page.
        manager.checkTrueName();
        assertSame(page, ShadowDialog.getLatestDialog());
    }

    @Test
    public void cafeAndAdEventsReachTheGamesListener() {
        final List<String> results = new ArrayList<>();
        GameSdkManager.getInstance().addListener(new IListener() {
            public void onInit() {}
            public void onLoginResult(LoginResult result) {}
            public void onLogout() {}
            public void onPayResult(String message) {}
            public void onEnterGameResult() {}
            public void onResult(int retCode, String message) {}
            public void onCafeResult(int retCode, String message) {
                results.add("cafe " + retCode + " " + message);
            }
            public void onADTResult(int retCode, String message) {
                results.add("ad " + retCode);
            }
        });
        startInitialised();
        // An ad result with code 210 arrives during init, before any call from the game.
        assertTrue(results.contains("ad 210"));
        // The cafe answer comes back asynchronously, so it has to be awaited.
        PlatformBaishe.cafeInfo(1);
        await(() -> results.contains("cafe 90 cafe开启"));
        // Glink's vote and comment listeners report at once, with the count as the message: 12
        // votes give "cafe 140 12" and 7 comments give "cafe 130 7".
        Glink.getOnVotedListener().onVoted(12);
        Glink.getOnPostedCommentListener().onPostedComment(7);
        assertTrue(results.contains("cafe 140 12") && results.contains("cafe 130 7"));
        // A reward and a show failure give separate codes, 190 and 200.
        AdTimingRewardedVideo.getAdListener().onRewardedVideoAdRewarded(new Scene("daily"));
        AdTimingRewardedVideo.getAdListener().onRewardedVideoAdShowFailed(new Scene("daily"), null);
        assertTrue(results.contains("ad 190") && results.contains("ad 200"));
    }
}
