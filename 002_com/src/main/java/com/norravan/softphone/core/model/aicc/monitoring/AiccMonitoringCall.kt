package com.norravan.softphone.core.model.aicc.monitoring

import kotlinx.serialization.Serializable

/** One monitored AICC call. */
@Serializable
data class AiccMonitoringCall(
    val state: String,
    val callId: String,
    val connectorId: String,
    val direction: String,
    val since: String?,
)
