package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A related party of a room, with its contact persons, bases and sources.
 */
@Serializable
data class AiccRelatedParty(
    @SerialName("partyId")
    val partyId: String,
    @SerialName("name")
    val name: String? = null,
    @SerialName("persons")
    val persons: List<AiccContactPerson> = emptyList(),
    @SerialName("bases")
    val bases: List<String> = emptyList(),
    @SerialName("sources")
    val sources: List<String> = emptyList(),
    @SerialName("linkedAt")
    val linkedAt: String? = null,
    @SerialName("main")
    val main: Boolean = false,
    @SerialName("candidate")
    val candidate: Boolean = false,
    @SerialName("communal")
    val communal: Boolean = false,
    @SerialName("inRoom")
    val inRoom: Boolean = false,
)
