package com.norravan.softphone.core.model.aicc.monitoring

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One operator's counts for one hour slot ([start], [hour]) and one [channel]. */
@Serializable
data class AiccMonitoringOperatorHour(
    @SerialName("start")
    val start: String,
    @SerialName("hour")
    val hour: Int,
    @SerialName("channel")
    val channel: String,
    @SerialName("handledIn")
    val handledIn: Int = 0,
    @SerialName("handledOut")
    val handledOut: Int = 0,
    @SerialName("missed")
    val missed: Int = 0,
    @SerialName("talkMs")
    val talkMs: Long = 0L,
    @SerialName("dispositions")
    val dispositions: Map<String, Int> = emptyMap(),
)
