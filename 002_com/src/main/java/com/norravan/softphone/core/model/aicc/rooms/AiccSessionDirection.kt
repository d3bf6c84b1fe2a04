package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.Serializable

/**
 * The session's call direction, serialized by its wire token (`in`/`out`).
 */
@Serializable(with = AiccSessionDirectionSerializer::class)
enum class AiccSessionDirection(override val wire: String) : AiccWireValue {
    /**
     * The wire tokens, not the constant names, are what gets serialized, so changing a token
     * changes the wire format.
     */
    IN("in"),
    OUT("out"),
}
