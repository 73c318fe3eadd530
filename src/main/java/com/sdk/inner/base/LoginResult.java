/*
 * Immutable triple handed to the game's listener after a successful login.
 */
package com.sdk.inner.base;

/**
 * What the game's listener gets on login.
 */
public class LoginResult {
    /**
     * ControlUI fills it with the state's uid, the username from the server's account field and
     * the session id.
     */
    private final String uuid;
    private final String username;
    private final String sessionId;

    public LoginResult(String uuid, String username, String sessionId) {
        this.uuid = uuid;
        this.username = username;
        this.sessionId = sessionId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUsername() {
        return username;
    }

    public String getSessionId() {
        return sessionId;
    }
}
