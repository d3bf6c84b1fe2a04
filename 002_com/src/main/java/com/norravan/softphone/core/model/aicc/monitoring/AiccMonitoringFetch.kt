package com.norravan.softphone.core.model.aicc.monitoring

/**
 * Only Fresh carries data; NotModified holds neither a snapshot nor an ETag.
 */
sealed interface AiccMonitoringFetch {
    /** A fresh snapshot plus its ETag, if any. */
    data class Fresh(val snapshot: AiccMonitoringSnapshot, val etag: String?) : AiccMonitoringFetch

    /** Unchanged since the supplied ETag. */
    data object NotModified : AiccMonitoringFetch
}
