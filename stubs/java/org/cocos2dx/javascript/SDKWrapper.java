// Stand-in for the Cocos2d-x project's SDK wrapper, which hands the activity's lifecycle to the
// game's native SDKs; there are none here, so each call only keeps the activity and surface.
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public final class SDKWrapper {
    private static final SDKWrapper INSTANCE = new SDKWrapper();
    private Activity activity;
    private Cocos2dxGLSurfaceView surfaceView;

    public static SDKWrapper getInstance() {
        return INSTANCE;
    }

    public void setGLSurfaceView(Cocos2dxGLSurfaceView view, Activity activity) {
        this.surfaceView = view;
        this.activity = activity;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        activity = null;
        surfaceView = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onRestart() {
    }

    public void onStop() {
    }

    public void onBackPressed() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onStart() {
    }
}
