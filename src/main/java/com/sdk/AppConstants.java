/*
 * Holds compile-time constants for the build: identity strings, a server base address, numeric
 * limits, flags and theme colours, some as packed int colours and some as hex strings. Nothing is
 * computed; the class is final and only exposes static fields.
 */
package com.sdk;

/**
 * Build related constants.
 */
public final class AppConstants {

    public static final String VERSION_NAME = "1.0.8";
    public static final String PLATFORM_CODE = "bs";
    public static final String BASE_URL = "http://android.gamesdk.example";

    public static final int RETRY_COUNT = 9;
    public static final int MAX_ITEMS = 37;
    /**
     * Kept alongside PACKAGE_NAME, which holds the same value.
     */
    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.sdk";
    public static final int MAGIC_KEY = -1605748869;

    public static final String PACKAGE_NAME = "com.sdk"; // 包名
    public static final int COLOR_BACKGROUND = -458753;
    public static final int COLOR_PRIMARY = -9417700;
    public static final int BRAND_COLOR_LIGHT = -923518;
    public static final boolean DEBUG_MODE = false;
    public static final int COLOR_SECONDARY = -9219548;
    public static final String BUILD_TYPE = "release"; // 打包类型 release debug
    public static final String THEME_COLOR_DARK = "#612921";
    public static final String THEME_COLOR = "#F1E882";
    public static final String THEME_COLOR_LIGHT = "#F1E882";
    public static final String GAME_NAME = "FunGame";
}
