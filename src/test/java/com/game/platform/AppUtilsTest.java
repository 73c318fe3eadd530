/*
 * Robolectric tests for AppUtils: clipboard and multi-touch changes through the running game
 * activity, a map to JSON string round trip, saving a bitmap by file extension, and which services
 * the application starts depending on manifest meta-data. Each test starts from the shared
 * GameTestSupport setup, and file output goes to a temporary folder removed after each test.
 */
package com.game.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import org.cocos2dx.lua.AppActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest extends GameTestSupport {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void clipboardAndMultipleTouchGoThroughTheGameActivity() {
        AppActivity activity = startGame();
        // The clipboard starts empty, and getClipText gives an empty string rather than null.
        assertEquals("", AppUtils.getClipText());
        AppUtils.setClipText("abc");
        AppUtils.setMultipleTouch("true");
        // The main looper is idled before checking, since the new clip text and touch mode are
        // only visible after queued main-thread work has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("abc", AppUtils.getClipText());
        assertTrue(activity.getGLSurfaceView().isMultipleTouchEnabled());
        // Only the lowercase "true" turns multi-touch on; "TRUE" turns it off here.
        AppUtils.setMultipleTouch("TRUE");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.getGLSurfaceView().isMultipleTouchEnabled());
    }

    @Test
    public void mapsToJsonAndBack() {
        HashMap<String, String> map = new HashMap<>();
        map.put("a", "1");
        map.put("b", "x y");
        assertEquals(map, AppUtils.JSONStringToHashMap(AppUtils.HashMapToJSONString(map)));
        // A JSON number comes back as its text, and malformed JSON gives an empty map rather than
        // an exception.
        assertEquals("5", AppUtils.JSONStringToHashMap("{\"n\":5}").get("n"));
        assertTrue(AppUtils.JSONStringToHashMap("{\"a\":").isEmpty());
    }

    @Test
    public void savesPngAndJpgOnly() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The png goes into a subfolder that does not exist yet, so saving must create it.
        File png = new File(dir.getRoot(), "new/a.png");
        File jpg = new File(dir.getRoot(), "b.jpg");
        File gif = new File(dir.getRoot(), "c.gif");
        assertTrue(AppUtils.SaveBitmapTo(bitmap, png.getPath()));
        assertTrue(AppUtils.SaveBitmapTo(bitmap, jpg.getPath()));
        // An unsupported extension returns false and leaves no file behind.
        assertFalse(AppUtils.SaveBitmapTo(bitmap, gif.getPath()));
        assertTrue(png.length() > 0 && jpg.length() > 0);
        assertFalse(gif.exists());
    }

    @Test
    public void applicationStartsCrashReportsAndAppsFlyerOnlyWithTheirKeys() throws Exception {
        // FunSDKApplication ran as the manifest's application before this test.
        assertTrue(ShadowLog.getLogsForTag("Bugly").stream().anyMatch(l -> l.msg.equals("initCrashReport com.sdk")));
        assertTrue(ShadowLog.getLogsForTag("AppsFlyer").stream()
                .anyMatch(l -> l.msg.equals("startTracking devKey=af-dev-key app=com.sdk")));

        // The package's live meta-data bundle is edited so that rerunning the application's
        // onCreate reads it without the two keys.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        android.os.Bundle metaData = pm.getInternalMutablePackageInfo("com.sdk").applicationInfo.metaData;
        metaData.remove("BUGLY_APPID");
        metaData.remove("YD_AF_ID");
        ShadowLog.clear();
        // Started again without BUGLY_APPID and YD_AF_ID, the application writes nothing to either
        // log tag, so both services start only when their key is present.
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(ShadowLog.getLogsForTag("Bugly").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("AppsFlyer").isEmpty());
    }
}
