/*
 * Drives the game's activity under Robolectric against the inherited server object, optionally
 * walks a login through the SDK's screens, and prints what came of it. launch sets a notice on the
 * server before starting so the init answer carries one, then waits for the first dialog. Only
 * when launch.account is set does it add that user, move on to the LoginDialog, fill its two
 * fields and submit. screenshot draws every window root that WindowManagerGlobal tracks onto a
 * bitmap the size of the activity's decor view and writes it as a PNG under target/. The Lua
 * bridge's recorded calls and the shown toasts are printed last, whether or not login ran.
 */
package com.game.platform;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the game's activity against the platform-server stand-in and shows what happened: what
 * Lua received, the toasts, and screenshots under target/. With -Dlaunch.account and
 * -Dlaunch.password it then logs in through the login screen (registering the account first).
 * Run: mvn test -Dtest=GameLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land")
public class GameLauncher extends GameTestSupport {

    @Test
    public void launch() throws Exception {
        // Set before the activity starts so the server's init answer already holds this notice.
        server.setNotice("welcome-1", "<h3>Welcome</h3><p>The server's notice.</p>");
        AppActivity activity = startInitialised();
        await(() -> ShadowDialog.getLatestDialog() != null);
        screenshot(activity, "launch-start.png");
        String account = System.getProperty("launch.account");
        if (account != null) {
            // An absent password property becomes the empty string, and the server gets that same
            // pair, so the later login matches what was added.
            String password = System.getProperty("launch.password", "");
            server.addUser(account, password);
            ShadowDialog.getLatestDialog().findViewById(1).performClick();
            PlatformBaishe.baishelogin(1);
            await(() -> ShadowDialog.getLatestDialog() instanceof com.sdk.inner.ui.login.LoginDialog);
            Dialog login = ShadowDialog.getLatestDialog();
            // The first EditText is taken as the account field and the second as the password.
            List<EditText> inputs = views(login, EditText.class);
            inputs.get(0).setText(account);
            inputs.get(1).setText(password);
            screenshot(activity, "launch-login.png");
            // The second "Login" button is the one under the fields; the first goes back to login.
            views(login, Button.class).get(1).performClick();
            // Login is treated as finished once the Lua bridge has recorded at least one call.
            await(() -> !Cocos2dxLuaJavaBridge.calls.isEmpty());
            screenshot(activity, "launch-logged-in.png");
        }
        System.out.println("== Lua received:");
        for (String call : Cocos2dxLuaJavaBridge.calls) {
            System.out.println("  " + call);
        }
        System.out.println("== Toasts:");
        // ShadowToast keeps the text in a private field, read here by reflection for each toast
        // the application showed.
        java.lang.reflect.Field text = org.robolectric.shadows.ShadowToast.class.getDeclaredField("text");
        text.setAccessible(true);
        for (android.widget.Toast toast : org.robolectric.Shadows.shadowOf(activity.getApplication()).getShownToasts()) {
            System.out.println("  " + text.get(org.robolectric.shadow.api.Shadow.extract(toast)));
        }
    }

    /** Draws the activity and every window over it (dialogs centred, the float menu at its place). */
    private static void screenshot(AppActivity activity, String name) throws Exception {
        await(() -> true);
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // WindowManagerGlobal's mViews holds the root of every window, so dialogs and the float
        // menu are drawn too, not just the activity.
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        java.lang.reflect.Field field = global.getClass().getDeclaredField("mViews");
        field.setAccessible(true);
        // A copy is iterated so the live list is not walked while drawing.
        for (View root : new ArrayList<>((List<View>) field.get(global))) {
            // Hidden roots and roots with zero width, not yet laid out, are skipped.
            if (root.getVisibility() != View.VISIBLE || root.getWidth() == 0) {
                continue;
            }
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
            canvas.save();
            // Top-gravity windows go at their x and y, with x capped so the right edge stays
            // inside the bitmap: decor 1280 wide, window 200 wide and x 1200 give an offset of
            // 1080.
            if (root != decor && (params.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
                canvas.translate(Math.min(params.x, decor.getWidth() - root.getWidth()), params.y);
            } else if (root != decor) {
                // Other windows are centred: decor 1280x720 and a 600x400 dialog give an offset of
                // 340,160. The decor itself is drawn at the origin.
                canvas.translate((decor.getWidth() - root.getWidth()) / 2f, (decor.getHeight() - root.getHeight()) / 2f);
            }
            root.draw(canvas);
            // Restored so one window's offset does not shift the next.
            canvas.restore();
        }
        // The path is relative to the working directory, and a file of the same name is
        // overwritten.
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Screenshot: " + file.getPath());
    }
}
