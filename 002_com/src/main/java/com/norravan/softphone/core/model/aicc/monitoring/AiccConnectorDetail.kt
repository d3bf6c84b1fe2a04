package com.norravan.softphone.core.model.aicc.monitoring

/**
 * Details of one connector: name, channel, schedule, live state, today's counters and hour charts.
 * `schedule` may be `null`.
 */
data class AiccConnectorDetail(
    val id: String,
    val name: String,
    val channel: String,
    val schedule: AiccMonitoringSchedule?,
    val live: AiccMonitoringLive,
    val today: AiccMonitoringCounters,
    val charts: AiccHourCharts,
)
