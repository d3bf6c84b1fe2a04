/*
 * Pairs a person with a role string for kotlinx serialization, using keys "person" and "role";
 * role may be absent from input and then takes its default.
 */
package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AiccContactRelation(
    @SerialName("person") val person: AiccContactPerson,
    @SerialName("role") val role: String = ""
)
