/*
 * Holds call tallies plus total wait milliseconds, a wait count and a nullable average wait in
 * seconds.
 */
package com.norravan.softphone.core.model.aicc.monitoring

data class AiccMonitoringCounters(
    val incoming: Int,
    val outgoing: Int,
    val answered: Int,
    val missed: Int,
    val waitMs: Long,
    val waitCount: Int,
    val avgWaitSec: Long?,
)
