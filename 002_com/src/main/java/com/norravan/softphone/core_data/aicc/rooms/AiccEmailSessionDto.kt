/*
 * Serializable wrapper carrying one email interaction identifier.
 */
package com.norravan.softphone.core_data.aicc.rooms

import kotlinx.serialization.Serializable

/**
 * No default, so decoding fails when interactionId is absent.
 */
@Serializable
data class AiccEmailSessionDto(
    val interactionId: String,
)
