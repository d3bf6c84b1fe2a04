package com.norravan.softphone.core.model.aicc.connectors

import kotlinx.serialization.Serializable

/** A connector message. */
@Serializable
data class AiccConnectorMessage(
    val id: String,
    val direction: String = "in",
    val failed: Boolean = false,
    val connectorId: String = "",
    val participantKey: String,
    val text: String? = null,
    val error: String? = null,
    val bindingId: String? = null,
    val createdAt: String = "",
    val publishedAt: String? = null,
)
