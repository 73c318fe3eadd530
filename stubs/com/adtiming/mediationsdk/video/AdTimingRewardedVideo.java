// Stand-in for AdTiming's AdTimingRewardedVideo: keeps the listener so a test can raise events.
package com.adtiming.mediationsdk.video;

import android.util.Log;

public class AdTimingRewardedVideo {

    private static final String TAG = "AdTiming";

    private static volatile RewardedVideoListener adListener;

    public static void setAdListener(RewardedVideoListener listener) {
        Log.d(TAG, "setAdListener " + listener);
        adListener = listener;
    }

    /** The listener last set, or null. */
    public static RewardedVideoListener getAdListener() {
        return adListener;
    }
}
