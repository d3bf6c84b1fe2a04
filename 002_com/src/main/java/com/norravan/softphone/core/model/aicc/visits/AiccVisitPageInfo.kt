/*
 * Carries a visit's page url, origin and referrer as a kotlinx.serialization record.
 */
package com.norravan.softphone.core.model.aicc.visits

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is nullable and defaults to null, so any of the keys may be missing when decoding.
 */
@Serializable
data class AiccVisitPageInfo(
    @SerialName("url") val url: String? = null,
    @SerialName("origin") val origin: String? = null,
    @SerialName("referrer") val referrer: String? = null,
)
