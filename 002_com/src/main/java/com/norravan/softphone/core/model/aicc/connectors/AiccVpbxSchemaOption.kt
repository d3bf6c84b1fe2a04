/*
 * Groups a schema's identifiers and name with its numbers; takenBy defaults to null.
 */
package com.norravan.softphone.core.model.aicc.connectors

data class AiccVpbxSchemaOption(
    val vpbxId: String,
    val ivrSchemaId: String,
    val name: String,
    val numbers: List<AiccVpbxSchemaNumber>,
    val takenBy: AiccSchemaHolder? = null
)
