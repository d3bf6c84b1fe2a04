package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Geo data of a room; both fields must be present, but may be null.
 */
@Serializable
data class AiccRoomGeo(
    @SerialName("country")
    val country: String?,
    @SerialName("city")
    val city: String?,
)
