package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.Serializable

/** Thread status, carried on the wire as its [wire] string. */
@Serializable(with = AiccThreadStatusSerializer::class)
enum class AiccThreadStatus(override val wire: String) : AiccWireValue {
    OPEN("open"),
    /**
     * CLOSED is also the decoding fallback for unrecognised server values.
     */
    CLOSED("closed"),
}
