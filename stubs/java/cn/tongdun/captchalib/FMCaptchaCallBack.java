// Stand-in for the Tongdun captcha SDK's result callback.
package cn.tongdun.captchalib;

public interface FMCaptchaCallBack {
    void onReady();

    void onSuccess(String apiTicket);

    void onFailed(int errorCode, String errorMsg);
}
