/*
 * Configures the shared wire-enum serializer for AiccRebindOutcome with serial name
 * aicc.RebindOutcome, every entry, and UNRECOGNIZED as the final argument.
 */
package com.norravan.softphone.core.model.aicc.rooms

object AiccRebindOutcomeSerializer :
    AiccWireEnumSerializer<AiccRebindOutcome>(
        "aicc.RebindOutcome",
        AiccRebindOutcome.entries,
        AiccRebindOutcome.UNRECOGNIZED
    )
