package com.norravan.softphone.core.model.aicc.monitoring

/**
 * Строка списка секций.
 */
data class AiccSectionRow(
    val ref: AiccSectionRef,
    val name: String,
    val connectors: Int,
    val operators: Int,
    val queues: Int,
    val live: AiccMonitoringLive,
    val today: AiccMonitoringCounters,
    val charts: AiccHourCharts,
)
