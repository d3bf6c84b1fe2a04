/*
 * Immutable value for one number's settings: only did and type are required, nullable fields
 * default to null, enabled defaults true, didRecord false.
 */
package com.norravan.softphone.core.model.aicc.connectors

data class AiccVpbxNumber(
    val did: String,
    val type: String,
    val vpbxId: String? = null,
    val ivrSchemaId: String? = null,
    val ivrSchemaName: String? = null,
    val enabled: Boolean = true,
    val didRecord: Boolean = false,
    val transcribationAgentId: String? = null,
    val transcribationSettingsId: String? = null,
    val commentOnDid: String? = null,
    val didFormatted: String? = null
)
