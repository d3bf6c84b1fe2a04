/*
 * Carries one queue's monitoring snapshot: waiting count, optional timing fields, its members and
 * hourly buckets.
 */
package com.norravan.softphone.core.model.aicc.monitoring

import kotlinx.serialization.Serializable

/**
 * No property has a default, so every field, including nullable ones, must be passed when
 * constructing.
 */
@Serializable
data class AiccMonitoringQueue(
    val id: String,
    val name: String,
    val number: String?,
    val connectorId: String?,
    val serviceLevelSec: Int?,
    val waitingCount: Int,
    val oldestWaitingAt: String?,
    val syncedAt: String?,
    val members: List<AiccMonitoringQueueMember>,
    val hourly: List<AiccMonitoringQueueBucket>,
)
