/*
 * Tests of the SDK start: one initialises against the test server, where startup is the only event
 * it receives and the ready toast shows; the other points at an address that never answers and
 * checks that init fails.
 */
package com.game.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sdk.inner.platform.GameSdkManager;
import com.sdk.inner.service.SdkService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends GameTestSupport {

    @Test
    public void initReachesTheGameAndReportsStartup() {
        startInitialised();
        // onInit sends enter-game and update-start; neither is reported before login.
        await(() -> ShadowToast.showedToast("Not logged in"));
        // Only startup reaches the server, and it carries the package name com.sdk.
        await(() -> server.events().size() == 1);
        Map<String, String> startup = server.events().get(0);
        assertEquals("startup", startup.get("event"));
        assertEquals("com.sdk", startup.get("package"));
        assertTrue(ShadowToast.showedToast("SDK ready"));
    }

    @Test
    public void noServerAnswerIsAnInitFailure() {
        SdkService.setBaseUrl("http://127.0.0.1:1");
        startGame();
        // PlatformBaishe's listener logs onResult(-1) as "onInit fail".
        await(() -> ShadowLog.getLogsForTag("onInit").stream().anyMatch(log -> log.msg.equals("fail")));
        assertFalse(GameSdkManager.getInstance().isInitialized());
    }
}
