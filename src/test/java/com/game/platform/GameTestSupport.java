package com.game.platform;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.platform.GameSdkManager;
import com.sdk.inner.service.SdkService;
import com.sdk.inner.ui.floatmenu.FloatMenuController;
import com.sdk.inner.utils.db.HtmlContentManager;
import com.sdk.inner.utils.db.PurchaseDatabase;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import platformserver.PlatformServer;

/**
 * Each test starts with a fresh SDK (its singletons are dropped, as in a new process) and a
 * platform server of its own on 127.0.0.1.
 */
public abstract class GameTestSupport {
    protected PlatformServer server;
    protected ActivityController<AppActivity> game;

    @Before
    public void startServer() throws Exception {
        dropSdk();
        Cocos2dxLuaJavaBridge.calls.clear();
        BillingClient.setTestPurchasesPaid(false);
        server = PlatformServer.start();
        SdkService.setBaseUrl(server.url());
    }

    /** Drops the SDK's singletons, as a new process would start without them; stored data stays. */
    protected static void dropSdk() throws Exception {
        for (Class<?> type : new Class<?>[]{GameSdkManager.class, ControlUI.class, FloatMenuController.class,
                HtmlContentManager.class, PurchaseDatabase.class}) {
            java.lang.reflect.Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the game's activity, as the launcher does. */
    protected AppActivity startGame() {
        game = Robolectric.buildActivity(AppActivity.class).setup();
        return game.get();
    }

    /** Starts the game and waits for the server's init answer. */
    protected AppActivity startInitialised() {
        AppActivity activity = startGame();
        await(() -> GameSdkManager.getInstance().isInitialized());
        return activity;
    }

    /** Runs the main looper until the condition holds, for up to 5 s. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not reached");
    }

    /** The view and all views below it, depth first. */
    protected static List<View> views(View root) {
        List<View> all = new ArrayList<>();
        all.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                all.addAll(views(((ViewGroup) root).getChildAt(i)));
            }
        }
        return all;
    }

    /** The dialog's views of that class, in screen order. */
    protected static <T extends View> List<T> views(Dialog dialog, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (View view : views(dialog.getWindow().getDecorView())) {
            if (type.isInstance(view)) {
                found.add(type.cast(view));
            }
        }
        return found;
    }

    protected static boolean luaGot(String call) {
        return Cocos2dxLuaJavaBridge.calls.contains(call);
    }
}
