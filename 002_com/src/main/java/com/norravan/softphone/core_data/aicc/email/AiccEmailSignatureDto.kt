/*
 * Serializable carrier for an email signature's HTML markup text.
 */
package com.norravan.softphone.core_data.aicc.email

import kotlinx.serialization.Serializable

@Serializable
data class AiccEmailSignatureDto(
    val html: String = "",
)
