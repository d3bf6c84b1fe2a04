/*
 * Describes a visit connector decoded with kotlinx.serialization.
 */
package com.norravan.softphone.core.model.aicc.visits

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id is required; absent channel or name decode as empty strings.
 */
@Serializable
data class AiccVisitConnector(
    @SerialName("id")
    val id: String,
    @SerialName("channel")
    val channel: String = "",
    @SerialName("name")
    val name: String = "",
)
