// Stand-in for AdTiming's AdTimingAds: logs what it is given under the tag "AdTiming"; init
// answers success.
package com.adtiming.mediationsdk;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;
import java.util.Map;

public class AdTimingAds {

    private static final String TAG = "AdTiming";

    public enum AD_TYPE {
        REWARDED_VIDEO
    }

    /** Logs the key and ad types, then calls {@code callback.onSuccess()}. */
    public static void init(Activity activity, String appKey, InitCallback callback, AD_TYPE... types) {
        Log.d(TAG, "init appKey=" + appKey + " types=" + Arrays.toString(types));
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public static void sendAFConversionData(Map<String, Object> conversionData) {
        Log.d(TAG, "sendAFConversionData " + conversionData);
    }
}
