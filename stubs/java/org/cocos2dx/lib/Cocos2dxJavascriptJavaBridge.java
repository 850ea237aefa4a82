// Stand-in for the Cocos2d-x engine's JavaScript entry: there is no script engine, so each script
// it is given is only written to the log under "Cocos2dxJS".
package org.cocos2dx.lib;

import android.util.Log;

public final class Cocos2dxJavascriptJavaBridge {
    private Cocos2dxJavascriptJavaBridge() {
    }

    public static int evalString(String script) {
        Log.i("Cocos2dxJS", script);
        return 1;
    }
}
