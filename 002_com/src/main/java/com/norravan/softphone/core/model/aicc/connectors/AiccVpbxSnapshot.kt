/*
 * Serializable VPBX check result; every field has a default, so missing keys decode to empty
 * strings or null.
 */
package com.norravan.softphone.core.model.aicc.connectors

import kotlinx.serialization.Serializable

@Serializable
data class AiccVpbxSnapshot(
    val type: String = "",
    val vpbxId: String? = null,
    val ivrSchemaId: String? = null,
    val ivrSchemaName: String? = null,
    val checkedAt: String = "",
)
