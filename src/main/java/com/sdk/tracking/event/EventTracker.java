/*
 * Static helpers that each report one user or payment event to a single analytics service:
 * AppsFlyer, Firebase, Facebook or TapDB. Most take their context and Firebase analytics handle
 * from the GameSdkManager singleton, so that manager must be set up before these are called;
 * trackAppsFlyerEvent uses the caller's context instead. The payment helpers read a COIN_TYPE meta
 * value for the currency and fall back to an empty string. None of them return a value.
 */
package com.sdk.tracking.event;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sdk.inner.platform.GameSdkManager;
import com.sdk.inner.utils.StringHelper;
import com.sdk.inner.utils.pay.PayInfo;
import com.sdk.tracking.log.SdkLog;
import com.tapdb.sdk.TapDB;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件追踪器
 * 负责各种事件的追踪和上报
 */
public class EventTracker {

    /**
     * AppsFlyer支付事件上报
     * @param skuid 商品ID
     * @param price 价格
     */
    public static void trackAppsFlyerPurchase(String skuid, String price) {
        SdkLog.logDebug( "apps支付上报");
        // An empty currency is sent when COIN_TYPE is missing or empty; when it is present the
        // lookup runs twice.
        String currency = "";
        if (!TextUtils.isEmpty(StringHelper.getMetaData(GameSdkManager.getInstance().getContext(), "COIN_TYPE"))) {
            currency = StringHelper.getMetaData(GameSdkManager.getInstance().getContext(), "COIN_TYPE");
        }
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_content_id", skuid); // 商品ID
        eventValue.put("af_currency", currency); // 币种
        // The price goes out as the caller's string, not parsed to a number.
        eventValue.put("af_revenue", price); // 支付金额

        AppsFlyerLib.getInstance().trackEvent(GameSdkManager.getInstance().getContext(), "af_purchase", eventValue);
    }

    /**
     * AppsFlyer注册事件上报
     * @param userId 用户ID
     */
    public static void trackAppsFlyerRegistration(String userId) {
        SdkLog.logDebug("register_userId:" + userId);
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_customer_user_id", userId); // 用户ID
        AppsFlyerLib.getInstance().trackEvent(GameSdkManager.getInstance().getContext(), "af_complete_registration", eventValue);
    }

    /**
     * Firebase注册事件上报
     * @param loginRegistered 作为item_id上报的值
     */
    public static void trackFirebaseSignUp(String loginRegistered) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, loginRegistered);
        // If getAnalytics returns null, this call throws NullPointerException.
        GameSdkManager.getInstance().getAnalytics().logEvent(FirebaseAnalytics.Event.SIGN_UP, params);
    }

    /**
     * AppsFlyer登录事件上报
     * @param userId 用户ID
     */
    public static void trackAppsFlyerLogin(String userId) {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_customer_user_id", userId); // 用户ID
        AppsFlyerLib.getInstance().trackEvent(GameSdkManager.getInstance().getContext(), "af_login", eventValue);
    }

    /**
     * TapDB登录事件上报
     * @param userId 用户ID
     */
    public static void trackTapLogin(String userId) {
        SdkLog.logDebug("tap登录userid：" + userId);
        TapDB.dwW6HiGnk(userId);
    }

    /**
     * AppsFlyer事件上报
     * @param context 上下文
     * @param event 事件类型
     */
    public static void trackAppsFlyerEvent(Context context, String event) {
        SdkLog.logDebug("type:" + event);
        HashMap<String, Object> eventValue = new HashMap<>();
        // Sends the event name with an empty value map; the application context is taken from the
        // given context, so that context must be non-null.
        AppsFlyerLib.getInstance().trackEvent(context.getApplicationContext(), event, eventValue);
    }

    /**
     * Facebook注册事件上报
     */
    public static void trackFacebookRegistration(String method) {
        // A new logger is built on every call rather than kept.
        AppEventsLogger logger = AppEventsLogger.newLogger(GameSdkManager.getInstance().getContext());
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, method);
        logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, params);
    }

    /**
     * Firebase退款事件上报
     */
    public static void trackFirebaseRefund(String name, String value) {
        Bundle params = new Bundle();
        params.putString("price", value);
        params.putString("origin", name);
        // Uses a custom event name and parameter keys rather than Firebase's predefined ones; both
        // values are sent as strings.
        GameSdkManager.getInstance().getAnalytics().logEvent("purchase_refund", params);
    }

    /**
     * Firebase登录事件上报
     */
    public static void trackFirebaseLogin(String method) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, method);
        GameSdkManager.getInstance().getAnalytics().logEvent(FirebaseAnalytics.Event.LOGIN, params);
    }

    /**
     * TapDB支付事件上报
     * @param payInfo 支付信息
     */
    public static void trackTapPayment(PayInfo payInfo) {
        SdkLog.logDebug("tap支付上报");
        // Converts the price string to hundredths by parsing it as a float, multiplying by 100 and
        // truncating toward zero, e.g. "2.50" becomes 250; a null or non-numeric price throws
        // before anything is sent.
        long price = (long) (Float.parseFloat(payInfo.getPrice()) * 100);
        String currency = "";
        if (!TextUtils.isEmpty(StringHelper.getMetaData(GameSdkManager.getInstance().getContext(), "COIN_TYPE"))) {
            currency = StringHelper.getMetaData(GameSdkManager.getInstance().getContext(), "COIN_TYPE");
        }

        // Order ID, product ID, the converted amount and the currency go to TapDB together with
        // the fixed string "google".
        TapDB.onChargeSuccess(payInfo.getOrderId(), payInfo.getProductId(), price, currency, "google");
    }
}
