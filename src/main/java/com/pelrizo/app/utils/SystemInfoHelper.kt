package com.pelrizo.app.utils

import com.pelrizo.core.CustomApplication
import com.pelrizo.support.utils.utils.ChannelUtils

object SystemInfoHelper {
    /**
     * The manifest's CHANNEL meta-data, "" rather than null when it is missing.
     */
    fun getChannelName(): String? = ChannelUtils.getChannel(CustomApplication.getApp())
}
