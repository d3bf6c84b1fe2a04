/*
 * Groups schema identifiers, name and numbers with a nullable transcription and missing flag,
 * neither defaulted.
 */
package com.norravan.softphone.core.model.aicc.connectors

data class AiccVpbxSchemaRow(
    val vpbxId: String,
    val ivrSchemaId: String,
    val name: String,
    val numbers: List<AiccVpbxSchemaNumber>,
    val transcription: AiccCallTranscription?,
    val missing: Boolean
)
