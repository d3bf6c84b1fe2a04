/*
 * Serializes AiccNoReplyOutcome through the shared wire-enum serializer under a fixed serial name,
 * falling back to UNRECOGNIZED.
 */
package com.norravan.softphone.core.model.aicc.rooms

internal object AiccNoReplyOutcomeSerializer :
    AiccWireEnumSerializer<AiccNoReplyOutcome>(
        serialName = "aicc.NoReplyOutcome",
        values = AiccNoReplyOutcome.entries,
        fallback = AiccNoReplyOutcome.UNRECOGNIZED,
    )
