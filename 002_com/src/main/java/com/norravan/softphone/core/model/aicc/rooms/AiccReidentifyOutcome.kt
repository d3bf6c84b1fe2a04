package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.Serializable

/**
 * Outcome of re-identifying one participant.
 *
 * Serialized as `aicc.ReidentifyOutcome` by its wire value.
 */
@Serializable(with = AiccReidentifyOutcomeSerializer::class)
enum class AiccReidentifyOutcome(override val wire: String) : AiccWireValue {
    /**
     * These wire strings are what gets serialized, so changing one breaks decoding; constant names
     * can change freely.
     */
    SAME("same"),
    MOVED("moved"),
    UNKNOWN("unknown"),
    UNAVAILABLE("unavailable"),
    /** Fallback used by the serializer for unrecognized wire values. */
    UNRECOGNIZED("")
}
