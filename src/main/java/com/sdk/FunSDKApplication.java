/*
 * Application subclass that runs at process start to wire up third-party services. It publishes
 * itself through a static accessor, starts crash reporting when a BUGLY_APPID meta value is
 * non-empty, and when a YD_AF_ID value is present registers an attribution listener with AppsFlyer
 * and starts tracking; otherwise it logs that the ID is missing.
 */
package com.sdk;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.adtiming.mediationsdk.AdTimingAds;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.sdk.inner.utils.StringHelper;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

public class FunSDKApplication extends Application {

    private static FunSDKApplication application;

    public static FunSDKApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate and the SDK setup, so getApplication already returns this
        // instance for code that runs during that setup; it stays null until onCreate runs.
        application = this;
        super.onCreate();
        Log.d("GameSDK", "FunSDKApplication");

        // Bugly SDK init
        if (!TextUtils.isEmpty(StringHelper.getMetaData(this, "BUGLY_APPID"))) {
            CrashReport.initCrashReport(getApplicationContext());
        }

        // AppsFlyer SDK init
        if (!TextUtils.isEmpty(StringHelper.getMetaData(this, "YD_AF_ID"))) {
            Log.d("GameSDK", "YD_AF_ID: " + StringHelper.getMetaData(this, "YD_AF_ID"));
            // Success callbacks forward install conversion data to AdTimingAds and log every key
            // and value; failure callbacks only log the message.
            AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {

                @Override
                public void onConversionDataSuccess(Map<String, Object> conversionData) {
                    AdTimingAds.sendAFConversionData(conversionData);
                    for (String attrName : conversionData.keySet()) {
                        Log.d("GameSDK", "attribute: " + attrName + " = " + conversionData.get(attrName));
                    }
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> conversionData) {
                    for (String attrName : conversionData.keySet()) {
                        Log.d("GameSDK", "attribute: " + attrName + " = " + conversionData.get(attrName));
                    }
                }

                @Override
                public void onConversionDataFail(String errorMessage) {
                    Log.d("GameSDK", "error getting conversion data: " + errorMessage);
                }

                @Override
                public void onAttributionFailure(String conversionFailureMessage) {
                    Log.d("GameSDK", "error onAttributionFailure : " + conversionFailureMessage);
                }

            };
            // The YD_AF_ID value is read again here and used as the key; init with the listener
            // comes before startTracking so the listener is in place when tracking starts.
            AppsFlyerLib.getInstance().init(StringHelper.getMetaData(this, "YD_AF_ID"), conversionListener, getApplicationContext());
            AppsFlyerLib.getInstance().startTracking(this);
        } else {
            Log.d("GameSDK", "未获取到YD_AF_ID！！！");
        }
    }
}
