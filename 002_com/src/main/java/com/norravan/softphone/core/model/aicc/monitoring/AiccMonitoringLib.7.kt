package com.norravan.softphone.core.model.aicc.monitoring

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Serializable event and data holders for AICC monitoring.
object AiccMonitoringLib {
    /**
     * Only oldestWaitingSince has a default, so only it may be missing from input.
     */
    @Serializable
    private class BucketEvent(
        val queueName: String,
        val slotId: Int,
        val waiting: Int,
        val waitingTop: List<AiccMonitoringWaitingMember>,
        val oldestWaitingSince: String? = null,
        val missedNow: Int,
        val missedTop: List<AiccMonitoringMissedMember>,
        val serving: Int,
        val servingTop: List<AiccMonitoringServingMember>,
    ) {
        /**
         * Built anew on each read; queueName and slotId are left out, so keep them from the event.
         */
        val bucket: AiccMonitoringBucket
            get() = AiccMonitoringBucket(
                waiting = waiting,
                waitingTop = waitingTop,
                oldestWaitingSince = oldestWaitingSince,
                missedNow = missedNow,
                missedTop = missedTop,
                serving = serving,
                servingTop = servingTop,
            )
    }

    @Serializable
    private data class ConnectorLiveEvent(
        @SerialName("connectorId")
        val connectorId: String,
        @SerialName("waiting")
        val waiting: Int,
        @SerialName("oldestWaitingSince")
        val oldestWaitingSince: String?,
        @SerialName("missedNow")
        val missedNow: Int,
        @SerialName("serving")
        val serving: Int,
    ) {
        /**
         * Drops connectorId and builds a new object on each read.
         */
        val live: AiccMonitoringLive
            get() = AiccMonitoringLive(
                waiting = waiting,
                oldestWaitingSince = oldestWaitingSince,
                missedNow = missedNow,
                serving = serving,
            )
    }

    @Serializable
    private data class DeltaData(
        @SerialName("from")
        val from: Long,
        @SerialName("version")
        val version: Long,
        @SerialName("events")
        val events: List<DeltaEvent>,
    )
}
