package com.norravan.softphone.core.model.aicc.monitoring

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 따라듣기 스케줄. 시각은 HH:MM 형식 + 타임존. */
@Serializable
data class AiccMonitoringSchedule(
    @SerialName("days") val days: List<Int>,
    @SerialName("from") val from: String,
    @SerialName("to") val to: String,
    @SerialName("timezone") val timezone: String,
    @SerialName("updatedAt") val updatedAt: String,
)
