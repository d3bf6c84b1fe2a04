/*
 * Serializable room record keyed by clientKey, with a channel and counts that both have defaults.
 */
package com.norravan.softphone.core.model.aicc.unidentified

import com.norravan.softphone.core.model.aicc.rooms.AiccRelatedChannel
import com.norravan.softphone.core.model.aicc.rooms.AiccRelatedChannelSerializer
import kotlinx.serialization.Serializable

/**
 * The channel is read and written through AiccRelatedChannelSerializer, and it falls back to
 * UNRECOGNIZED when absent from the input.
 */
@Serializable
data class AiccUnidentifiedRoom(
    val clientKey: String,
    @Serializable(with = AiccRelatedChannelSerializer::class)
    val channel: AiccRelatedChannel = AiccRelatedChannel.UNRECOGNIZED,
    val counts: AiccUnidentifiedCounts = AiccUnidentifiedCounts(),
)
