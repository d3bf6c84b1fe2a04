/*
 * Serializable status decoded from the keys name and color; absent keys give an empty name and a
 * null color.
 */
package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AiccContractStatus(
    @SerialName("name") val name: String = "",
    @SerialName("color") val color: String? = null,
)
