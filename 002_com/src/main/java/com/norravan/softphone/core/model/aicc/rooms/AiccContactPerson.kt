package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The person one or more contact points belong to.
 *
 * [name] is an optional display name.
 */
@Serializable
data class AiccContactPerson(
    @SerialName("id") val id: String = "",
    @SerialName("name") val name: String? = null,
)
