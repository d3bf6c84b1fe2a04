package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.Serializable

/**
 * A snippet of a room's most recent message: who spoke ([speaker]), the message text ([body])
 * and its timestamp string ([at]). [body] and [at] default to empty when the server omits them.
 */
@Serializable
data class AiccRoomLastMessage(
    @Serializable(with = AiccSpeakerSerializer::class) val speaker: AiccSpeaker,
    val body: String = "",
    val at: String = "",
)
