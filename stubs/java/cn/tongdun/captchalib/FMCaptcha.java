// Stand-in for the Tongdun captcha (an outside verification service, not rebuilt): it shows no
// challenge and answers failure, as the service does when it cannot be reached.
package cn.tongdun.captchalib;

import android.app.Activity;

public final class FMCaptcha {
    public static final int ERROR_UNAVAILABLE = -1;

    private FMCaptcha() {
    }

    public static void verify(Activity activity, FMCaptchaCallBack callBack) {
        callBack.onReady();
        activity.runOnUiThread(() -> callBack.onFailed(ERROR_UNAVAILABLE, "captcha service unavailable"));
    }
}
