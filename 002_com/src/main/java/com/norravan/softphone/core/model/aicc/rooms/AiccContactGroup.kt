package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One person ([person]), the roles they carry ([roles], may be empty), and the
 * individual contact points they're reachable on ([contacts]).
 *
 * Every field has a default so unset JSON still decodes.
 */
@Serializable
data class AiccContactGroup(
    @SerialName("kind") val kind: String = "",
    @SerialName("person") val person: AiccContactPerson? = null,
    @SerialName("roles") val roles: List<String> = emptyList(),
    @SerialName("contacts") val contacts: List<AiccClientContact> = emptyList(),
)
