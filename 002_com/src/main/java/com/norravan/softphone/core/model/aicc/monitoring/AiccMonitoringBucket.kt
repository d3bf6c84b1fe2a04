/*
 * Describes one hour's call counts and wait totals, serialized with kotlinx.serialization under
 * keys identical to the property names.
 */
package com.norravan.softphone.core.model.aicc.monitoring

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The overridden hour, waitMs and waitCount let a bucket be passed wherever an
 * AiccMonitoringWaitRow is expected.
 */
@Serializable
data class AiccMonitoringBucket(
    @SerialName("start")
    val start: String,
    @SerialName("hour")
    override val hour: Int,
    @SerialName("incoming")
    val incoming: Int,
    @SerialName("outgoing")
    val outgoing: Int,
    @SerialName("answered")
    val answered: Int,
    @SerialName("missed")
    val missed: Int,
    @SerialName("waitMs")
    override val waitMs: Long,
    @SerialName("waitCount")
    override val waitCount: Int,
) : AiccMonitoringWaitRow
