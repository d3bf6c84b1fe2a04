/*
 * Holds one contact source as a serializable record; every field has a default, so input missing
 * any key still decodes.
 */
package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.Serializable

@Serializable
data class AiccContactSource(
    val source: String = "",
    val kind: String? = null,
    val node: String? = null,
    val extension: String? = null,
    val note: String? = null,
    val goneAt: String? = null,
)
