package com.norravan.softphone.core.model.aicc.unidentified

import com.norravan.softphone.core.model.aicc.rooms.AiccWireValue

import kotlinx.serialization.Serializable

/**
 * Contragent ownership status (AICC Unidentified tab).
 *
 * UNRECOGNIZED (`""`) is handed to [AiccContragentOwnerStatusSerializer] as its fallback entry.
 */
@Serializable(with = AiccContragentOwnerStatusSerializer::class)
enum class AiccContragentOwnerStatus(override val wire: String) : AiccWireValue {
    CREATED("created"),
    EXISTS("exists"),
    REFUSED("refused"),
    /**
     * Keep UNRECOGNIZED in this enum, because the serializer object passes it by name as its
     * fallback.
     */
    UNRECOGNIZED(""),
}
