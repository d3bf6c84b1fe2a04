/*
 * Plugs the make-main outcome entries and their UNRECOGNIZED fallback into the shared wire-enum
 * serializer.
 */
package com.norravan.softphone.core.model.aicc.rooms

internal object AiccMakeMainOutcomeSerializer :
    AiccWireEnumSerializer<AiccMakeMainOutcome>(
        serialName = "aicc.MakeMainOutcome",
        values = AiccMakeMainOutcome.entries,
        fallback = AiccMakeMainOutcome.UNRECOGNIZED,
    )
