package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.Serializable

/**
 * Email-channel detail inside an [AiccConnectorBrief]. [publicAddress] is
 * optional and null when absent.
 */
@Serializable
data class AiccConnectorBriefEmail(
    val mailbox: String = "",
    val publicAddress: String? = null,
)
