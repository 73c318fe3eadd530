// Stand-in for the Facebook SDK's callback manager implementation: holds the share callback and
// turns an activity result into success, cancel or error.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.Sharer;

public class CallbackManagerImpl implements CallbackManager {

    /** Intent extra holding the id of the shared post, if the result carries one. */
    public static final String EXTRA_POST_ID = "postId";

    private FacebookCallback<Sharer.Result> shareCallback;

    /** Called by ShareDialog.registerCallback; replaces any earlier callback. */
    public synchronized void registerShareCallback(FacebookCallback<Sharer.Result> callback) {
        shareCallback = callback;
    }

    /**
     * RESULT_OK reports success (with the post id from {@link #EXTRA_POST_ID}, if any),
     * RESULT_CANCELED reports cancel, and any other code reports an error.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        FacebookCallback<Sharer.Result> callback;
        synchronized (this) {
            callback = shareCallback;
        }
        if (callback == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            String postId = data != null ? data.getStringExtra(EXTRA_POST_ID) : null;
            callback.onSuccess(new Sharer.Result(postId));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else {
            callback.onError(new FacebookException("share failed: result " + resultCode));
        }
        return true;
    }
}
