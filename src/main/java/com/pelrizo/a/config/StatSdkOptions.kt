package com.pelrizo.a.config

import sdk.stat.StatSdk

/**
 * Fixed at construction, so the SDK gets the same answer every time it asks.
 */
class StatSdkOptions(private val production: Boolean) : StatSdk.Options {
    override fun isProduction(): Boolean = production
}
