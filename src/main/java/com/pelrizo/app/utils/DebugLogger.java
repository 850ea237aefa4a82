/*
 * Writes info logs only for users whose ID appears in the dbu list of the remote "game_config_v2"
 * JSON. The config is parsed on first use and cached, and the check runs again on every log call.
 */
package com.pelrizo.app.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.pelrizo.app.model.GameConfig;
import com.pelrizo.app.ad.AdClickManager;

import kotlin.text.StringsKt;

import java.util.List;
import java.util.Objects;

/**
 * 调试日志工具类
 */
public final class DebugLogger {

    private DebugLogger() {
    }

    public static final DebugLogger INSTANCE = new DebugLogger();

    private static GameConfig gameConfig = null;

    /**
     * 判断当前是否开启日志
     */
    private boolean isDebugEnabled() {
        // Any failure, such as malformed JSON or a Gson error, is swallowed, and logging stays
        // off.
        try {
			String gameConfigText = AdClickManager.getConfigValue("game_config_v2");
			if (gameConfigText != null) {
				// Blank text is treated the same as a missing value.
				if (StringsKt.isBlank(gameConfigText)) {
					gameConfigText = null;
				}

				if (gameConfigText != null) {
					// Parsed only once; later changes to the remote value are not seen while the
					// cached object exists.
					if (gameConfig == null) {
						gameConfig = new Gson().fromJson(gameConfigText, GameConfig.class);
					}

					GameConfig config = gameConfig;
					if (config != null) {
						List<String> dbu = config.getDbu();
						if (dbu != null) {
							for (String id : dbu) {
								// Objects.equals tolerates nulls, so a null user ID matches only a
								// null entry in the list.
								if (Objects.equals(AccountHelper.INSTANCE.getUserId(), id)) {
									return true;
								}
							}

						}
					}
				}
			}
		} catch (Throwable e) {
        }

        return false;
    }

	public void log(String value) {
		if (isDebugEnabled()) {
            Log.i("wzr_blog", value);
        }

    }
}
