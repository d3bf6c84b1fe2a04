/*
 * Holds per-hour answered, missed and waiting series plus an optional waiting average.
 */
package com.norravan.softphone.core.model.aicc.monitoring

data class AiccHourCharts(
    val answered: List<Long>,
    val missed: List<Long>,
    val waiting: List<Long>,
    val waitingAvg: Long?,
)
