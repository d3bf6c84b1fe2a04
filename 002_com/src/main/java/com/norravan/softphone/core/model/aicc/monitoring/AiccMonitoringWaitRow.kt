package com.norravan.softphone.core.model.aicc.monitoring

/** An hour row that also carries wait time and wait count. */
interface AiccMonitoringWaitRow : AiccMonitoringHourRow {
    /**
     * Wait time is in milliseconds, unlike talkSec in AiccOperatorCalls, which is seconds.
     */
    val waitMs: Long
    val waitCount: Int
}
