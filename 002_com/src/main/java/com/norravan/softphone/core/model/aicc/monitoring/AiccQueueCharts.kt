/*
 * Holds the four Long series used by AiccQueueDetail.charts, plus a nullable waitingAvg.
 */
package com.norravan.softphone.core.model.aicc.monitoring

data class AiccQueueCharts(
    val members: List<Long>,
    val answered: List<Long>,
    val abandoned: List<Long>,
    val waiting: List<Long>,
    val waitingAvg: Long?,
)
