package com.norravan.softphone.core.model.aicc.connectors

import kotlinx.serialization.Serializable

/**
 * A connector's state change.
 */
@Serializable
data class AiccConnectorStateChange(
    /** Connector id. */
    val id: String,
    val state: AiccConnectorState = AiccConnectorState.UNKNOWN,
)
