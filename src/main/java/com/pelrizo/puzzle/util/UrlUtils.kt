/*
 * Holds the web addresses of the user agreement and privacy policy as compile-time constants.
 */
package com.pelrizo.puzzle.util

/**
 * @desc:在线地址都放这里面
 */
object UrlUtils {

    const val USER_AGREEMENT_URL = "https://docs.example/route/index.html?p=scptkxq#up"

    const val PRIVACY_POLICY_URL = "https://docs.example/route/index.html?p=scptkxq#ap"
}
