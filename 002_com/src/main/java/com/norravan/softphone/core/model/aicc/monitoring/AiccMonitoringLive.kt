/*
 * Serializable snapshot of three integer counts and a nullable oldestWaitingSince string; every
 * serial name matches its property name.
 */
package com.norravan.softphone.core.model.aicc.monitoring

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AiccMonitoringLive(
    @SerialName("waiting")
    val waiting: Int,
    @SerialName("oldestWaitingSince")
    val oldestWaitingSince: String?,
    @SerialName("missedNow")
    val missedNow: Int,
    @SerialName("serving")
    val serving: Int,
)
