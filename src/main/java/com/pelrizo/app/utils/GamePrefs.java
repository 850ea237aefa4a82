/*
 * Combines remote switches read through AdClickManager with values stored in the private
 * "game_pref" SharedPreferences. refreshInstallTime derives the install age from the package's
 * first install time and stores it as days and seconds. getPlanBGroup compares the stored day
 * count with a remote threshold. config holds a GameSetting in memory only and is not persisted.
 */
package com.pelrizo.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.pelrizo.core.CustomApplication;
import com.pelrizo.app.model.GameSetting;
import com.pelrizo.app.ad.AdClickManager;

import kotlin.text.StringsKt;

import java.util.concurrent.TimeUnit;

/**
 * 存放游戏配置信息的工具，负责与 SharedPreferences 交互。
 */
public final class GamePrefs {

    private GamePrefs() {
    }

    public static final GamePrefs INSTANCE = new GamePrefs();

    private static GameSetting config = null;

	public final GameSetting getConfig() {
		return config;
	}

	public final void setConfig(GameSetting config) {
		GamePrefs.config = config;
	}

	private final SharedPreferences getPrefs() {
		return CustomApplication.getAppContext().getSharedPreferences("game_pref", Context.MODE_PRIVATE);
	}

	public final boolean isPlanBClickEnabled() {
		String planBClickEnable = AdClickManager.getConfigValue("ad_plan_b_click_enable");
		// Only the exact string "1" enables this; null and any other value give false.
		return "1".equals(planBClickEnable);
	}

	public final String getPlanBGroup() {
		String planBDays = AdClickManager.getConfigValue("ad_plan_b_days_1");
		if (planBDays != null && !StringsKt.isBlank(planBDays)) {
			try {
				long installDays = getAdInstallDays();
				// With threshold "3", a stored age of 3 days gives "2" and 4 days gives "1".
				// Before refreshInstallTime has run, the stored value is 0 and falls inside the
				// range. A non-numeric threshold gives "1".
				if (installDays <= Integer.parseInt(planBDays)) {
					return "2";
				}
			} catch (Exception exception) {

			}
			return "1";
		} else {
			return "1";
		}
	}

	public final long getLocationApplyTime() {
		// 0 means no time has been stored yet.
		return getPrefs().getLong("location_apply_time", 0L);
	}

	public final void setLocationApplyTime(long time) {
		getPrefs().edit().putLong("location_apply_time", time).apply();
	}

	public final boolean isLocationApplied() {
		return getPrefs().getBoolean("location_apply", false);
	}

	public final void setLocationApplied(boolean applied) {
		getPrefs().edit().putBoolean("location_apply", applied).apply();
	}

	public final long getAdInstallDays() {
		return getPrefs().getLong("ad_install_days", 0L);
	}

	public final void setAdInstallDays(long days) {
		getPrefs().edit().putLong("ad_install_days", days).apply();
	}

	public final void setSplashErrorEnabled(boolean enabled) {
		getPrefs().edit().putBoolean("splash_error_enable", enabled).apply();
	}

	public final boolean isScreenShotEnabled() {
		try {
			String screenShotEnable = AdClickManager.getConfigValue("screen_shot_enable");
			if (screenShotEnable != null && !StringsKt.isBlank(screenShotEnable)) {
				// Returns true on a missing or blank value or any error; "0" turns it off.
				return !"0".equals(screenShotEnable);
			}
		} catch (Throwable e) {
		}
		return true;
	}

	public final void refreshInstallTime() {
		recordInstallTime();
	}

	public final void setAdInstallSecond(long seconds) {
		getPrefs().edit().putLong("ad_install_second", seconds).apply();
	}

	private final void recordInstallTime() {
		try {
			PackageManager pm = CustomApplication.getApp().getPackageManager();
			long firstInstallTime = pm.getPackageInfo(CustomApplication.getApp().getPackageName(), 0).firstInstallTime;
			// Days are counted from 1. An install 30 hours old gives 30/24 = 1 whole day, plus 1,
			// so 2; a fresh install gives 1.
			setAdInstallDays((System.currentTimeMillis() - firstInstallTime) / TimeUnit.DAYS.toMillis(1) + 1);
			setAdInstallSecond((System.currentTimeMillis() - firstInstallTime) / 1000);
		} catch (Throwable throwable) {
			// rethrow throws the original exception, including the checked NameNotFoundException,
			// unwrapped. The throw keyword only satisfies the compiler, since rethrow never
			// returns.
			throw rethrow(throwable);
		}
	}

	// 原样抛出受检异常，不做包装
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Because of type erasure the cast is not checked at runtime, so any Throwable passes
		// through unchanged.
		throw (T) thrown;
	}

}
