// Stand-in for the Facebook SDK's ShareDialog: shows a plain dialog with the link in place of the
// Facebook share screen; results come back through the registered CallbackManager.
package com.facebook.share.widget;

import android.app.Activity;
import android.app.AlertDialog;

import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    public enum Mode {
        AUTOMATIC,
        NATIVE,
        WEB,
        FEED
    }

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /** Shows a dialog titled "Share" with the link text. */
    public void show(ShareLinkContent content, Mode mode) {
        new AlertDialog.Builder(activity)
                .setTitle("Share")
                .setMessage(String.valueOf(content.getContentUrl()))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Registers the callback with the manager.
     *
     * @throws IllegalArgumentException if the manager was not made by CallbackManager.Factory
     */
    public void registerCallback(CallbackManager callbackManager,
                                 FacebookCallback<Sharer.Result> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new IllegalArgumentException("CallbackManager must come from CallbackManager.Factory");
        }
        ((CallbackManagerImpl) callbackManager).registerShareCallback(callback);
    }
}
