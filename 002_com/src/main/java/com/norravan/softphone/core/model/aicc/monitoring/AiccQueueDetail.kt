/*
 * Bundles one queue's id and name with an optional number, connectorId and schedule, its waiting
 * count, member cards and charts.
 */
package com.norravan.softphone.core.model.aicc.monitoring

data class AiccQueueDetail(
    val id: String,
    val name: String,
    val number: String?,
    val connectorId: String?,
    val schedule: AiccMonitoringSchedule?,
    val waitingCount: Int,
    val members: List<AiccOperatorCardView>,
    val charts: AiccQueueCharts,
)
