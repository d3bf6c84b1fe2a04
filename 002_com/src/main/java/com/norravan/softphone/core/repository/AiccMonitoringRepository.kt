/*
 * Declares how monitoring data is read: a numeric version, and a snapshot fetched with an optional
 * time zone and etag.
 */
package com.norravan.softphone.core.repository

import com.norravan.softphone.core.model.aicc.AiccResult
import com.norravan.softphone.core.model.aicc.monitoring.AiccMonitoringFetch

interface AiccMonitoringRepository {
    suspend fun version(): AiccResult<Long>

    suspend fun snapshot(
        tz: String?,
        etag: String?,
    ): AiccResult<AiccMonitoringFetch>
}
