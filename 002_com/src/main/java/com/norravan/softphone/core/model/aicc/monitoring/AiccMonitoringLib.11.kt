package com.norravan.softphone.core.model.aicc.monitoring

import kotlinx.serialization.Serializable

object AiccMonitoringLib {

    // Live queue figures for one section, convertible to an AiccMonitoringLive.
    @Serializable
    private data class SectionLiveEvent(
        val kind: String,
        val id: String,
        val waiting: Int,
        val oldestWaitingSince: String?,
        val missedNow: Int,
        val serving: Int,
    ) {
        /**
         * Builds a fresh object on every read; kind and id are not carried into it.
         */
        val live: AiccMonitoringLive get() = AiccMonitoringLive(waiting, oldestWaitingSince, missedNow, serving)
    }
}
