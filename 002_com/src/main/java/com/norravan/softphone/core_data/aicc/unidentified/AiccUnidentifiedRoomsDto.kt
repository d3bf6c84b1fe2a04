package com.norravan.softphone.core_data.aicc.unidentified

import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedRoom
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedSystemRoom
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Wire shape of the unidentified rooms response; both lists default to empty.
 */
@Serializable
internal data class AiccUnidentifiedRoomsDto(
    @SerialName("rooms")
    val rooms: List<AiccUnidentifiedRoom> = emptyList(),
    @SerialName("systemRooms")
    val systemRooms: List<AiccUnidentifiedSystemRoom> = emptyList(),
)
