/*
 * Holds a serializable filter flag together with a list of strings keyed "humans".
 */
package com.norravan.softphone.core.model.aicc.connectors

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys missing when decoding fall back to filter true and an empty humans list.
 */
@Serializable
data class AiccEmailRobots(
    @SerialName("filter") val filter: Boolean = true,
    @SerialName("humans") val humans: List<String> = emptyList(),
)
