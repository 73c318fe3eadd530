/*
 * Holds the float-menu switches read once from the server's init answer; they cannot change
 * afterwards.
 */
package com.sdk.inner.base;

import org.json.JSONObject;

/**
 * Which float-menu items the platform server allows.
 */
public class FloatConfig {
    private final boolean showAllFloat;
    private final boolean showCafe;
    private final boolean showGifts;
    private final boolean showKf;

    public FloatConfig(JSONObject data) {
        // optBoolean gives false for a missing key, so an empty object, which ControlUI passes
        // when the answer has no float section, turns every item off.
        showAllFloat = data.optBoolean("showAllFloat");
        showCafe = data.optBoolean("showCafe");
        showGifts = data.optBoolean("showGifts");
        showKf = data.optBoolean("showKf");
    }

    public boolean isShowAllFloat() {
        return showAllFloat;
    }

    public boolean isShowCafe() {
        return showCafe;
    }

    public boolean isShowGifts() {
        return showGifts;
    }

    public boolean isShowKf() {
        return showKf;
    }
}
