// Stand-in for the TapDB analytics SDK: logs what it is given under the tag "TapDB".
package com.tapdb.sdk;

import android.content.Context;
import android.util.Log;

public class TapDB {

    private static final String TAG = "TapDB";

    public static void init(Context context, String appId, String channel, String version) {
        Log.d(TAG, "init appId=" + appId + " channel=" + channel + " version=" + version);
    }

    /** Records a user login (the SDK's obfuscated name is kept). */
    public static void dwW6HiGnk(String userId) {
        Log.d(TAG, "login userId=" + userId);
    }

    public static void onChargeSuccess(String orderId, String product, long amount,
                                       String currencyType, String payment) {
        Log.d(TAG, "onChargeSuccess orderId=" + orderId + " product=" + product + " amount=" + amount
                + " currency=" + currencyType + " payment=" + payment);
    }
}
