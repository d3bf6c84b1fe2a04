/*
 * Lists who produced an event in comments, with AiccSpeakerSerializer converting to and from the
 * wire strings.
 */
package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.Serializable

/** Спикер/источник события в комментах. */
@Serializable(with = AiccSpeakerSerializer::class)
enum class AiccSpeaker(override val wire: String) : AiccWireValue {
    CLIENT("client"), OPERATOR("operator"), BOT("bot"), AI("ai"), US("us"), CALL("call"),
    /**
     * AiccSpeakerSerializer receives this entry as its fallback.
     */
    UNKNOWN(""),                       // неизвестный спикер
}
