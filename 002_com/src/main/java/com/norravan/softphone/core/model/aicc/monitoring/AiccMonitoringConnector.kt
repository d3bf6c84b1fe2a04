/*
 * Holds one connector's monitoring snapshot decoded from JSON, pairing identity, channel and state
 * strings with live figures and hourly buckets.
 */
package com.norravan.softphone.core.model.aicc.monitoring

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only schedule has a default, so JSON without it decodes to null, while every other key must be
 * present.
 */
@Serializable
data class AiccMonitoringConnector(
    @SerialName("id")
    val id: String,
    @SerialName("name")
    val name: String,
    @SerialName("channel")
    val channel: String,
    @SerialName("state")
    val state: String,
    @SerialName("schedule")
    val schedule: AiccMonitoringSchedule? = null,
    @SerialName("live")
    val live: AiccMonitoringLive,
    @SerialName("hourly")
    val hourly: List<AiccMonitoringBucket>,
)
