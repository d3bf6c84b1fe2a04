package com.norravan.softphone.core_data.aicc.rooms

import com.norravan.softphone.core.model.aicc.rooms.AiccRelatedChannel
import com.norravan.softphone.core.model.aicc.rooms.AiccRelatedChannelSerializer
import com.norravan.softphone.core.model.aicc.rooms.AiccRelatedFound
import com.norravan.softphone.core.model.aicc.rooms.AiccRelatedLookup
import com.norravan.softphone.core.model.aicc.rooms.AiccRelatedParty

import kotlinx.serialization.Serializable

/** The `kind` discriminant (`found | none`) selects the domain
 *  [AiccRelatedLookup]; any other value maps to
 *  [AiccRelatedLookup.Unavailable]. */
@Serializable
data class AiccRelatedLookupDto(
    val kind: String = "",
    @Serializable(with = AiccRelatedChannelSerializer::class)
    val channel: AiccRelatedChannel = AiccRelatedChannel.UNRECOGNIZED,
    val total: Int = 0,
    val sessions: Int = 0,
    val parties: List<AiccRelatedParty> = emptyList(),
) {
    /**
     * Matching on kind is exact and case-sensitive, so "Found" yields Unavailable. The four data
     * fields are read only in the found branch and are dropped for none or any other kind.
     */
    fun toDomain(): AiccRelatedLookup = when (kind) {
        "found" -> AiccRelatedLookup.Found(
            AiccRelatedFound(
                channel = channel,
                total = total,
                sessions = sessions,
                parties = parties,
            )
        )
        "none" -> AiccRelatedLookup.None
        else -> AiccRelatedLookup.Unavailable
    }
}
