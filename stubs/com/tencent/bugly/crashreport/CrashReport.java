// Stand-in for Bugly's CrashReport: logs the start of crash reporting under the tag "Bugly".
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    private static final String TAG = "Bugly";

    public static void initCrashReport(Context context) {
        Log.d(TAG, "initCrashReport " + context.getPackageName());
    }
}
