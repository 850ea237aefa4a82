package com.pelrizo.support.thirdauth

/** The WeChat and Alipay app ids that third-party sign-in uses. */
class ThirdAuthConfig(val weChat: String, val alipay: String)

object ThirdAuth {
    /**
     * Null until init, and a later init replaces the earlier config.
     */
    var config: ThirdAuthConfig? = null
        private set

    fun init(config: ThirdAuthConfig) {
        this.config = config
    }
}
