// Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt): a FragmentActivity
// whose onCreate sets the surface that onCreateView() returns as its content. No game runs in it.
package org.cocos2dx.lib;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public abstract class Cocos2dxActivity extends FragmentActivity {
    protected Cocos2dxGLSurfaceView glSurfaceView;

    public abstract Cocos2dxGLSurfaceView onCreateView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        glSurfaceView = onCreateView();
        setContentView(glSurfaceView);
    }
}
