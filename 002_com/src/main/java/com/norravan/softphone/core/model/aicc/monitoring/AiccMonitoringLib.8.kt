package com.norravan.softphone.core.model.aicc.monitoring

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull

object AiccMonitoringLib {

    /**
     * A missing data field decodes as JsonNull, so events carrying only a type still parse.
     */
    @Serializable
    private data class DeltaEvent(
        val type: String,
        val data: JsonElement = JsonNull,
    )

    @Serializable
    private data class OperatorCallEvent(
        val userId: Long,
        val call: AiccMonitoringCall?,
        val serving: Int,
    )

    /**
     * Each event yields either the next snapshot or a resync with its reason.
     */
    private sealed interface EventResult {
        data class Next(val snapshot: AiccMonitoringSnapshot) : EventResult
        data class Resync(val reason: String) : EventResult
    }

}
