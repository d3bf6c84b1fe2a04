/*
 * Holds a serialized counterparty-lookup reply and turns its kind plus optional counterparty into
 * a domain lookup result.
 */
package com.norravan.softphone.core_data.aicc.rooms

import com.norravan.softphone.core.model.aicc.rooms.AiccCounterparty
import com.norravan.softphone.core.model.aicc.rooms.AiccCounterpartyLookup
import kotlinx.serialization.Serializable

@Serializable
public data class AiccCounterpartyLookupDto(
    public val kind: String = "",
    public val counterparty: AiccCounterparty? = null,
) {
    /**
     * A "found" reply without a counterparty falls back to Unknown, as does any unrecognised or
     * missing kind.
     */
    public fun toDomain(): AiccCounterpartyLookup = when (kind) {
        "found" -> counterparty?.let { AiccCounterpartyLookup.Found(it) } ?: AiccCounterpartyLookup.Unknown
        "communal" -> AiccCounterpartyLookup.Communal
        "unavailable" -> AiccCounterpartyLookup.Unavailable
        else -> AiccCounterpartyLookup.Unknown
    }
}
