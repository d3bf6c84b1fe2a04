package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Reply of the AICC heartbeat call. An absent `idleExitAt` key decodes to null.
 */
@Serializable
data class AiccHeartbeatReply(@SerialName("idleExitAt") val idleExitAt: String? = null)
