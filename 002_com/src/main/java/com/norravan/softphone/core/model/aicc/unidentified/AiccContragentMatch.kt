/*
 * Match kinds that carry wire strings and are encoded through AiccContragentMatchSerializer rather
 * than by enum name.
 */
package com.norravan.softphone.core.model.aicc.unidentified

import com.norravan.softphone.core.model.aicc.rooms.AiccWireValue
import kotlinx.serialization.Serializable

/**
 * Which identifying field pinned a candidate.
 */
@Serializable(with = AiccContragentMatchSerializer::class)
enum class AiccContragentMatch(override val wire: String) : AiccWireValue {
    INN("inn"),
    ACCOUNT("account"),
    CONTRAGENT("contragent"),
    NAME("name"),
    /**
     * Default for AiccContragentCandidate.matchedBy, and the serializer's last argument.
     */
    UNRECOGNIZED(""),
}
