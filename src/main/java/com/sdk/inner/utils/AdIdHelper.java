package com.sdk.inner.utils;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * The device's advertising id. Blocks, so it is called off the main thread.
 */
public class AdIdHelper {

    public static String getAdId(Context context) throws Exception {
        return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
    }
}
