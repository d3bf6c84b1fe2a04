/*
 * Holds one operator's monitoring snapshot, with status, presence, optional SIP and call details,
 * a serving count and hourly entries.
 */
package com.norravan.softphone.core.model.aicc.monitoring

import kotlinx.serialization.Serializable

/**
 * The serializer generated by kotlinx.serialization needs every nested type here to be
 * serializable too.
 */
@Serializable
data class AiccMonitoringOperator(
    val userId: Long,
    val name: String?,
    val status: String,
    val statusAt: String?,
    val presence: AiccMonitoringPresence,
    val sip: AiccMonitoringSip?,
    val call: AiccMonitoringCall?,
    val serving: Int,
    val hourly: List<AiccMonitoringOperatorHour>,
)
