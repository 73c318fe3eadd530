// Stand-in for the Naver cafe SDK's Glink entry point: keeps the init values and listeners, and
// shows a plain dialog in place of the cafe home screen.
package com.naver.glink.android.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

public class Glink {

    private static final String TAG = "Glink";

    private static volatile boolean initialized;
    private static volatile int cafeId;

    private static volatile OnSdkStartedListener onSdkStartedListener;
    private static volatile OnSdkStoppedListener onSdkStoppedListener;
    private static volatile OnJoinedListener onJoinedListener;
    private static volatile OnPostedArticleListener onPostedArticleListener;
    private static volatile OnPostedCommentListener onPostedCommentListener;
    private static volatile OnVotedListener onVotedListener;

    public interface OnSdkStartedListener {
        void onSdkStarted();
    }

    public interface OnSdkStoppedListener {
        void onSdkStopped();
    }

    public interface OnJoinedListener {
        void onJoined();
    }

    public interface OnPostedArticleListener {
        /** Three numbers describing the posted article; the SDK's caller does not read them. */
        void onPostedArticle(int first, int second, int third);
    }

    public interface OnPostedCommentListener {
        void onPostedComment(int boardSeq);
    }

    public interface OnVotedListener {
        void onVoted(int boardSeq);
    }

    /** Records the cafe id; {@link #startHome(Context)} needs this first. */
    public static void init(Context context, String clientId, String clientSecret, int cafeId) {
        Log.d(TAG, "init clientId=" + clientId + " cafeId=" + cafeId);
        Glink.cafeId = cafeId;
        initialized = true;
    }

    public static void showWidgetWhenUnloadSdk(Context context, boolean show) {
        // No floating widget exists in the stand-in, so the choice is only logged.
        Log.d(TAG, "showWidgetWhenUnloadSdk " + show);
    }

    /**
     * Shows the cafe home (a dialog titled "Cafe &lt;cafeId&gt;"), then reports the start. Dismissing
     * the dialog reports the stop.
     *
     * @throws IllegalStateException if {@link #init} was never called
     */
    public static void startHome(Context context) {
        if (!initialized) {
            throw new IllegalStateException("Glink.init was not called");
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("Cafe " + cafeId)
                .setMessage("Cafe home")
                .setPositiveButton("Close", null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                OnSdkStoppedListener listener = onSdkStoppedListener;
                if (listener != null) {
                    listener.onSdkStopped();
                }
            }
        });
        dialog.show();
        OnSdkStartedListener listener = onSdkStartedListener;
        if (listener != null) {
            listener.onSdkStarted();
        }
    }

    public static void setOnSdkStartedListener(OnSdkStartedListener listener) {
        onSdkStartedListener = listener;
    }

    public static void setOnSdkStoppedListener(OnSdkStoppedListener listener) {
        onSdkStoppedListener = listener;
    }

    public static void setOnJoinedListener(OnJoinedListener listener) {
        onJoinedListener = listener;
    }

    public static void setOnPostedArticleListener(OnPostedArticleListener listener) {
        onPostedArticleListener = listener;
    }

    public static void setOnPostedCommentListener(OnPostedCommentListener listener) {
        onPostedCommentListener = listener;
    }

    public static void setOnVotedListener(OnVotedListener listener) {
        onVotedListener = listener;
    }

    public static OnSdkStartedListener getOnSdkStartedListener() {
        return onSdkStartedListener;
    }

    public static OnSdkStoppedListener getOnSdkStoppedListener() {
        return onSdkStoppedListener;
    }

    public static OnJoinedListener getOnJoinedListener() {
        return onJoinedListener;
    }

    public static OnPostedArticleListener getOnPostedArticleListener() {
        return onPostedArticleListener;
    }

    public static OnPostedCommentListener getOnPostedCommentListener() {
        return onPostedCommentListener;
    }

    public static OnVotedListener getOnVotedListener() {
        return onVotedListener;
    }
}
