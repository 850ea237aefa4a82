/*
 * Wraps the TD anti-fraud SDK, with every entry point doing nothing when the td partner value is
 * blank. scheduleRefresh initializes the SDK and re-posts itself every update interval, in
 * seconds. initFMAgent allows one init at a time through canInit. The flag reopens 2 s after a
 * success callback or 60 s after the start, whichever runs first, and at that point the pending
 * callback receives the cached blackBox. getBlackBox returns the cached value, or asks the SDK
 * directly when nothing is cached.
 */
package com.pelrizo.app.utils;

import android.os.Handler;
import android.os.Looper;

import cn.tongdun.android.shell.FMAgent;

import com.pelrizo.core.CustomApplication;
import com.pelrizo.core.ConfigAccessor;
import com.pelrizo.app.ad.AdClickManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

/**
 * TD反欺诈SDK辅助类
 */
public final class FraudDetector {

	private FraudDetector() {
	}

	public static final FraudDetector INSTANCE = new FraudDetector();

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	// 定义静态变量
	private static final Handler delayHandler = new Handler(Looper.getMainLooper());
	/**
	 * This is the fallback reset, used when the SDK callback never arrives.
	 */
	private static final long resetDelayMillis = 60000L;
	private static boolean canInit = true;
	private static String blackBox = "";
	/**
	 * Only one pending callback is kept, so a second caller during an init replaces the first. A
	 * null callback leaves the existing one in place.
	 */
	private static Function1<? super String, Unit> onInitCallback;

	/**
	 * 获取blackBox参数
	 */
	public String getBlackBox() {
		ConfigAccessor configAccessor = ConfigAccessor.INSTANCE;
		// A blank td value always yields "", even if a blackBox was cached earlier.
		return StringsKt.isBlank(configAccessor.getTd()) ? "" : (StringsKt.isBlank(blackBox) ?
			FMAgent.onEvent(CustomApplication.getApp()) : blackBox);
	}

	/**
	 * 初始化，并按更新间隔定时重新执行
	 */
	public void scheduleRefresh(CustomApplication customApplication) {
		ConfigAccessor configAccessor = ConfigAccessor.INSTANCE;
		if (StringsKt.isBlank(configAccessor.getTd())) {
			return;
		} else {
			initFMAgent(customApplication, null);
			// Pending refreshes are removed first, so repeated calls keep a single refresh chain
			// instead of stacking timers.
			mainHandler.removeCallbacksAndMessages(null);
			// The interval is cast to long before multiplying, so large values do not overflow
			// int. For example, the default 7200 becomes 7,200,000 ms.
			mainHandler.postDelayed(() -> refreshDelayed(customApplication), (long) this.getUpdateInterval() * 1000);
		}
	}

	/**
	 * 获取后端更新时间
	 */
	private int getUpdateInterval() {

        try {
			String onlineParams = AdClickManager.getConfigValue("td_did_update_interval");
			if (onlineParams != null && !StringsKt.isBlank(onlineParams)) {
				// A non-numeric value throws NumberFormatException, which is caught and gives the
				// 7200-second default.
				return Integer.parseInt(onlineParams);
			}
		} catch (Throwable e) {
		}
        return 7200;
    }

	private void initFMAgent(CustomApplication customApplication, Function1<? super String, Unit> callback) {
		ConfigAccessor configAccessor = ConfigAccessor.INSTANCE;
		if (StringsKt.isBlank(configAccessor.getTd())) {
			return;
		} else {
			if (callback != null) {
				onInitCallback = callback;
			}
            // While an init is in flight, a new caller only registers its callback, which is
            // invoked when the flag is reset.
            if (canInit) {
                canInit = false;
				final FraudDetector detector = INSTANCE;
				delayHandler.postDelayed(() -> resetInitialized(detector), resetDelayMillis);
				DebugLogger.INSTANCE.log("FFKK初始化");

				FMAgent.init(customApplication, new FMAgent.Builder().production(true).partner(
					configAccessor.getTd()).callback((box) -> onInitSuccess(detector, box)));
            }
		}
	}

	private static final void resetInitialized(FraudDetector detector) {
		// This clears every delayHandler task, including the 2 s reset, so only one reset and one
		// callback invocation happen per init.
		delayHandler.removeCallbacksAndMessages(null);
		// 重置初始化状态
		canInit = true;
		DebugLogger.INSTANCE.log("FFKK重置初始化可用");

		Function1<? super String, Unit> callback = onInitCallback;
		if (callback != null) callback.invoke(blackBox);

		// The callback is cleared after invoking it, so each registered callback runs at most
		// once.
		onInitCallback = null;
	}

	private static final void onInitSuccess(FraudDetector detector, String box) {
		// 初始化成功后延迟清除初始化状态
		DebugLogger.INSTANCE.log("FFKK初始化成功");
		// The box is stored before the delayed reset so the callback receives the fresh value.
		blackBox = box;
		delayHandler.postDelayed(() -> resetInitializedDelayed(detector), 2000);
	}

	private static final void resetInitializedDelayed(FraudDetector detector) {
		// This also cancels the 60 s fallback posted in initFMAgent.
		delayHandler.removeCallbacksAndMessages(null);
		// 重置初始化状态
		canInit = true;
		DebugLogger.INSTANCE.log("FFKK重置初始化可用");

		Function1<? super String, Unit> callback = onInitCallback;
		if (callback != null) callback.invoke(blackBox);

		onInitCallback = null;
	}

	private static final void refreshDelayed(CustomApplication customApplication) {
		// Each refresh re-runs scheduleRefresh, which re-initializes if allowed and posts the next
		// refresh.
		INSTANCE.scheduleRefresh(customApplication);
	}

	public void initWithCallback(Function1<? super String, Unit> callback) {
		ConfigAccessor configAccessor = ConfigAccessor.INSTANCE;
		if (StringsKt.isBlank(configAccessor.getTd())) {
			return;
		} else {
            initFMAgent(CustomApplication.getApp(), callback);
		}
    }
}
