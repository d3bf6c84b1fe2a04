package com.norravan.softphone.core.model.aicc.groups

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** An operator group: its members by user id and the connectors it serves. */
@Serializable
data class AiccOperatorGroup(
    @SerialName("id") val id: String,
    @SerialName("name") val name: String = "",
    @SerialName("userIds") val userIds: List<Long> = emptyList(),
    @SerialName("connectorIds") val connectorIds: List<String> = emptyList(),
)

/** A group the signed-in operator belongs to; [name] falls back to the id. */
data class AiccMyGroup(
    val id: String,
    val name: String,
)
