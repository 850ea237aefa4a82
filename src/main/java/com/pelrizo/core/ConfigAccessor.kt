package com.pelrizo.core

import com.pelrizo.puzzle.util.UrlUtils
import com.pelrizo.support.utils.utils.ChannelUtils

/**
 * The consent links and the SDK keys; each key is read from the manifest's meta-data when asked.
 */
object ConfigAccessor {
    val userAgreementUrl: String get() = UrlUtils.USER_AGREEMENT_URL
    val privacyPolicyUrl: String get() = UrlUtils.PRIVACY_POLICY_URL

    /**
     * Each get reads the package meta-data again; a missing key gives "" rather than null.
     */
    val shareTrace: String get() = meta("SHARE_TRACE_APPKEY")
    val um: String get() = meta("UMENG_APPKEY")
    val weChat: String get() = meta("WECHAT_APPID")
    val alipay: String get() = meta("ALIPAY_APPID")
    val orgna: String get() = meta("SM_ORGANIZATION")
    val appid: String get() = meta("SM_APPID")
    val apKey: String get() = meta("SM_PUBLIC_KEY")
    val td: String get() = meta("TD_PARTNER")

    /**
     * Needs CustomApplication.app, which is set in onCreate, to be set before any key is read.
     */
    private fun meta(key: String): String = ChannelUtils.meta(CustomApplication.app, key)
}
