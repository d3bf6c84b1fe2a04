package com.norravan.softphone.core.model.aicc.monitoring

import kotlinx.serialization.Serializable

/**
 * Bucket of entered/answered/abandoned counts plus wait metrics for a
 * queue timeline. Every field is required on the wire.
 */
@Serializable
data class AiccMonitoringQueueBucket(
    val start: String,
    override val hour: Int,
    val entered: Int,
    val answered: Int,
    val abandoned: Int,
    override val waitMs: Long,
    override val waitCount: Int,
    val members: Int,
) : AiccMonitoringWaitRow
