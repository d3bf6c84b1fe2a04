package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.Serializable

/**
 * Brief projection of a connector. Only [id] is required; the other fields
 * fall back to defaults when absent.
 */
@Serializable
data class AiccConnectorBrief(
    val id: String,
    val channel: String = "",
    val name: String = "",
    val state: AiccConnectorState = AiccConnectorState.UNRECOGNIZED,
    val email: AiccConnectorBriefEmail? = null,
)
