package com.norravan.softphone.core.model.aicc.connectors

/** The connector that already uses a call schema. */
data class AiccSchemaHolder(
    val connectorId: String,
    val name: String,
)
