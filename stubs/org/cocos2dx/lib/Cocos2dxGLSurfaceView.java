// Stand-in for Cocos2d-x's Cocos2dxGLSurfaceView: a plain View (no GL renderer) whose queued
// events run on the main looper, where the engine's GL thread would run them.
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {

    private static volatile Cocos2dxGLSurfaceView instance;

    private boolean multipleTouchEnabled;

    /** Creates the view and makes it the one {@link #getInstance()} returns. */
    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        instance = this;
    }

    /** The last view created, or null before any was created. */
    public static Cocos2dxGLSurfaceView getInstance() {
        return instance;
    }

    /** Posts the runnable to the main looper. */
    public void queueEvent(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void setMultipleTouchEnabled(boolean enabled) {
        multipleTouchEnabled = enabled;
    }

    public boolean isMultipleTouchEnabled() {
        return multipleTouchEnabled;
    }
}
