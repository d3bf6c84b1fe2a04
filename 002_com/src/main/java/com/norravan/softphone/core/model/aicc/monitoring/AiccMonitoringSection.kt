package com.norravan.softphone.core.model.aicc.monitoring

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A monitoring section (a group or another dimension): its members, live counts and hourly KPIs. */
@Serializable
data class AiccMonitoringSection(
    @SerialName("kind")
    val kind: String,
    @SerialName("id")
    val id: String,
    @SerialName("name")
    val name: String,
    @SerialName("live")
    val live: AiccMonitoringLive,
    @SerialName("operatorIds")
    val operatorIds: List<Long> = emptyList(),
    @SerialName("queueIds")
    val queueIds: List<String> = emptyList(),
    @SerialName("connectorIds")
    val connectorIds: List<String> = emptyList(),
    @SerialName("hourly")
    val hourly: List<AiccMonitoringBucket> = emptyList(),
)
