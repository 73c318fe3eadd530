/*
 * Builds one flat set of string fields from an ExtraData plus the SDK's advertising id, platform
 * code and package name, and posts it to the platform server's event endpoint. The reply is
 * handled in the callback: success tells GameSdkManager that game data was submitted, and failure
 * is only logged.
 */
package com.sdk.inner.utils.report;

import android.content.Context;

import com.sdk.AppConstants;
import com.sdk.inner.base.ExtraData;
import com.sdk.inner.platform.GameSdkManager;
import com.sdk.tracking.log.SdkLog;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends game and role events to the platform server; an accepted report reaches the game's
 * listener as onEnterGameResult.
 */
public class EventReporter {
    private final Context context;

    public EventReporter(Context context) {
        this.context = context;
    }

    /**
     * Values are put as the getters return them, so an unset getter gives a null entry rather than
     * a missing key.
     */
    public void report(ExtraData data) {
        Map<String, String> fields = new HashMap<>();
        fields.put("event", data.getEvent());
        fields.put("uid", data.getAccountId());
        fields.put("account", data.getAccountName());
        fields.put("serverId", data.getServerID());
        fields.put("serverName", data.getServerName());
        fields.put("roleId", data.getRoleID());
        fields.put("roleName", data.getRoleName());
        fields.put("level", data.getRoleLV());
        fields.put("vipLevel", data.getRechargeLV());
        fields.put("extendstr", data.getExtendstr());
        fields.put("adId", GameSdkManager.getInstance().getSdkData().adId);
        fields.put("platform", AppConstants.PLATFORM_CODE);
        fields.put("package", context.getPackageName());
        // The post goes through the SDK's shared service, and the result arrives later in the
        // callback, not as a return value.
        GameSdkManager.getInstance().getService().post("/sdk/event", fields, new com.sdk.inner.service.SdkService.Callback() {
            @Override
            public void onSuccess(JSONObject answer) {
                GameSdkManager.getInstance().notifyGameDataSubmitted();
            }

            @Override
            public void onFail(String msg) {
                // A failed report is logged and dropped; no retry happens and the game is not
                // told.
                SdkLog.logError("report failed: " + msg);
            }
        });
    }
}
