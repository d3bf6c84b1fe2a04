package com.norravan.softphone.core.model.aicc.monitoring

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Per-source flags for the monitoring board.
 */
@Serializable
data class AiccMonitoringSources(
    @SerialName("baseStatus")
    val baseStatus: Boolean,
    @SerialName("vpbxQueues")
    val vpbxQueues: Boolean,
    @SerialName("queueStats")
    val queueStats: Boolean
)
