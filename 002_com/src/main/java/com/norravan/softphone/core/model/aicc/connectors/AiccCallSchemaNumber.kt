package com.norravan.softphone.core.model.aicc.connectors

/** Número asociado a un schema. */
data class AiccCallSchemaNumber(
    val number: String,
    val comment: String? = null,
    /** Número formateado, si se conoce. */
    val formatted: String? = null,
)
