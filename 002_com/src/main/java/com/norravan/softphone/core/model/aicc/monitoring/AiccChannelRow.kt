package com.norravan.softphone.core.model.aicc.monitoring

/** One channel's row: its connector count, live state, today's counters and hour charts. */
data class AiccChannelRow(
    val channel: String,
    val connectors: Int,
    val live: AiccMonitoringLive,
    val today: AiccMonitoringCounters,
    val charts: AiccHourCharts,
)
