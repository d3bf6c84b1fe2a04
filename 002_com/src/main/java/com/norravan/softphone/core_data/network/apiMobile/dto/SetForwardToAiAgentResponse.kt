/*
 * Reply to the AI agent forward request: an ok flag and an optional message.
 */
package com.norravan.softphone.core_data.network.apiMobile.dto

import kotlinx.serialization.Serializable

@Serializable
data class SetForwardToAiAgentResponse(
    val ok: Boolean,
    val message: String? = null
)
