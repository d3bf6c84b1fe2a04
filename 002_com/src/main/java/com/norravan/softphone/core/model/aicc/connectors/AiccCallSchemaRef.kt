package com.norravan.softphone.core.model.aicc.connectors

/** Referencia a un schema de llamada. */
data class AiccCallSchemaRef(
    val vpbxId: String,
    val ivrSchemaId: String,
    /** Nombre del schema, si se conoce. */
    val name: String? = null,
)
