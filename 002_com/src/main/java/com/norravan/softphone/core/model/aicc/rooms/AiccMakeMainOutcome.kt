/*
 * Lists the outcomes of a make-main request, each paired with the string it has in serialized
 * form.
 */
package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.Serializable

@Serializable(with = AiccMakeMainOutcomeSerializer::class)
enum class AiccMakeMainOutcome(override val wire: String) : AiccWireValue {
    MADE("made"),
    NOT_CANDIDATE("notCandidate"),
    REFUSED("refused"),
    UNAVAILABLE("unavailable"),
    UNKNOWN_SESSION("unknownSession"),
    NOT_SERVED("notServed"),
    /**
     * The serializer in the matching file passes this entry as its fallback.
     */
    UNRECOGNIZED(""),
}
