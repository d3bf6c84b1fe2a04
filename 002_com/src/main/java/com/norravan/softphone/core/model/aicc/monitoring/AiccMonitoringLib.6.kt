package com.norravan.softphone.core.model.aicc.monitoring

import kotlinx.serialization.Serializable

/**
 * Holds the monitoring types. BucketEvent is private, so only code declared inside this object can
 * construct or serialize it. Callers elsewhere never see the bucket shape directly.
 */
object AiccMonitoringLib {
    // Serializable holder for the counters and timings of one monitoring bucket.
    // Only scope, id and start are required; the other fields default to null.
    @Serializable
    private class BucketEvent(
        private val scope: String,
        private val kind: String? = null,
        private val id: String,
        private val start: String,
        private val incoming: Int? = null,
        private val outgoing: Int? = null,
        private val answered: Int? = null,
        private val missed: Int? = null,
        private val entered: Int? = null,
        private val abandoned: Int? = null,
        private val members: Int? = null,
        private val waitMs: Long? = null,
        private val waitCount: Int? = null,
        private val channel: String? = null,
        private val handledIn: Int? = null,
        private val handledOut: Int? = null,
        private val talkMs: Long? = null,
    )
}
