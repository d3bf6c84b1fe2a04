package com.norravan.softphone.core.model.aicc.monitoring

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Whether an operator is online, and since when. */
@Serializable
data class AiccMonitoringPresence(
    @SerialName("online")
    val online: Boolean,
    @SerialName("changedAt")
    val changedAt: String?,
)
