/*
 * Serializes AiccReopenOutcome through the shared wire-enum serializer, using every entry and
 * UNRECOGNIZED.
 */
package com.norravan.softphone.core.model.aicc.rooms

object AiccReopenOutcomeSerializer : AiccWireEnumSerializer<AiccReopenOutcome>(
    "aicc.ReopenOutcome", AiccReopenOutcome.entries, AiccReopenOutcome.UNRECOGNIZED,
)
