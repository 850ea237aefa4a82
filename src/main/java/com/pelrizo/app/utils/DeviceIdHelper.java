/*
 * Gates the anti-fraud SDK on three config values: organization, app ID and public key. Both
 * methods do nothing when any of them is blank. initAntiFraud creates the SDK with these values.
 * getEncodedDeviceId returns the SDK's device ID URL-encoded as UTF-8, or an empty string when
 * disabled or when encoding throws.
 */
package com.pelrizo.app.utils;

import com.ishumei.smantifraud.SmAntiFraud;
import com.pelrizo.core.CustomApplication;
import com.pelrizo.core.ConfigAccessor;

import kotlin.text.StringsKt;

import java.net.URLEncoder;

/**
 * 设备ID辅助类，处理数美反欺诈SDK的初始化与设备ID获取
 */
public final class DeviceIdHelper {

    private DeviceIdHelper() {
    }

    public static final DeviceIdHelper INSTANCE = new DeviceIdHelper();

    /**
     * 获取设备ID（已编码）
     */
    public String getEncodedDeviceId() {
		boolean shouldInit = true;
		ConfigAccessor configAccessor = ConfigAccessor.INSTANCE;
		// The same three-value check appears in initAntiFraud; both must change together so that
		// reading an ID and creating the SDK stay consistent.
		if (StringsKt.isBlank(configAccessor.getOrgna()) || StringsKt.isBlank(configAccessor.getAppid()) || StringsKt.isBlank(configAccessor.getApKey()))
			shouldInit = false;
		if (!shouldInit) {
			return "";
		} else {
			String encodeResult = "";
			try {
				// URL encoding turns characters such as '+' and '/' into %2B and %2F. A null
				// device ID makes encode throw, which is caught and gives "".
				encodeResult = URLEncoder.encode(SmAntiFraud.getDeviceId(), "UTF-8");
			} catch (Exception e) {
			}
			return encodeResult;
		}
    }

    /**
     * 初始化反欺诈SDK
     */
    public void initAntiFraud(CustomApplication customApplication) {
        boolean shouldInit = true;
		ConfigAccessor configAccessor = ConfigAccessor.INSTANCE;
		if (StringsKt.isBlank(configAccessor.getOrgna()) || StringsKt.isBlank(configAccessor.getAppid()) || StringsKt.isBlank(configAccessor.getApKey()))
			shouldInit = false;
		if (shouldInit) {
			SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
			option.setOrganization(configAccessor.getOrgna());
			option.setAppId(configAccessor.getAppid());
			option.setPublicKey(configAccessor.getApKey());
			SmAntiFraud.create(customApplication, option);
		}
    }

}
