package com.pelrizo.task.model

/** "common/sttyfw": the service switch and the forced update it may ask for. */
class ServiceStatus(
    val stop: String?,
    val force_update: String?,
    val force_update_url: String?,
    val force_update_txt: String?,
    val force_update_pn: String?,
)
