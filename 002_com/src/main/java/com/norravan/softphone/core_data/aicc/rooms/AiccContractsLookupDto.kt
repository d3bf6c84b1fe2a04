/*
 * Holds a serialized contracts-lookup reply and maps its string kind onto the matching domain
 * lookup result.
 */
package com.norravan.softphone.core_data.aicc.rooms

import com.norravan.softphone.core.model.aicc.rooms.AiccClientContract
import com.norravan.softphone.core.model.aicc.rooms.AiccContractsLookup
import kotlinx.serialization.Serializable

@Serializable
public data class AiccContractsLookupDto(
    public val kind: String = "",
    public val contragentId: String = "",
    public val contracts: List<AiccClientContract> = emptyList(),
) {
    /**
     * Only "found" and "none" are recognised; any other or missing kind becomes Unavailable, and
     * Found gets the id and list unchanged.
     */
    public fun toDomain(): AiccContractsLookup = when (kind) {
        "found" -> AiccContractsLookup.Found(contragentId, contracts)
        "none" -> AiccContractsLookup.None
        else -> AiccContractsLookup.Unavailable
    }
}
