package com.sdk.inner.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sdk.ChannelListener;
import com.sdk.inner.base.ExtraData;
import com.sdk.inner.base.PayParam;
import com.sdk.inner.base.SDKShareParams;
import com.sdk.tracking.event.EventTracker;

/**
 * The game's calls into the SDK, each handed on to GameSdkManager or EventTracker.
 */
public abstract class PlatformSdkBase {

    public void wdSetListener(ChannelListener listener) {
        GameSdkManager.getInstance().addListener(listener);
    }

    /**
     * Both the game's app id and app key go with the server's init request.
     */
    public void wdInital(Activity activity, String appId, String appKey) {
        GameSdkManager.getInstance().init(activity, appId, appKey);
    }

    public void wdLogin() {
        GameSdkManager.getInstance().login(true);
    }

    public void wdLogout() {
        GameSdkManager.getInstance().clearAccount();
    }

    /**
     * The game's order id is the pay target, its product id the store's product; the role level
     * goes as the player's message and the game's extra text as the extra parameters.
     */
    public void wdPay(PayParam param) {
        Activity activity = (Activity) GameSdkManager.getInstance().getContext();
        GameSdkManager.getInstance().pay(param.getCpOrder(), param.getGoodsName(), "1", param.getCoinNum(),
                param.getServerId(), param.getServerName(), "", param.getRoleID(), param.getRoleName(),
                param.getExtendstr(), param.getPayLevel(), Integer.parseInt(param.getPrice()),
                activity.getResources().getConfiguration().orientation, param.getGoodsID(), param.getRoleLevel());
    }

    /**
     * The extra data's type is the event id; the server and role fields fill the report.
     */
    public void wdSubExtraData(ExtraData data) {
        GameSdkManager.getInstance().reportGameEvent(data.getType(), data.getServerName(), data.getRoleLV(),
                data.getServerID(), data.getRoleID(), data.getRoleName(), data.getExtendstr(), data.getRechargeLV());
    }

    public void wdAfReport(Context context, String event) {
        EventTracker.trackAppsFlyerEvent(context, event);
    }

    public void share(SDKShareParams params) {
        GameSdkManager.getInstance().share(params);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GameSdkManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * GameSdkManager has nothing to do when the game pauses.
     */
    public void onActivityPause() {
    }

    public void onActivityResume() {
        GameSdkManager.getInstance().onResume();
    }

    public void onActivityDestroy() {
        GameSdkManager.getInstance().onDestroy();
    }
}
