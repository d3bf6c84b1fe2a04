package com.norravan.softphone.core.model.aicc.monitoring

import kotlinx.serialization.Serializable

/**
 * OperatorStatusEvent is private, so only code in this object can build or decode it.
 */
object AiccMonitoringLib {

    // Serializable status event of an operator: user id, status, its timestamp, presence and SIP details.
    @Serializable
    private data class OperatorStatusEvent(
        val userId: Long,
        val status: String,
        val statusAt: String?,
        val presence: AiccMonitoringPresence,
        val sip: AiccMonitoringSip?,
    )
}
