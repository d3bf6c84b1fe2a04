package com.norravan.softphone.core.model.aicc.connectors

import kotlinx.serialization.Serializable

/**
 * A named group of connectors.
 */
@Serializable
data class AiccConnectorGroup(
    val id: String,
    val name: String = "",
    /** Ids of connectors that belong to this group. */
    val connectorIds: List<String> = emptyList(),
)
