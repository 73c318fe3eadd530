// Stand-in for the Facebook SDK's AppEventsLogger: logs events and their parameters under the tag
// "FacebookEvents".
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {

    private static final String TAG = "FacebookEvents";

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /**
     * Only writes the event to Logcat; Facebook's logger also sends events on to Facebook's
     * servers.
     */
    public void logEvent(String eventName, Bundle parameters) {
        StringBuilder text = new StringBuilder("logEvent ").append(eventName).append(" {");
        if (parameters != null) {
            boolean first = true;
            for (String key : parameters.keySet()) {
                if (!first) {
                    text.append(", ");
                }
                first = false;
                text.append(key).append('=').append(parameters.get(key));
            }
        }
        Log.d(TAG, text.append('}').toString());
    }
}
