package com.sdk.inner.base;

import java.util.List;

/**
 * The SDK's state: the current login, the saved accounts, the session and the server's settings.
 */
public class LoginState {
    public LoginInfo currentLogin;
    public List<LoginInfo> loginHistory;
    public String adId;
    public String sid;
    public String uid;
    public String nickName;
    public boolean bindMobile;
    public UserInfo user;
    public FloatConfig floatConfig;
    public PayParam payParam;
    public boolean refreshOnResume;
    public String userIdLabel;
    public String userId;
    public String trueNameLabel;
    public String trueName;
}
