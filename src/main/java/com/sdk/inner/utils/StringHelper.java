package com.sdk.inner.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Reads the application's manifest meta-data and its string resources.
 */
public class StringHelper {

    /**
     * The meta-data value as text (a number given in the manifest comes back as its digits), or
     * null when the key is absent.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null || metaData.get(key) == null) {
                return null;
            }
            return String.valueOf(metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Like getMetaData, with the given default for an absent or empty value.
     */
    public static String getMetaData(Context context, String key, String defaultValue) {
        String value = getMetaData(context, key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    public static String getStr(Context context, int resId) {
        return context.getString(resId);
    }
}
