package com.norravan.softphone.core.model.aicc.monitoring

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

object AiccMonitoringLib {
    /**
     * Each SerialName pins its JSON key, so renaming a property leaves the wire format unchanged.
     */
    @Serializable
    private data class QueueStateEvent(
        @SerialName("queueId") val queueId: String,
        @SerialName("waitingCount") val waitingCount: Int,
        @SerialName("oldestWaitingAt") val oldestWaitingAt: String?,
        @SerialName("syncedAt") val syncedAt: String?,
        @SerialName("retired") val retired: Boolean,
        @SerialName("members") val members: List<AiccMonitoringQueueMember>
    )

}
