/*
 * Combines a section with today's counters, hour charts, and lists of operators, connectors,
 * queues and channel strings.
 */
package com.norravan.softphone.core.model.aicc.monitoring

data class AiccSectionDetail(
    val section: AiccMonitoringSection,
    val today: AiccMonitoringCounters,
    val charts: AiccHourCharts,
    val operators: List<AiccOperatorCardView>,
    val connectors: List<AiccConnectorDetail>,
    val queues: List<AiccQueueDetail>,
    val channels: List<String>,
)
