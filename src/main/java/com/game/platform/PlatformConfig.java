package com.game.platform;

public class PlatformConfig {

    /**
     * initPlatform reads this and passes it to wdInital with yd_appkey.
     */
    public static String yd_appid="YOUR_APP_ID";
    public static String yd_appkey="YOUR_APP_KEY";

    /**
     * SdkLog's switch: the SDK logs only in a debug build.
     */
    public static boolean isLogEnabled() {
        return com.sdk.AppConstants.DEBUG_MODE;
    }
}
