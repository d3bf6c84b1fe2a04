/*
 * Serializable tag record: only id is required, while name, color and timestamps default to empty
 * strings.
 */
package com.norravan.softphone.core.model.aicc.tags

import kotlinx.serialization.Serializable

@Serializable
data class AiccTag(
    val id: String,
    val name: String = "",
    val color: String = "",
    val createdAt: String = "",
    val updatedAt: String = "",
)
