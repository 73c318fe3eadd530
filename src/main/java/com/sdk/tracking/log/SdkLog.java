/*
 * Gate for the SDK's logging: every method writes to Android's log under the GameSDK tag only
 * while sdkDebugEnabled is true, and does nothing otherwise. The flag is read once from
 * PlatformConfig when the class is first loaded; being public and non-final, it can be changed at
 * runtime and affects all later calls.
 */
package com.sdk.tracking.log;

import android.util.Log;

import com.game.platform.PlatformConfig;

/**
 * SDK 日志工具类
 * 负责统一控制SDK内部日志输出，可根据配置决定是否输出日志
 */
public class SdkLog {

    /**
     * 是否启用SDK调试日志
     * 从PlatformConfig中获取配置
     */
    public static boolean sdkDebugEnabled = PlatformConfig.isLogEnabled();

    /**
     * 输出错误日志
     * @param message 日志消息
     */
    public static void logError(String message) {
        if (sdkDebugEnabled) {
            Log.e("GameSDK",  message);
        }
    }

    /**
     * 输出警告日志
     * @param message 日志消息
     */
    public static void logWarn(String message) {
        if (sdkDebugEnabled) {
            Log.w("GameSDK", message);
        }
    }

    /**
     * 输出信息日志
     * @param message 日志消息
     */
    public static void logInfo(String message) {
        if (sdkDebugEnabled) {
            Log.i("GameSDK", message);
        }
    }

    public static void logVerbose(String message) {
        if (sdkDebugEnabled) {
            Log.v("GameSDK", message);
        }
    }

    public static void logDebug(String message) {
        if (sdkDebugEnabled) {
            Log.d("GameSDK", message);
        }
    }

}
