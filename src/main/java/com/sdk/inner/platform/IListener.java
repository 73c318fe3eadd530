package com.sdk.inner.platform;

import com.sdk.inner.base.LoginResult;

/**
 * Receives the SDK's results. GameSdkManager keeps one and notifies it; the codes are listed on
 * GameSdkManager.notifyResult, setupCafeListeners and setupAdListener.
 */
public interface IListener {

    void onInit();

    void onLoginResult(LoginResult result);

    void onLogout();

    void onPayResult(String message);

    void onEnterGameResult();

    void onResult(int retCode, String message);

    void onCafeResult(int retCode, String message);

    void onADTResult(int retCode, String message);
}
