/*
 * Serializable pair of an enabled flag and a graceMs value, both required when decoding because
 * neither has a default.
 */
package com.norravan.softphone.core.model.aicc.connectors

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AiccClientLeft(
    @SerialName("enabled")
    val enabled: Boolean,
    @SerialName("graceMs")
    val graceMs: Long,
)
