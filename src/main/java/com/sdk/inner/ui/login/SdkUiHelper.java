package com.sdk.inner.ui.login;

import android.content.Context;
import android.content.Intent;

import com.sdk.inner.base.LoginState;
import com.sdk.inner.base.SDKShareParams;
import com.sdk.inner.base.UserInfo;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.platform.GameSdkManager;
import com.sdk.inner.service.SdkService;
import com.sdk.inner.ui.dialogs.FacebookShareHelper;
import com.sdk.inner.utils.PreferencesHelper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's UI over the game's activity: the login screen, the player's state after the ID
 * verification page, and sharing.
 */
public class SdkUiHelper {
    private final Context context;
    private FacebookShareHelper shareHelper;

    public SdkUiHelper(Context context) {
        this.context = context;
    }

    public void show() {
        ControlUI.getInstance().showView(context, ControlUI.LOGIN_TYPE.LOGIN);
    }

    public void resumeState() {
        GameSdkManager.getInstance().getSdkData().refreshOnResume = false;
    }

    /**
     * Asks the server for the player's state again; once verified, the player is written to the
     * "trueNameList" preferences that checkTrueName reads.
     */
    public void refresh() {
        final LoginState state = GameSdkManager.getInstance().getSdkData();
        Map<String, String> fields = new HashMap<>();
        fields.put("sid", state.sid);
        GameSdkManager.getInstance().getService().post("/sdk/user", fields, new SdkService.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                state.user = new UserInfo(data);
                if (state.user.isTrueName()) {
                    new PreferencesHelper(context, "trueNameList").putString(state.currentLogin.getAccount(), state.uid);
                    GameSdkManager.getInstance().notifyIdVerified();
                }
            }

            @Override
            public void onFail(String msg) {
                GameSdkManager.getInstance().showToast(msg);
            }
        });
    }

    public void share(SDKShareParams params) {
        shareHelper = new FacebookShareHelper(context, params);
        shareHelper.share();
    }

    /**
     * The share in progress gets the result of the activity it started.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareHelper != null) {
            shareHelper.onActivityResult(requestCode, resultCode, data);
        }
    }
}
