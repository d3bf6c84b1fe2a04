package com.norravan.softphone.core_data.aicc.unidentified

import com.norravan.softphone.core.model.aicc.rooms.AiccRelatedChannel
import com.norravan.softphone.core.model.aicc.rooms.AiccRelatedChannelSerializer
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedContact
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedCounts
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedFound
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedGroup
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedGroupSerializer
import com.norravan.softphone.core.model.aicc.unidentified.AiccUnidentifiedLookup
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so an absent key still decodes: channel and group become
 * UNRECOGNIZED, counts a fresh AiccUnidentifiedCounts, and contacts an empty list.
 */
@Serializable
data class AiccUnidentifiedLookupDto(
    @SerialName("kind")
    val kind: String = "",
    @SerialName("channel")
    @Serializable(with = AiccRelatedChannelSerializer::class)
    val channel: AiccRelatedChannel = AiccRelatedChannel.UNRECOGNIZED,
    @SerialName("group")
    @Serializable(with = AiccUnidentifiedGroupSerializer::class)
    val group: AiccUnidentifiedGroup = AiccUnidentifiedGroup.UNRECOGNIZED,
    @SerialName("counts")
    val counts: AiccUnidentifiedCounts = AiccUnidentifiedCounts(),
    @SerialName("contacts")
    val contacts: List<AiccUnidentifiedContact> = emptyList(),
) {
    /**
     * The match is exact and case-sensitive, so "found" gives Found, while "FOUND", "", or any
     * other value gives None.
     */
    fun toDomain(): AiccUnidentifiedLookup =
        if (kind == "found") {
            // Fields pass through unchecked, so Found can still hold UNRECOGNIZED channel or
            // group, or no contacts.
            AiccUnidentifiedLookup.Found(
                AiccUnidentifiedFound(
                    channel = channel,
                    group = group,
                    counts = counts,
                    contacts = contacts,
                ),
            )
        } else {
            // Channel, group, counts and contacts are dropped here, even if they were present in
            // the payload.
            AiccUnidentifiedLookup.None
        }
}
