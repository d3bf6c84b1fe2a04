/*
 * Defines one monitoring snapshot as an immutable value that kotlinx.serialization can encode and
 * decode, with scalar header fields and lists of entries.
 */
package com.norravan.softphone.core.model.aicc.monitoring

import kotlinx.serialization.Serializable

/**
 * Every property type must also be serializable, or the serialization plugin rejects this class at
 * compile time.
 */
@Serializable
data class AiccMonitoringSnapshot(
    val version: Long,
    val timezone: String,
    val day: AiccMonitoringDay,
    val sources: AiccMonitoringSources,
    val dimension: AiccMonitoringDimension,
    val sections: List<AiccMonitoringSection>,
    val connectors: List<AiccMonitoringConnector>,
    val queues: List<AiccMonitoringQueue>,
    val operators: List<AiccMonitoringOperator>,
)
