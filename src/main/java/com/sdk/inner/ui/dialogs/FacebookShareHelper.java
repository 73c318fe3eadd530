/*
 * Shares a link through the Facebook share dialog and reports the outcome to GameSdkManager as a
 * result code with a localized message. The constructor creates the CallbackManager that share()
 * registers its callback on. The host activity must then forward its results through
 * onActivityResult so that manager can fire the callback. share() casts the stored context to
 * Activity, so the helper must be built with an Activity.
 */
package com.sdk.inner.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.sdk.R;
import com.sdk.inner.base.SDKShareParams;
import com.sdk.inner.platform.GameSdkManager;
import com.sdk.inner.utils.StringHelper;
import com.sdk.tracking.log.SdkLog;

public class FacebookShareHelper {


    private SDKShareParams shareParams;
    private CallbackManager callbackManager;
    private Context context;

    public FacebookShareHelper(@NonNull Context context, SDKShareParams params) {

        this.context = context;
        // One manager per helper; share() and onActivityResult must use this same instance or the
        // result never reaches the registered callback.
        callbackManager = CallbackManager.Factory.create();
        shareParams = params;
    }

    public void share() {
        SdkLog.logError("进行分享");
        // The shared content carries only the URL taken from shareParams.getUrl().
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(shareParams.getUrl()))
                .build();
        ShareDialog dialog = new ShareDialog((Activity) context);
        dialog.show(content, ShareDialog.Mode.AUTOMATIC);
        // These callbacks fire when the hosting activity's result reaches onActivityResult.
        dialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // Success, cancel and error each report their own code together with the matching
                // localized string.
                GameSdkManager.getInstance().notifyResult(-9, StringHelper.getStr(context,R.string.success_share));
            }

            @Override
            public void onCancel() {
                GameSdkManager.getInstance().notifyResult(-11,StringHelper.getStr(context,R.string.cancel_share));
            }

            @Override
            public void onError(FacebookException e) {
                GameSdkManager.getInstance().notifyResult(-10,StringHelper.getStr(context,R.string.fail_share));
            }
        });
    }

    /**
     * Hands the hosting activity's result to callbackManager, which fires the callbacks above.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
