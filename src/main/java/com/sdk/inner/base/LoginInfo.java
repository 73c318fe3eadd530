package com.sdk.inner.base;

/**
 * An account and its password, as typed on the login screen or kept in the saved list.
 */
public class LoginInfo {
    private String account = "";
    private String password = "";

    public LoginInfo() {
    }

    public LoginInfo(String account, String password) {
        this.account = account;
        this.password = password;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }
}
