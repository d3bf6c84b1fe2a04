/*
 * Enumerates the possible results of setting a thread's in-work flag; each entry carries its wire
 * string through AiccWireValue, and AiccSessionWorkOutcomeSerializer reads and writes them.
 */
package com.norravan.softphone.core.model.aicc.rooms

import kotlinx.serialization.Serializable

// ============================================================
//  AiccSessionWorkOutcome — исход установки «Взял в работу».
//  Wire-значения: "set"/"unchanged"/"notWorkable"/"unknownSession"/"notReturnable".
// ============================================================

@Serializable(with = AiccSessionWorkOutcomeSerializer::class)
enum class AiccSessionWorkOutcome(override val wire: String) : AiccWireValue {
    SET("set"),
    UNCHANGED("unchanged"),
    NOT_WORKABLE("notWorkable"),
    UNKNOWN_SESSION("unknownSession"),
    NOT_RETURNABLE("notReturnable"),
    /**
     * AiccSessionWorkOutcomeSerializer receives this entry as its fallback.
     */
    UNRECOGNIZED(""),                      // неизвестный исход
}
