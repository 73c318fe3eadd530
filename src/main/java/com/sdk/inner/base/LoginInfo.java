package com.sdk.inner.base;

/**
 * An account and its password, as typed on the login screen or kept in the saved list.
 */
public class LoginInfo {
    private String u = "";
    private String p = "";

    public LoginInfo() {
    }

    public LoginInfo(String u, String p) {
        this.u = u;
        this.p = p;
    }

    public String getU() {
        return u;
    }

    public String getP() {
        return p;
    }
}
