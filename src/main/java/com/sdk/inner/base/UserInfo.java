/*
 * Reads the logged-in player's fields out of a server login answer once, at construction.
 */
package com.sdk.inner.base;

import org.json.JSONObject;

/**
 * The logged-in player as the platform server describes them.
 */
public class UserInfo {
    private final String uuid;
    private final String username;
    private final boolean trueNameSwitch;
    private final boolean trueName;

    public UserInfo(JSONObject data) {
        // The uid key becomes uuid and account becomes username. optString yields the empty string
        // and optBoolean yields false when a key is missing.
        uuid = data.optString("uid");
        username = data.optString("account");
        trueNameSwitch = data.optBoolean("trueNameSwitch");
        trueName = data.optBoolean("trueName");
    }

    public String getUuid() {
        return uuid;
    }

    public String getUsername() {
        return username;
    }

    public boolean isTrueNameSwitch() {
        return trueNameSwitch;
    }

    public boolean isTrueName() {
        return trueName;
    }
}
