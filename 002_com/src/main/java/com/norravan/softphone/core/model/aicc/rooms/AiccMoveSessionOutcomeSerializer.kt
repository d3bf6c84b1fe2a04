/*
 * Binds the move-session outcome enum to the shared wire-enum serializer under a fixed serial
 * name, with UNRECOGNIZED as the fallback.
 */
package com.norravan.softphone.core.model.aicc.rooms

internal object AiccMoveSessionOutcomeSerializer :
    AiccWireEnumSerializer<AiccMoveSessionOutcome>(
        serialName = "aicc.MoveSessionOutcome",
        values = AiccMoveSessionOutcome.entries,
        fallback = AiccMoveSessionOutcome.UNRECOGNIZED,
    )
