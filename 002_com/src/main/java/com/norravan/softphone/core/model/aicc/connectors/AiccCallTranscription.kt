/*
 * Lists the call transcription modes, each tied to the lowercase wire string that its serializer
 * reads and writes.
 */
package com.norravan.softphone.core.model.aicc.connectors

import com.norravan.softphone.core.model.aicc.rooms.AiccWireValue
import kotlinx.serialization.Serializable

/** Call transcription mode. `BOTH` = streaming + async. */
@Serializable(with = AiccCallTranscriptionSerializer::class)
enum class AiccCallTranscription(override val wire: String) : AiccWireValue {
    STREAMING("streaming"),
    ASYNC("async"),
    BOTH("both"),
}
