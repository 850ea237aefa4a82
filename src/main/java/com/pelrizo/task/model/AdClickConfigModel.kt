/*
 * Holds click, download and interval settings as nullable fields, so any of them may be absent
 * when built.
 */
package com.pelrizo.task.model

data class AdClickConfigModel(
    val closeClick: ArrayList<Int>?,
    val receive: ArrayList<Int>?,
    val videoClick: String?,
    val ttClick: String?,
    val gdtClick: String?,
    val day: Int?,
    val ttDownloadPro: String?,
    val gdtDownloadPro: String?,
    val downloadProAddition: String?,
    val ignoreAll: String?,
    val intervalTime: String?,
    val intervalCount: String?
)
