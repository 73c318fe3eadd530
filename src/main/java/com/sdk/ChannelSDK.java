/*
 * Lazily created single instance of a platform SDK subclass: the private constructor leaves
 * getInstance as the only way to obtain it, building it on the first call and returning that same
 * object afterwards.
 */
package com.sdk;

import com.sdk.inner.platform.PlatformSdkBase;

public class ChannelSDK extends PlatformSdkBase {

    private static ChannelSDK instance;

    private ChannelSDK() {}

    public static ChannelSDK getInstance() {
        if (instance == null) {
            instance = new ChannelSDK();
        }
        return instance;
    }
}
