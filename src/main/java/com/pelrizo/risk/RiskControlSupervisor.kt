package com.pelrizo.risk

import app.adp.core.net.ApiClient
import com.pelrizo.app.api.ApiWzr
import com.pelrizo.task.model.TzcaseInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/** Keeps the risk supervisor's config ("tzcase/twsc"); a failed fetch keeps the previous one. */
object RiskControlSupervisor {
    /**
     * Volatile because the IO coroutine writes it while other threads read it.
     */
    @Volatile
    var config: TzcaseInfo? = null
        private set

    fun updateSupervisorConfig() {
        GlobalScope.launch(Dispatchers.IO) {
            // Errors and nonzero codes are dropped and the previous config is kept. The value
            // stays null until one fetch succeeds.
            runCatching { ApiClient.create(ApiWzr::class.java).fetchSupervisorConfig() }
                .getOrNull()
                ?.takeIf { it.code == 0 }
                ?.data
                ?.let { config = it }
        }
    }
}
