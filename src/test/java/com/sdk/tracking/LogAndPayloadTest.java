/*
 * Runs under Robolectric so android.util.Log calls are captured by ShadowLog. One test pins the
 * JSON that ResultPayload.toString writes for its state and data parts; the other checks that
 * SdkLog writes nothing under the tag "GameSDK" until its static sdkDebugEnabled switch is set,
 * then writes once per level in call order.
 */
package com.sdk.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.sdk.tracking.log.SdkLog;
import com.sdk.tracking.model.ResultPayload;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class LogAndPayloadTest {

    /**
     * sdkDebugEnabled is static and a test sets it to true, so it is reset after each test to stop
     * the change leaking into later tests.
     */
    @After
    public void restoreLogSwitch() {
        SdkLog.sdkDebugEnabled = false;
    }

    @Test
    public void payloadWritesBothPartsOrBothNull() throws Exception {
        ResultPayload payload = new ResultPayload();
        payload.state = new JSONObject().put("code", 0);
        payload.data = new JSONObject().put("uid", "u1");
        assertEquals("{\"state\":{\"code\":0},\"data\":{\"uid\":\"u1\"}}", payload.toString());
        payload.data = null;
        assertEquals("{\"state\":null,\"data\":null}", payload.toString());
        // Swapping the parts, so data is set and state is null, must still write both as null.
        payload.data = payload.state;
        payload.state = null;
        assertEquals("{\"state\":null,\"data\":null}", payload.toString());
    }

    @Test
    public void sdkLogIsOffInReleaseAndLogsEachLevelWhenOn() {
        // The switch follows PlatformConfig.isLogEnabled(), that is AppConstants.DEBUG_MODE (false).
        assertFalse(SdkLog.sdkDebugEnabled);
        ShadowLog.clear(); // drops the application's own GameSDK lines
        SdkLog.logError("hidden");
        assertTrue(ShadowLog.getLogsForTag("GameSDK").isEmpty());

        SdkLog.sdkDebugEnabled = true;
        SdkLog.logError("e");
        SdkLog.logWarn("w");
        SdkLog.logInfo("i");
        SdkLog.logDebug("d");
        SdkLog.logVerbose("v");
        // Each captured entry is compared as its level number joined to its message, e.g.
        // Log.ERROR (6) with "e" gives "6e", so both level and order must match.
        assertEquals(Arrays.asList(Log.ERROR + "e", Log.WARN + "w", Log.INFO + "i", Log.DEBUG + "d", Log.VERBOSE + "v"),
                ShadowLog.getLogsForTag("GameSDK").stream().map(log -> log.type + log.msg).collect(Collectors.toList()));
    }
}
