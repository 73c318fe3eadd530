/*
 * Hosts the game engine's GL surface view as its whole content and forwards creation, activity
 * results, pause, resume and destroy to PlatformBaishe, so the SDK bridge follows the activity's
 * life cycle.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.game.platform.PlatformBaishe;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * The game's activity: it shows the engine's view and hands its life cycle to the SDK bridge.
 */
public class AppActivity extends Activity {
    private Cocos2dxGLSurfaceView glSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        glSurfaceView = new Cocos2dxGLSurfaceView(this);
        setContentView(glSurfaceView);
        // Called after setContentView, so the surface view already exists when the bridge starts
        // and can reach it through getGLSurfaceView.
        PlatformBaishe.initPlatform(this);
    }

    public Cocos2dxGLSurfaceView getGLSurfaceView() {
        return glSurfaceView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PlatformBaishe.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlatformBaishe.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlatformBaishe.onResume();
    }

    @Override
    protected void onDestroy() {
        // The bridge is told before super.onDestroy, so its cleanup runs while the activity has
        // not yet finished being destroyed.
        PlatformBaishe.onDestroy();
        super.onDestroy();
    }
}
