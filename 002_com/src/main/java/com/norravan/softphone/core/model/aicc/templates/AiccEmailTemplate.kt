package com.norravan.softphone.core.model.aicc.templates

import kotlinx.serialization.Serializable

/**
 * One e-mail template. Only the id is required when decoding; the other
 * fields default to "".
 */
@Serializable
data class AiccEmailTemplate(
    val id: String,
    val name: String = "",
    val html: String = "",
    val updatedAt: String = "",
)
